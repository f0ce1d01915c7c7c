/*
 * The driver's connection: creates this package's statements, result sets, metadata and exceptions.
 */
package cdata.jdbc.adls;

import core.BaseConnection;
import core.ColumnDef;
import core.ConnectionInfo;
import core.ResultData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Every factory passes this connection along, so statements, result sets and metadata made here
 * work on the same Session; BaseConnection's shorter createStatement forms all end in the
 * three-argument one here.
 */
public class ADLSConnection extends BaseConnection {
  ADLSConnection(ConnectionInfo info) {
    super(info);
  }

  public Statement createStatement(int type, int concurrency, int holdability) throws SQLException {
    return new ADLSStatement(this, type, concurrency, holdability);
  }

  protected ResultSet createResultSet(ResultData data) throws SQLException {
    return new ADLSResultSet(data, this);
  }

  protected ResultSet createProcedureResultSet(ResultData data) throws SQLException {
    // BaseStatement calls this for SQL whose trimmed text begins with CALL, and createResultSet
    // for every other query.
    return new ADLSSPResultSet(data, this);
  }

  protected ResultSetMetaData createMetaData(ColumnDef[] columns) throws SQLException {
    // info is the ConnectionInfo parsed from the URL, held in BaseConnection.
    return new ADLSResultSetMetaData(this, columns, info);
  }

  protected SQLException createException(Exception e) {
    // BaseConnection.close and BaseStatement.execute send every failure through here, so the
    // SQLException a caller sees can be cast to IDriverSQLException.
    return new ADLSSQLException(e);
  }
}
