/*
 * A statement to prepare on a Connection.
 */
package QuaneRo;

public class QueryRequest {
  public final SqlText sql;

  public QueryRequest(SqlText sql, int type) {
    this.sql = sql;
  }
}
