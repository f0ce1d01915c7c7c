/*
 * Writes SQL nodes as SQL text.
 */
package QuaneRo;

public class SqlWriter {
}
