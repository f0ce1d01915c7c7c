/*
 * JDBC ResultSet for procedure results; its package-private constructor hands result data and
 * connection unchanged to BaseProcedureResultSet.
 */
package cdata.jdbc.adls;

import core.BaseConnection;
import core.BaseProcedureResultSet;
import core.ResultData;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ADLSSPResultSet extends BaseProcedureResultSet implements ResultSet {
  ADLSSPResultSet(ResultData resultList, BaseConnection c) throws SQLException {
    super(resultList, c);
  }
}
