/*
 * JDBC ResultSet whose package-private constructor passes result data and connection unchanged to
 * BaseResultSet.
 */
package cdata.jdbc.adls;

import core.BaseConnection;
import core.BaseResultSet;
import core.ResultData;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ADLSResultSet extends BaseResultSet implements ResultSet {
  ADLSResultSet(ResultData data, BaseConnection c) throws SQLException {
    super(data, c);
  }
}
