/*
 * The area an error comes from.
 */
package QuaneRo;

public enum ErrorCategory {
  BULK, SQL, OAUTH, CONFIGURATION, CREDENTIALS, HTTP
}
