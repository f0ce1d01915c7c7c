/*
 * Runs SQL on the session's cache database. A query gives the connection's result set (a
 * procedure result set for CALL), other statements an update count.
 */
package core;

import QuaneRo.Cursor;
import QuaneRo.QueryRequest;
import QuaneRo.QueryResult;
import QuaneRo.SqlText;
import java.sql.*;

/**
 * Each execute replaces the previous result; rows are copied into memory before the cursor and
 * QueryResult are closed, so the returned result set does not depend on them.
 */
public class BaseStatement implements Statement {
  private final BaseConnection connection;
  private final int type;
  /**
   * null before any query, after a statement that gave an update count, and after close.
   */
  private ResultSet resultSet;
  /**
   * -1 until the first statement runs; afterwards the last QueryResult's count, where a negative
   * number marks a query.
   */
  private int updateCount = -1;

  /**
   * Only the connection and result set type are stored; kind, concurrency and holdability are not
   * kept.
   */
  protected BaseStatement(BaseConnection c, int kind, int type, int concurrency, int holdability) {
    this.connection = c;
    this.type = type;
  }

  public boolean execute(String sql) throws SQLException {
    // Cleared first so a failing statement does not leave the previous result visible; updateCount
    // is set only once execute returns, so after an earlier failure it still holds the last count.
    resultSet = null;
    try {
      QuaneRo.Connection cache = connection.getSession().getCacheConnection(true);
      // Parse and prepare failures fall to the catch below and become the connection's
      // SQLException.
      Cursor cursor = cache.prepare(new QueryRequest(SqlText.parse(sql), 1));
      QueryResult result = null;
      try {
        result = cache.execute(cursor, null, 0);
        updateCount = result.updateCount;
        // A negative count means rows came back; all of them are read into ResultData here, while
        // result and cursor are still open.
        if (updateCount < 0) {
          ResultData data = new ResultData(result);
          // The CALL test ignores case and leading spaces but checks only four characters, so "
          // call p()" and any text whose first four letters are CALL get a procedure result set.
          resultSet = sql.trim().regionMatches(true, 0, "CALL", 0, 4) ? connection.createProcedureResultSet(data) : connection.createResultSet(data);
        }
      } finally {
        // result is null when execute itself threw, so it is closed only if it was obtained; the
        // cursor is closed in every case, after the result.
        if (result != null) {
          result.close();
        }
        cursor.close();
      }
    } catch (Exception e) {
      // Runtime exceptions and SQLExceptions from the factories are wrapped here too, so every
      // failure reaches the caller as the subclass's exception.
      throw connection.createException(e);
    }
    // true means a result set is available, false an update count.
    return resultSet != null;
  }

  /**
   * For a statement that gives an update count this returns null instead of throwing.
   */
  public ResultSet executeQuery(String sql) throws SQLException {
    execute(sql);
    return resultSet;
  }

  /**
   * For a query this returns the negative count instead of throwing.
   */
  public int executeUpdate(String sql) throws SQLException {
    execute(sql);
    return updateCount;
  }

  public ResultSet getResultSet() { return resultSet; }
  public int getUpdateCount() { return updateCount; }
  public int getResultSetType() throws SQLException { return type; }
  /**
   * Only the result set reference is dropped; the statement can still run SQL afterwards.
   */
  public void close() { resultSet = null; }

  private static SQLException unsupported() { return new SQLFeatureNotSupportedException(); }

  public int getMaxFieldSize() throws SQLException { throw unsupported(); }
  public void setMaxFieldSize(int max) throws SQLException { throw unsupported(); }
  public int getMaxRows() throws SQLException { throw unsupported(); }
  public void setMaxRows(int max) throws SQLException { throw unsupported(); }
  public void setEscapeProcessing(boolean enable) throws SQLException { throw unsupported(); }
  public int getQueryTimeout() throws SQLException { throw unsupported(); }
  public void setQueryTimeout(int seconds) throws SQLException { throw unsupported(); }
  public void cancel() throws SQLException { throw unsupported(); }
  public SQLWarning getWarnings() throws SQLException { throw unsupported(); }
  public void clearWarnings() throws SQLException { throw unsupported(); }
  public void setCursorName(String name) throws SQLException { throw unsupported(); }
  public boolean getMoreResults() throws SQLException { throw unsupported(); }
  public void setFetchDirection(int direction) throws SQLException { throw unsupported(); }
  public int getFetchDirection() throws SQLException { throw unsupported(); }
  public void setFetchSize(int rows) throws SQLException { throw unsupported(); }
  public int getFetchSize() throws SQLException { throw unsupported(); }
  public int getResultSetConcurrency() throws SQLException { throw unsupported(); }
  public void addBatch(String sql) throws SQLException { throw unsupported(); }
  public void clearBatch() throws SQLException { throw unsupported(); }
  public int[] executeBatch() throws SQLException { throw unsupported(); }
  public boolean getMoreResults(int current) throws SQLException { throw unsupported(); }
  public ResultSet getGeneratedKeys() throws SQLException { throw unsupported(); }
  public int executeUpdate(String sql, int keys) throws SQLException { throw unsupported(); }
  public int executeUpdate(String sql, int[] columns) throws SQLException { throw unsupported(); }
  public int executeUpdate(String sql, String[] columns) throws SQLException { throw unsupported(); }
  public boolean execute(String sql, int keys) throws SQLException { throw unsupported(); }
  public boolean execute(String sql, int[] columns) throws SQLException { throw unsupported(); }
  public boolean execute(String sql, String[] columns) throws SQLException { throw unsupported(); }
  public int getResultSetHoldability() throws SQLException { throw unsupported(); }
  public boolean isClosed() throws SQLException { throw unsupported(); }
  public Connection getConnection() throws SQLException { throw unsupported(); }
  public void setPoolable(boolean poolable) throws SQLException { throw unsupported(); }
  public boolean isPoolable() throws SQLException { throw unsupported(); }
  public void closeOnCompletion() throws SQLException { throw unsupported(); }
  public boolean isCloseOnCompletion() throws SQLException { throw unsupported(); }
  public <T> T unwrap(Class<T> iface) throws SQLException { throw unsupported(); }
  public boolean isWrapperFor(Class<?> iface) throws SQLException { throw unsupported(); }
}
