/*
 * One row of a table section: its cell texts. clone copies the cells.
 */
package QuaneRo;

public class TableRow {
  final String[] cells;

  public TableRow(String[] cells) {
    this.cells = cells;
  }

  @Override
  public Object clone() {
    return new TableRow(cells.clone());
  }
}
