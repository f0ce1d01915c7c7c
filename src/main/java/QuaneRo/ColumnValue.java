/*
 * A result column and its value in the current row.
 */
package QuaneRo;

import core.ColumnDef;

public class ColumnValue {
  public final ColumnDef column;
  public Object value;

  public ColumnValue(ColumnDef column) {
    this.column = column;
  }
}
