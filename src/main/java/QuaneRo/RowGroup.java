/*
 * A key's values together with the rows that have that key; nextMatch walks the rows from rewind.
 */
package QuaneRo;

public interface RowGroup extends DataRow {
  void rewind();

  DataRow nextMatch();

  void addMatch(DataRow row);

  void clear();
}
