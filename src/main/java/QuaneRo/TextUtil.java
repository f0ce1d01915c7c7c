/*
 * The text helpers of Strings under the name some parts call them by.
 */
package QuaneRo;

public class TextUtil extends Strings {
}
