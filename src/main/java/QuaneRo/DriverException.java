/*
 * A driver failure with a numeric code.
 */
package QuaneRo;

/**
 * A checked exception that carries a numeric code with its message; the two-argument constructor
 * passes a null cause.
 */
public class DriverException extends Exception {
  private final int code;

  public DriverException(int code, String message) {
    this(code, message, null);
  }

  public DriverException(int code, String message, Throwable cause) {
    super(message, cause);
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
