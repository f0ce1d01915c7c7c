/*
 * A place that runs SQL: prepare gives a cursor, execute runs it with its parameters.
 */
package QuaneRo;

import core.ColumnDef;

public interface Connection {
  Cursor prepare(QueryRequest request) throws Exception;

  QueryResult execute(Cursor cursor, ParameterList parameters, int options) throws Exception;

  /**
   * The table's columns; none (null or empty) when the table is not there.
   */
  ColumnDef[] getColumns(String catalog, String schema, String table, String column) throws Exception;
}
