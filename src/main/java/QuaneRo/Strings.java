/*
 * Null-safe text helpers shared by the driver's parts. Text comparisons ignore case.
 */
package QuaneRo;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class Strings {
  public static boolean isNullOrEmpty(String value) {
    return value == null || value.length() == 0;
  }

  public static boolean isEmpty(String value) {
    return isNullOrEmpty(value);
  }

  public static boolean equalsIgnoreCase(String a, String b) {
    return a == null ? b == null : a.equalsIgnoreCase(b);
  }

  public static boolean equalsValue(String a, String b) {
    return equalsIgnoreCase(a, b);
  }

  public static boolean matchesIgnoreCase(String a, String b) {
    return equalsIgnoreCase(a, b);
  }

  public static boolean sameText(String a, String b) {
    return equalsIgnoreCase(a, b);
  }

  public static String defaultIfEmpty(String value, String fallback) {
    return isNullOrEmpty(value) ? fallback : value;
  }

  /**
   * "true", "yes", "on" and "1" are true, any other text is false; blank text gives the fallback.
   */
  public static boolean toBoolean(String value, boolean fallback) {
    if (isNullOrEmpty(value)) {
      return fallback;
    }
    String v = value.trim().toLowerCase();
    return v.equals("true") || v.equals("yes") || v.equals("on") || v.equals("1");
  }

  public static int toInt(String value, int fallback) {
    try {
      return Integer.parseInt(value.trim());
    } catch (Exception e) {
      return fallback;
    }
  }

  public static String toText(Object value) {
    return value == null ? null : value.toString();
  }

  public static String encodeUrl(String value) {
    return URLEncoder.encode(value, StandardCharsets.UTF_8);
  }

  /**
   * Fills {0}, {1}... with the arguments.
   */
  public static String format(String pattern, Object... args) {
    for (int i = 0; i < args.length; i++) {
      pattern = pattern.replace("{" + i + "}", String.valueOf(args[i]));
    }
    return pattern;
  }

  /**
   * Copies the source's values into the target; without overwrite only where the target has none.
   */
  public static void applyParameters(Row source, Row target, boolean overwrite) {
    for (String name : source.getNames()) {
      if (overwrite || isNullOrEmpty(target.get(name))) {
        target.set(name, source.get(name));
      }
    }
  }
}
