/*
 * Value conversions that fall back to a given value when the input can't be read.
 */
package QuaneRo;

public class Convert {
  public static double toDouble(Object value, double fallback) {
    if (value instanceof Number) {
      return ((Number) value).doubleValue();
    }
    try {
      return Double.parseDouble(String.valueOf(value).trim());
    } catch (NumberFormatException e) {
      return fallback;
    }
  }
}
