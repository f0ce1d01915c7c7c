/*
 * SQL expression holding an inner expression, a nullable flag, a left operand and an optional
 * right operand. It is never constant and reports the default data type, so callers work with it
 * through its parts.
 */
package QuaneRo;

public final class ValueWrapper extends SqlExpression {

  private final boolean nullable;
  private final SqlExpression inner;
  private final SqlOperand leftOperand;
  private final SqlOperand rightOperand;

  public ValueWrapper(boolean nullable, SqlExpression inner,
      SqlOperand leftOperand, SqlOperand rightOperand) {
    this.nullable = nullable;
    this.inner = inner;
    this.leftOperand = leftOperand;
    this.rightOperand = rightOperand;
  }

  @Override
  public boolean isConstant() {
    return false;
  }

  @Override
  public DataType getDataType() {
    return DataType.defaultType();
  }

  @Override
  public Object clone() {
    // Deep copy: inner and leftOperand are cloned without a null check and so must be non-null,
    // while a null right operand stays null.
    return new ValueWrapper(nullable, (SqlExpression)inner.clone(),
        (SqlOperand)leftOperand.clone(),
        (rightOperand != null) ? ((SqlOperand)rightOperand.clone()) : null);
  }

  @Override
  protected void copyFrom(SqlExpression source) {
  }

  public boolean isNullable() {
    return nullable;
  }

  public SqlOperand getRightOperand() {
    return rightOperand;
  }

  public SqlOperand getLeftOperand() {
    return leftOperand;
  }

  public SqlExpression getInner() {
    return inner;
  }
}
