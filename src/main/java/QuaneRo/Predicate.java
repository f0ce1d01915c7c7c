/*
 * A comparison: left operand, operator and right operand; for IN the right is a list.
 */
package QuaneRo;

public class Predicate extends SqlNode {
  final SqlExpression left;
  final Operator operator;
  final SqlExpression right;

  public Predicate(SqlExpression left, Operator operator, SqlExpression right) {
    this.left = left;
    this.operator = operator;
    this.right = right;
  }
}
