/*
 * A node of a SQL expression tree; clone gives a deep copy.
 */
package QuaneRo;

public abstract class SqlExpression {
  public abstract boolean isConstant();

  public abstract DataType getDataType();

  @Override
  public abstract Object clone();

  protected void copyFrom(SqlExpression source) {
  }
}
