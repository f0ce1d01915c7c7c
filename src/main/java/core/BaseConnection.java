/*
 * A driver connection: owns the Session built from its settings; subclasses create its
 * statements, result sets, metadata and exceptions.
 */
package core;

import QuaneRo.Session;
import java.sql.*;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * Subclasses supply the four factories: statements call the result set and metadata ones, and
 * close and statement failures go through createException. Only statement creation, getSession and
 * close do work; every other Connection method throws SQLFeatureNotSupportedException, or
 * SQLClientInfoException for setClientInfo.
 */
public abstract class BaseConnection implements Connection {
  protected final ConnectionInfo info;
  private final Session session;

  /**
   * The Session is built here from the parsed settings, before any statement exists, and lives
   * until close.
   */
  protected BaseConnection(ConnectionInfo info) {
    this.info = info;
    this.session = new Session(info);
  }

  /**
   * Statements reach the cache database through this Session, and the example hands it to
   * BulkRowsManager so its rows land where queries read.
   */
  public Session getSession() {
    return session;
  }

  /**
   * Receives the fully read columns and rows of a query that is not a CALL.
   */
  protected abstract ResultSet createResultSet(ResultData data) throws SQLException;

  protected abstract ResultSet createProcedureResultSet(ResultData data) throws SQLException;

  /**
   * Each BaseResultSet constructor calls this with its result's columns.
   */
  protected abstract ResultSetMetaData createMetaData(ColumnDef[] columns) throws SQLException;

  /**
   * Must return the exception rather than throw it; callers throw what it returns.
   */
  protected abstract SQLException createException(Exception e);

  /**
   * Forward-only and read-only are the defaults passed down.
   */
  public Statement createStatement() throws SQLException {
    return createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
  }

  public Statement createStatement(int type, int concurrency) throws SQLException {
    // Holdability defaults to keeping cursors over commit; the subclass's three-argument
    // createStatement receives it.
    return createStatement(type, concurrency, ResultSet.HOLD_CURSORS_OVER_COMMIT);
  }

  /**
   * Any exception from closing the Session, checked or unchecked, reaches the caller as the
   * subclass's SQLException.
   */
  public void close() throws SQLException {
    try {
      session.close();
    } catch (Exception e) {
      throw createException(e);
    }
  }

  /**
   * A new exception on each call, so each carries the stack of the method that threw it.
   */
  private static SQLException unsupported() { return new SQLFeatureNotSupportedException(); }

  /**
   * Every method from here down throws, so prepared and callable statements, transactions,
   * DatabaseMetaData, warnings and isClosed are not available through this connection.
   */
  public PreparedStatement prepareStatement(String sql) throws SQLException { throw unsupported(); }
  public CallableStatement prepareCall(String sql) throws SQLException { throw unsupported(); }
  public String nativeSQL(String sql) throws SQLException { throw unsupported(); }
  public boolean isClosed() throws SQLException { throw unsupported(); }
  public void setAutoCommit(boolean autoCommit) throws SQLException { throw unsupported(); }
  public boolean getAutoCommit() throws SQLException { throw unsupported(); }
  public void commit() throws SQLException { throw unsupported(); }
  public void rollback() throws SQLException { throw unsupported(); }
  public DatabaseMetaData getMetaData() throws SQLException { throw unsupported(); }
  public void setReadOnly(boolean readOnly) throws SQLException { throw unsupported(); }
  public boolean isReadOnly() throws SQLException { throw unsupported(); }
  public void setCatalog(String catalog) throws SQLException { throw unsupported(); }
  public String getCatalog() throws SQLException { throw unsupported(); }
  public void setTransactionIsolation(int level) throws SQLException { throw unsupported(); }
  public int getTransactionIsolation() throws SQLException { throw unsupported(); }
  public SQLWarning getWarnings() throws SQLException { throw unsupported(); }
  public void clearWarnings() throws SQLException { throw unsupported(); }
  public PreparedStatement prepareStatement(String sql, int type, int concurrency) throws SQLException { throw unsupported(); }
  public CallableStatement prepareCall(String sql, int type, int concurrency) throws SQLException { throw unsupported(); }
  public Map<String, Class<?>> getTypeMap() throws SQLException { throw unsupported(); }
  public void setTypeMap(Map<String, Class<?>> map) throws SQLException { throw unsupported(); }
  public void setHoldability(int holdability) throws SQLException { throw unsupported(); }
  public int getHoldability() throws SQLException { throw unsupported(); }
  public Savepoint setSavepoint() throws SQLException { throw unsupported(); }
  public Savepoint setSavepoint(String name) throws SQLException { throw unsupported(); }
  public void rollback(Savepoint savepoint) throws SQLException { throw unsupported(); }
  public void releaseSavepoint(Savepoint savepoint) throws SQLException { throw unsupported(); }
  public PreparedStatement prepareStatement(String sql, int type, int concurrency, int holdability) throws SQLException { throw unsupported(); }
  public CallableStatement prepareCall(String sql, int type, int concurrency, int holdability) throws SQLException { throw unsupported(); }
  public PreparedStatement prepareStatement(String sql, int keys) throws SQLException { throw unsupported(); }
  public PreparedStatement prepareStatement(String sql, int[] columns) throws SQLException { throw unsupported(); }
  public PreparedStatement prepareStatement(String sql, String[] columns) throws SQLException { throw unsupported(); }
  public Clob createClob() throws SQLException { throw unsupported(); }
  public Blob createBlob() throws SQLException { throw unsupported(); }
  public NClob createNClob() throws SQLException { throw unsupported(); }
  public SQLXML createSQLXML() throws SQLException { throw unsupported(); }
  /**
   * isValid throws as well, so code that tests a connection with it gets
   * SQLFeatureNotSupportedException instead of true or false.
   */
  public boolean isValid(int timeout) throws SQLException { throw unsupported(); }
  /**
   * The Connection interface declares SQLClientInfoException for both setClientInfo methods, so
   * they throw that type instead of the shared unsupported one.
   */
  public void setClientInfo(String name, String value) throws SQLClientInfoException { throw new SQLClientInfoException(); }
  public void setClientInfo(Properties properties) throws SQLClientInfoException { throw new SQLClientInfoException(); }
  public String getClientInfo(String name) throws SQLException { throw unsupported(); }
  public Properties getClientInfo() throws SQLException { throw unsupported(); }
  public Array createArrayOf(String typeName, Object[] elements) throws SQLException { throw unsupported(); }
  public Struct createStruct(String typeName, Object[] attributes) throws SQLException { throw unsupported(); }
  public void setSchema(String schema) throws SQLException { throw unsupported(); }
  public String getSchema() throws SQLException { throw unsupported(); }
  public void abort(Executor executor) throws SQLException { throw unsupported(); }
  public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException { throw unsupported(); }
  public int getNetworkTimeout() throws SQLException { throw unsupported(); }
  /**
   * unwrap throws, so the subclass cannot be reached through it; the example casts to
   * BaseConnection directly.
   */
  public <T> T unwrap(Class<T> iface) throws SQLException { throw unsupported(); }
  public boolean isWrapperFor(Class<?> iface) throws SQLException { throw unsupported(); }
}
