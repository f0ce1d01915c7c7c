/*
 * A parsed SQL statement bound to its command environment; writeTo writes it as SQL text.
 */
package QuaneRo;

public abstract class SqlStatement {
  private StatementContext context;

  public SqlStatement(StatementContext context) {
    this.context = context;
  }

  public abstract void writeTo(SqlWriter writer) throws Exception;

  protected void copyFrom(SqlStatement source) {
    context = source.context;
  }
}
