/*
 * Collects schema rows: put sets values on the current row, commitRow keeps it in rows and starts
 * a new one.
 */
package QuaneRo;

import java.util.ArrayList;

public class SchemaWriter {
  public final ArrayList<Row> rows = new ArrayList<Row>();
  private Row current = new Row();

  public Row getCurrentRow() {
    return current;
  }

  public void put(String name, String value) {
    current.put(name, value);
  }

  public void commitRow() {
    rows.add(current);
    current = new Row();
  }
}
