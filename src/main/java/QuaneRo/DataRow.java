/*
 * A row of values that expressions are evaluated on.
 */
package QuaneRo;

public interface DataRow {
  void addValue(DataValue value);

  DataValue getValue(int index);

  int size();
}
