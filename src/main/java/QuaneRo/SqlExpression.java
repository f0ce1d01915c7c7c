/*
 * A node of a SQL expression tree. By default it is not constant, has the default data type, and
 * clone copies the node itself; nodes with parts of their own clone those too.
 */
package QuaneRo;

public abstract class SqlExpression extends SqlNode implements Cloneable {
  public boolean isConstant() {
    return false;
  }

  public DataType getDataType() {
    return DataType.defaultType();
  }

  @Override
  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  protected void copyFrom(SqlExpression source) {
  }
}
