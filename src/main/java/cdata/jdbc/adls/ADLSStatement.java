/*
 * JDBC Statement that delegates to BaseStatement, adding a fixed 2 ahead of the caller's type,
 * concurrency and holdability.
 */
package cdata.jdbc.adls;

import core.BaseConnection;
import core.BaseStatement;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ADLSStatement extends BaseStatement implements Statement {
  public ADLSStatement(BaseConnection c, int type, int concurrency, int holdability) throws SQLException {
    super(c, 2, type, concurrency, holdability);
  }

  /**
   * Ignores the type given to the constructor, so callers always see forward-only.
   */
  @Override
  public int getResultSetType() throws SQLException {
    return ResultSet.TYPE_FORWARD_ONLY;
  }
}
