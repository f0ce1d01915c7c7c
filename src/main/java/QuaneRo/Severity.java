/*
 * The severity of a logged message.
 */
package QuaneRo;

public enum Severity {
  WARNING
}
