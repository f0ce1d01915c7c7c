/*
 * Formats and parses values with a java.text format, a number or a date pattern. Parsed numbers
 * are set to the scale asked for and must fit the precision.
 */
package QuaneRo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.Format;
import java.text.ParseException;

class ValueFormat {

  private final Format format;

  public ValueFormat(Format format) {
    this.format = format;
  }

  public String format(Object value) {
    return format.format(value);
  }

  public Object parse(Object value, int precision, int scale) throws DriverException {
    Object parsed;
    try {
      parsed = format.parseObject(value.toString());
    } catch (ParseException e) {
      throw new DriverException(0, "Cannot parse '" + value + "': " + e.getMessage(), e);
    }
    if (!(parsed instanceof Number)) {
      return parsed;
    }

    BigDecimal number = new BigDecimal(parsed.toString()).setScale(scale, RoundingMode.HALF_UP);
    if (number.precision() > precision) {
      throw new DriverException(0, "Value " + number + " does not fit precision " + precision + ".");
    }
    return number;
  }
}
