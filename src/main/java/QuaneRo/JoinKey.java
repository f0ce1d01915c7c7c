/*
 * A join key: the expression over the indexed rows' column that the key compares.
 */
package QuaneRo;

public class JoinKey {
  private final BoundExpression expression;

  public JoinKey(BoundExpression expression) {
    this.expression = expression;
  }

  public BoundExpression getExpression() {
    return expression;
  }
}
