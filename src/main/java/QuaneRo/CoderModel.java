/*
 * The probability model that CoderState holds; the code only creates it.
 */
package QuaneRo;

class CoderModel {
}
