/*
 * A result set over ResultData, read through H2's SimpleResultSet; its metadata comes from the
 * connection.
 */
package core;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import org.h2.tools.SimpleResultSet;

public class BaseResultSet extends SimpleResultSet {
  private final ResultSetMetaData metaData;

  protected BaseResultSet(ResultData data, BaseConnection c) throws SQLException {
    this.metaData = c.createMetaData(data.columns);
    for (ColumnDef column : data.columns) {
      addColumn(column.getName(), column.getDataType(), column.getPrecision(), 0);
    }
    for (Object[] row : data.rows) {
      addRow(row);
    }
  }

  @Override
  public ResultSetMetaData getMetaData() {
    return metaData;
  }
}
