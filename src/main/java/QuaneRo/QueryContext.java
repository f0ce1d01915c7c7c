/*
 * The query an expression is built for.
 */
package QuaneRo;

public class QueryContext {
}
