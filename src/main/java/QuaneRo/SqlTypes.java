/*
 * Numeric SQL types by java.sql.Types code, plus the driver's unsigned codes 5000 (tinyint) to
 * 5003 (bigint): their precision, scale and size, conversion of values to their Java types, and
 * values as text.
 */
package QuaneRo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Types;
import java.util.TimeZone;

public class SqlTypes {
  public static final int DECIMAL_SCALE = 10;

  /**
   * Returns {precision, scale, size} of the type.
   */
  public static int[] getMetrics(Row settings, int sqlType, Integer precision, Integer scale,
      Integer size, boolean unsigned) throws ProviderException {
    return switch (sqlType) {
      case Types.DOUBLE, Types.FLOAT -> new int[] {15, 0, 8};
      case Types.DECIMAL -> new int[] {38, DECIMAL_SCALE, 40};
      case 5003 -> new int[] {20, 0, 8};
      case Types.BIGINT -> new int[] {19, 0, 8};
      case Types.INTEGER, 5002 -> new int[] {10, 0, 4};
      case Types.SMALLINT, 5001 -> new int[] {5, 0, 2};
      case Types.TINYINT, 5000 -> new int[] {3, 0, 1};
      default -> throw SqlErrors.create("Unsupported numeric type: {0}.", sqlType);
    };
  }

  /**
   * Converts a number, or its text, to the Java type of a numeric SQL type; values of other types
   * stay as they are.
   */
  public Object convert(Object value, int sqlType, int scale, TimeZone zone) {
    return switch (sqlType) {
      case Types.DOUBLE, Types.FLOAT -> decimal(value).doubleValue();
      case Types.DECIMAL -> decimal(value).setScale(scale, RoundingMode.HALF_UP);
      case 5003 -> decimal(value).toBigInteger();
      case Types.BIGINT, 5002 -> decimal(value).longValue();
      case Types.INTEGER, 5001 -> decimal(value).intValue();
      case Types.SMALLINT, 5000 -> decimal(value).shortValue();
      case Types.TINYINT -> decimal(value).byteValue();
      default -> value;
    };
  }

  private static BigDecimal decimal(Object value) {
    return new BigDecimal(value.toString());
  }

  public String format(Object value) {
    return String.valueOf(value);
  }
}
