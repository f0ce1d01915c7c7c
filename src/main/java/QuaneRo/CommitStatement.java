/*
 * Parses a COMMIT statement that may carry at most one trailing token, keeps that token's text,
 * and supports cloning; writeTo produces no output.
 */
package QuaneRo;

/**
 * Represents a COMMIT statement.
 */
public class CommitStatement extends SqlStatement {
  private String tokenText;

  public CommitStatement(StatementContext cmdEnv) {
    super(cmdEnv);
  }

  @Override
  public void writeTo(SqlWriter writer) throws Exception {}

  /**
   * Accepts COMMIT alone or COMMIT plus one token. For example, COMMIT WORK stores WORK, while
   * COMMIT WORK NOW throws on NOW.
   */
  public CommitStatement(SqlParser parser, StatementContext cmdEnv) throws Exception {
    super(cmdEnv);
    parser.expect("COMMIT");
    SqlToken token = parser.nextToken();
    if (!token.isEnd()) {
      this.tokenText = token.text;
      token = parser.nextToken();
      if (!token.isEnd()) {
        throw SqlErrors.create("Unexpected token encountered: [{0}].", token.text);
      }
    }
  }

  public String getTokenText() {
    return tokenText;
  }

  public Object clone() {
    // The copy is built with a null context and then filled by copyFrom with the base state and
    // the token text.
    CommitStatement result = new CommitStatement(null);
    result.copyFrom(this);
    return result;
  }

  @Override
  protected void copyFrom(SqlStatement source) {
    super.copyFrom(source);
    tokenText = ((CommitStatement)source).getTokenText();
  }
}
