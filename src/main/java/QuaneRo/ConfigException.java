/*
 * An OAuth setting with a value that can't be used.
 */
package QuaneRo;

public class ConfigException extends AuthException {
  public ConfigException(String message) {
    super("OAuth", message);
  }
}
