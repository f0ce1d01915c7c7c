/*
 * Builds SQL errors from a message pattern whose {0}, {1}... take the arguments.
 */
package QuaneRo;

public class SqlErrors {
  public static ProviderException create(String pattern, Object... args) {
    return Errors.format(ErrorCategory.SQL, pattern, args);
  }
}
