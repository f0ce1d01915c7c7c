/*
 * A table section: marker state and rows in insertion order.
 */
package QuaneRo;

import java.util.ArrayList;

public class TableBase extends Marker {
  private final ArrayList<TableRow> rows = new ArrayList<TableRow>();

  public TableBase(int mark) {
    super(mark);
  }

  public ArrayList<TableRow> getRows() {
    return rows;
  }

  public void addRow(TableRow row) {
    rows.add(row);
  }
}
