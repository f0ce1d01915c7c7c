/*
 * JDBC ResultSetMetaData created only within this package; the constructor forwards connection,
 * column definitions and connection info unchanged to BaseResultSetMetaData.
 */
package cdata.jdbc.adls;

import core.BaseConnection;
import core.BaseResultSetMetaData;
import core.ColumnDef;
import core.ConnectionInfo;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class ADLSResultSetMetaData extends BaseResultSetMetaData implements ResultSetMetaData {
  ADLSResultSetMetaData(BaseConnection c, ColumnDef[] columns, ConnectionInfo connInfo) throws SQLException {
    super(c, columns, connInfo);
  }
}
