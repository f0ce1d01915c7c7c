/*
 * A node of SQL syntax that SqlWriter writes as text.
 */
package QuaneRo;

public abstract class SqlNode {
}
