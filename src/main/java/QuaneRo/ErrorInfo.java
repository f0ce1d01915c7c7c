/*
 * The message, category and code of an error, made with ErrorInfo.Builder.
 */
package QuaneRo;

/**
 * Holds an error's message, category and code, set field by field through the fluent Builder; a
 * field left unset stays null or 0.
 */
public class ErrorInfo {
  String message;
  ErrorCategory category;
  int code;

  public static class Builder {
    private final ErrorInfo info = new ErrorInfo();

    public Builder message(String value) {
      info.message = value;
      return this;
    }

    public Builder category(ErrorCategory value) {
      info.category = value;
      return this;
    }

    public Builder code(int value) {
      info.code = value;
      return this;
    }

    /**
     * Hands back the same instance the setters fill, so a later setter call still changes it.
     */
    public ErrorInfo build() {
      return info;
    }
  }
}
