/*
 * Tells whether a connection has a table: it has when it reports columns for it.
 */
package QuaneRo;

import core.ColumnDef;

public class TableCheck {
  public static boolean exists(Connection connection, TableName table) throws Exception {
    ColumnDef[] columns = connection.getColumns(table.getCatalog(), table.getSchema(), table.getName(), null);
    return columns != null && columns.length > 0;
  }
}
