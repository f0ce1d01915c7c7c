/*
 * The text of one SQL statement.
 */
package QuaneRo;

public class SqlText {
  public String text;

  private SqlText(String text) {
    this.text = text;
  }

  public static SqlText parse(String text) {
    return new SqlText(text);
  }
}
