/*
 * Builds the driver's exceptions.
 */
package QuaneRo;

/**
 * Turns a category with text, a format pattern, or another exception into a ProviderException,
 * giving code 0 to each one it creates.
 */
public class Errors {
  public static ProviderException create(ErrorCategory category, String message) {
    return new ProviderException(category, 0, message, null);
  }

  public static ProviderException format(ErrorCategory category, String pattern, Object[] args) {
    return create(category, Strings.format(pattern, args));
  }

  public static ProviderException wrap(Exception e, ErrorCategory category) {
    // An existing ProviderException comes back unchanged, keeping its own category and code, and
    // the category argument is ignored.
    if (e instanceof ProviderException) {
      return (ProviderException) e;
    }
    return new ProviderException(category, 0, e.getMessage(), e);
  }

  public static ProviderException configurationError(String message) {
    return create(ErrorCategory.CONFIGURATION, message);
  }

  public static ProviderException credentialsError(String message) {
    return create(ErrorCategory.CREDENTIALS, message);
  }
}
