/*
 * Reads the rows of a query result as named rows, and closes the result and its cursor.
 */
package QuaneRo;

public class CursorRowReader implements RowReader {
  private final Cursor cursor;
  private final QueryResult result;
  private final ColumnBindings bindings = new ColumnBindings();

  public CursorRowReader(Cursor cursor, QueryResult result) {
    this.cursor = cursor;
    this.result = result;
    result.bind(bindings);
  }

  public Row next() throws Exception {
    if (!result.next()) {
      return null;
    }
    Row row = new Row();
    for (ColumnValue value : bindings.values) {
      row.add(value.column.getName(), Strings.toText(value.value));
    }
    return row;
  }

  public void close() throws Exception {
    result.close();
    cursor.close();
  }
}
