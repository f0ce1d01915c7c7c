/*
 * The session's cache database: an embedded in-memory H2 database in MSSQLServer mode, so SQL with
 * [bracket] names runs as written. Parameters are bound as JDBC parameters.
 */
package QuaneRo;

import core.ColumnDef;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CacheDatabase implements Connection {
  /**
   * The single JDBC connection behind every cursor this object prepares. Because the URL names no
   * database, H2 gives this connection its own private in-memory database, and its tables are lost
   * once close runs.
   */
  private final java.sql.Connection database;

  public CacheDatabase() throws SQLException {
    database = DriverManager.getConnection("jdbc:h2:mem:;MODE=MSSQLServer");
  }

  public Cursor prepare(QueryRequest request) throws SQLException {
    // The statement is prepared at once on the shared connection, so malformed SQL fails here
    // rather than in execute.
    return new Cursor(request.sql, database.prepareStatement(request.sql.text));
  }

  public QueryResult execute(Cursor cursor, ParameterList parameters, int options) throws SQLException {
    PreparedStatement statement = cursor.statement;
    // JDBC parameter indexes start at 1, so list entry 0 fills the first placeholder; a null list
    // binds nothing.
    for (int i = 0; parameters != null && i < parameters.size(); i++) {
      statement.setObject(i + 1, parameters.get(i).value, parameters.get(i).dataType);
    }
    // When execute returns true, the result carries the result set and a count of -1. Otherwise it
    // carries no rows and the update count, e.g. an UPDATE changing 3 rows gives (null, 3).
    return statement.execute() ? new QueryResult(statement.getResultSet(), -1) : new QueryResult(null, statement.getUpdateCount());
  }

  public ColumnDef[] getColumns(String catalog, String schema, String table, String column) throws SQLException {
    ArrayList<ColumnDef> columns = new ArrayList<ColumnDef>();
    // try-with-resources closes the metadata rows even if reading one fails; under JDBC, null
    // catalog or schema does not narrow the search.
    try (ResultSet rows = database.getMetaData().getColumns(catalog, schema, table, column)) {
      while (rows.next()) {
        columns.add(new ColumnDef(rows.getString("COLUMN_NAME"), rows.getInt("DATA_TYPE"), rows.getInt("COLUMN_SIZE")));
      }
    }
    return columns.toArray(new ColumnDef[0]);
  }

  public void close() throws SQLException {
    database.close();
  }
}
