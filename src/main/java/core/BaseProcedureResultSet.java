/*
 * The result set of a procedure CALL.
 */
package core;

import java.sql.SQLException;

public class BaseProcedureResultSet extends BaseResultSet {
  protected BaseProcedureResultSet(ResultData resultList, BaseConnection c) throws SQLException {
    super(resultList, c);
  }
}
