/*
 * A growable piece of text that is set, appended to, compared and cleared in place.
 */
package QuaneRo;

public class TextBuffer {
  private final StringBuilder text = new StringBuilder();

  public void set(String value) {
    text.setLength(0);
    append(value);
  }

  public void append(String value) {
    if (value != null) {
      text.append(value);
    }
  }

  public boolean matches(String value) {
    return value != null && text.toString().equals(value);
  }

  public String getText() {
    return text.toString();
  }

  public void clear() {
    text.setLength(0);
  }

  @Override
  public String toString() {
    return getText();
  }

  public void append(int value) {
    text.append(value);
  }
}
