/*
 * Rows indexed by key: selectRow picks the rows matching a row's key and nextRow walks them.
 */
package QuaneRo;

public interface RowIndex {
  void addRow(DataRow row) throws Exception;

  void selectRow(DataRow row) throws Exception;

  DataRow nextRow();

  void reset();

  int getRowCount();
}
