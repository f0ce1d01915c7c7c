/*
 * A row of values in order. Its hashCode follows the values, so rows of equal values hash alike.
 */
package QuaneRo;

import java.util.ArrayList;

public class ValueRow extends ArrayList<DataValue> implements DataRow {
  public ValueRow(int size) {
    super(size);
  }

  @Override
  public void addValue(DataValue value) {
    add(value);
  }

  @Override
  public DataValue getValue(int index) {
    return get(index);
  }
}
