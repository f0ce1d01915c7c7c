/*
 * Creates typed values and converts them to other types.
 */
package QuaneRo;

import java.sql.Types;

public class Values {
  public static class types {
    /** The type whose values need the filter's conversion function. */
    public static final DataType convertibleType = new DataType(Types.TIMESTAMP, 0);
  }

  /**
   * A null value of the given type.
   */
  public static DataValue createValue(DataType type, EvaluationContext context) {
    return new DataValue(type.getId(), type.precision, null);
  }

  public static DataValue convert(DataValue value, int typeId, int precision, EvaluationContext context) {
    Object o = value.toObject();
    return new DataValue(typeId, precision,
        o == null ? null : context.getConverter().convert(o, typeId, SqlTypes.DECIMAL_SCALE, null));
  }
}
