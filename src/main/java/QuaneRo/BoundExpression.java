/*
 * An expression bound to a row layout: a column by its index in the row, or a constant value.
 */
package QuaneRo;

public class BoundExpression {
  private final int columnIndex;
  private final SqlColumn column;
  private final DataValue constant;

  public BoundExpression(int columnIndex, SqlColumn column) {
    this.columnIndex = columnIndex;
    this.column = column;
    this.constant = null;
  }

  public BoundExpression(DataValue constant) {
    this.columnIndex = -1;
    this.column = null;
    this.constant = constant;
  }

  public boolean isConstant() {
    return constant != null;
  }

  public int getColumnIndex() {
    return columnIndex;
  }

  public DataValue evaluate(DataRow row) {
    return isConstant() ? constant : row.getValue(columnIndex);
  }

  /**
   * The column's SQL expression; a constant has none.
   */
  public SqlExpression toSql() {
    return column;
  }
}
