/*
 * One token of SQL text; the end of the text is a token with empty text.
 */
package QuaneRo;

public class SqlToken {
  public final String text;

  public SqlToken(String text) {
    this.text = text;
  }

  public boolean isEnd() {
    return text.isEmpty();
  }
}
