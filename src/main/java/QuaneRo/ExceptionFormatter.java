/*
 * The text of an exception and its causes, for the log.
 */
package QuaneRo;

public class ExceptionFormatter {
  public static String format(Throwable e) {
    StringBuilder text = new StringBuilder();
    for (Throwable t = e; t != null; t = t.getCause()) {
      text.append(t == e ? "" : " Caused by: ").append(t.getClass().getName()).append(": ").append(t.getMessage());
    }
    return text.toString();
  }
}
