/*
 * A driver failure that also names the area it comes from.
 */
package QuaneRo;

public class ProviderException extends DriverException {
  private final ErrorCategory category;

  public ProviderException(ErrorCategory category, int code, String message, Throwable cause) {
    super(code, message, cause);
    this.category = category;
  }

  public ErrorCategory getCategory() {
    return category;
  }
}
