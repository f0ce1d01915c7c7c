/*
 * The outcome of a statement: the rows of a JDBC ResultSet, or else an update count.
 */
package QuaneRo;

import core.ColumnDef;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class QueryResult implements ResultCursor {
  public final int updateCount;
  private final ResultSet rows;
  private final ColumnValue[] values;

  public QueryResult(ResultSet rows, int updateCount) throws SQLException {
    this.rows = rows;
    this.updateCount = updateCount;
    // A null ResultSet, as for an update count, gives zero columns, so next returns false at once.
    ResultSetMetaData meta = rows == null ? null : rows.getMetaData();
    values = new ColumnValue[meta == null ? 0 : meta.getColumnCount()];
    for (int i = 0; i < values.length; i++) {
      // JDBC columns count from 1 but values from 0, hence i + 1.
      values[i] = new ColumnValue(new ColumnDef(meta.getColumnLabel(i + 1), meta.getColumnType(i + 1), meta.getPrecision(i + 1)));
    }
  }

  public ColumnValue getColumn(int index) {
    return values[index];
  }

  public boolean next() throws ProviderException {
    try {
      if (rows == null || !rows.next()) {
        return false;
      }
      for (int i = 0; i < values.length; i++) {
        // The same ColumnValue objects are overwritten on each row, so an array shared through
        // bind always shows the current row.
        values[i].value = rows.getObject(i + 1);
      }
      return true;
    } catch (SQLException e) {
      // SQL failures are wrapped under ErrorCategory.SQL, as close does too.
      throw Errors.wrap(e, ErrorCategory.SQL);
    }
  }

  public void bind(ColumnBindings data) {
    data.values = values;
  }

  public void close() throws ProviderException {
    try {
      if (rows != null) {
        rows.close();
      }
    } catch (SQLException e) {
      throw Errors.wrap(e, ErrorCategory.SQL);
    }
  }
}
