/*
 * Reads the rows of an in-memory table.
 */
package QuaneRo;

public class MemoryRowReader implements RowReader {
  private final Row[] rows;
  private int position;

  public MemoryRowReader(Row[] rows) {
    this.rows = rows;
  }

  public Row next() {
    return position < rows.length ? rows[position++] : null;
  }

  public void close() {
  }
}
