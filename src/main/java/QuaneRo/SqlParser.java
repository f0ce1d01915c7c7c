/*
 * Splits SQL text into tokens: words of letters, digits and underscores, and single other
 * characters; white space separates them.
 */
package QuaneRo;

public class SqlParser {
  private final String sql;
  private int pos;

  public SqlParser(String sql) {
    this.sql = sql;
  }

  public SqlToken nextToken() {
    while (pos < sql.length() && Character.isWhitespace(sql.charAt(pos))) {
      pos++;
    }
    int start = pos;
    while (pos < sql.length() && (Character.isLetterOrDigit(sql.charAt(pos)) || sql.charAt(pos) == '_')) {
      pos++;
    }
    if (pos == start && pos < sql.length()) {
      pos++;
    }
    return new SqlToken(sql.substring(start, pos));
  }

  /**
   * Reads the next token, which must be the given word in any case.
   */
  public void expect(String word) throws ProviderException {
    SqlToken token = nextToken();
    if (!token.text.equalsIgnoreCase(word)) {
      throw SqlErrors.create("Expected [{0}] but found [{1}].", word, token.text);
    }
  }
}
