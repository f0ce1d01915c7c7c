/*
 * A prepared statement: its SQL and, on a JDBC database, the PreparedStatement that runs it.
 */
package QuaneRo;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Cursor {
  public final SqlText sql;
  public final PreparedStatement statement;

  public Cursor(SqlText sql, PreparedStatement statement) {
    this.sql = sql;
    this.statement = statement;
  }

  public void close() throws SQLException {
    if (statement != null) {
      statement.close();
    }
  }
}
