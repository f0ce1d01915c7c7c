/*
 * A list of SQL expressions, written in parentheses unless it holds one.
 */
package QuaneRo;

public class ExpressionList extends SqlExpression {
  final SqlExpression[] items;

  public ExpressionList(SqlExpression[] items) {
    this.items = items;
  }
}
