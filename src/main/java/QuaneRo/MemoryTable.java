/*
 * An in-memory table: column names and one value Vector per row, in column order.
 */
package QuaneRo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class MemoryTable {
  private final ArrayList<String> columns = new ArrayList<String>();
  private final Vector<Vector> rows = new Vector<Vector>();

  /**
   * Adds the column when it is not there yet; rows already held get a null value for it.
   */
  public void addColumn(String name) {
    if (indexOf(name) < 0) {
      columns.add(name);
      for (Vector row : rows) {
        row.setSize(columns.size());
      }
    }
  }

  public int indexOf(String name) {
    return columns.indexOf(name);
  }

  public int getColumnCount() {
    return columns.size();
  }

  ArrayList<String> getColumns() {
    return columns;
  }

  public void addRow(Vector values) {
    rows.add(values);
  }

  public void clear() {
    rows.clear();
  }

  Row[] toRows() {
    HashMap index = new HashMap();
    for (int i = 0; i < columns.size(); i++) {
      index.put(columns.get(i), i);
    }
    Row[] result = new Row[rows.size()];
    for (int i = 0; i < result.length; i++) {
      result[i] = new Row(index, rows.get(i));
    }
    return result;
  }
}
