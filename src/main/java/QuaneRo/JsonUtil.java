/*
 * JSON text helpers.
 */
package QuaneRo;

public class JsonUtil {
  /**
   * Escapes text for use inside a JSON string: quotes, backslashes and control characters.
   */
  public static String escape(String text) {
    StringBuilder b = new StringBuilder();
    for (char c : text.toCharArray()) {
      if (c == '"' || c == '\\') {
        b.append('\\').append(c);
      } else if (c < 0x20) {
        b.append(String.format("\\u%04x", (int) c));
      } else {
        b.append(c);
      }
    }
    return b.toString();
  }
}
