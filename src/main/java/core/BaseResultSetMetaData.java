/*
 * Result set metadata read from the result's column definitions.
 */
package core;

import QuaneRo.DataTypeNames;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

/**
 * Answers only the column count, name, type, type name and precision; every other method throws.
 * Indexes are 1-based as JDBC requires, and 0 or one past the count throws
 * ArrayIndexOutOfBoundsException rather than SQLException.
 */
public class BaseResultSetMetaData implements ResultSetMetaData {
  private final ColumnDef[] columns;

  /**
   * Only the column array is stored, as passed and not copied; the connection and settings are not
   * kept.
   */
  protected BaseResultSetMetaData(BaseConnection c, ColumnDef[] columns, ConnectionInfo connInfo) {
    this.columns = columns;
  }

  public int getColumnCount() { return columns.length; }
  /**
   * JDBC column 1 reads columns[0].
   */
  public String getColumnName(int column) { return columns[column - 1].getName(); }
  public int getColumnType(int column) { return columns[column - 1].getDataType(); }
  /**
   * The name is looked up from the java.sql.Types code by DataTypeNames; the example prints it
   * beside each column name.
   */
  public String getColumnTypeName(int column) { return DataTypeNames.of(columns[column - 1].getDataType()); }
  /**
   * For a ColumnDef built with the short constructor this equals its column size.
   */
  public int getPrecision(int column) { return columns[column - 1].getPrecision(); }

  private static SQLException unsupported() { return new SQLFeatureNotSupportedException(); }

  /**
   * Labels are not answered, so callers that read labels instead of names get
   * SQLFeatureNotSupportedException.
   */
  public String getColumnLabel(int column) throws SQLException { throw unsupported(); }
  public int getColumnDisplaySize(int column) throws SQLException { throw unsupported(); }
  public boolean isAutoIncrement(int column) throws SQLException { throw unsupported(); }
  public boolean isCaseSensitive(int column) throws SQLException { throw unsupported(); }
  public boolean isSearchable(int column) throws SQLException { throw unsupported(); }
  public boolean isCurrency(int column) throws SQLException { throw unsupported(); }
  public int isNullable(int column) throws SQLException { throw unsupported(); }
  public boolean isSigned(int column) throws SQLException { throw unsupported(); }
  public String getSchemaName(int column) throws SQLException { throw unsupported(); }
  /**
   * ColumnDef keeps no scale, so there is none to report here.
   */
  public int getScale(int column) throws SQLException { throw unsupported(); }
  public String getTableName(int column) throws SQLException { throw unsupported(); }
  public String getCatalogName(int column) throws SQLException { throw unsupported(); }
  public boolean isReadOnly(int column) throws SQLException { throw unsupported(); }
  public boolean isWritable(int column) throws SQLException { throw unsupported(); }
  public boolean isDefinitelyWritable(int column) throws SQLException { throw unsupported(); }
  public String getColumnClassName(int column) throws SQLException { throw unsupported(); }
  public <T> T unwrap(Class<T> iface) throws SQLException { throw unsupported(); }
  public boolean isWrapperFor(Class<?> iface) throws SQLException { throw unsupported(); }
}
