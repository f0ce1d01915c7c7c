/*
 * A SQL expression that stands as an operand of another.
 */
package QuaneRo;

public abstract class SqlOperand extends SqlExpression {
}
