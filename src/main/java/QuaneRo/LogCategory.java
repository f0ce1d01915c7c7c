/*
 * The kind of a log message.
 */
package QuaneRo;

public enum LogCategory {
  CORE_DETAIL
}
