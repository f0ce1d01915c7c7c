/*
 * A value with its java.sql.Types code and precision; its hashCode and equals follow the value.
 */
package QuaneRo;

import java.util.Objects;

public class DataValue {
  private final int typeId;
  private final int precision;
  private final Object value;

  public DataValue(int typeId, int precision, Object value) {
    this.typeId = typeId;
    this.precision = precision;
    this.value = value;
  }

  public int getTypeId() {
    return typeId;
  }

  public int getPrecision() {
    return precision;
  }

  public Object toObject() {
    return value;
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(value);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof DataValue && Objects.equals(value, ((DataValue) o).value);
  }
}
