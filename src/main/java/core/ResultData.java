/*
 * A query's columns and all its rows, read from a QueryResult.
 */
package core;

import QuaneRo.ColumnBindings;
import QuaneRo.ProviderException;
import QuaneRo.QueryResult;
import java.util.ArrayList;

public class ResultData {
  public final ColumnDef[] columns;
  public final ArrayList<Object[]> rows = new ArrayList<Object[]>();

  public ResultData(QueryResult result) throws ProviderException {
    ColumnBindings bindings = new ColumnBindings();
    // bind fills the bindings before any row is read; afterwards values[i] holds column i's
    // definition and, after each next(), that row's value.
    result.bind(bindings);
    columns = new ColumnDef[bindings.values.length];
    for (int i = 0; i < columns.length; i++) {
      columns[i] = bindings.values[i].column;
    }
    while (result.next()) {
      // A new array is made for each row because the bound values are overwritten on every next();
      // all rows stay in memory.
      Object[] row = new Object[columns.length];
      for (int i = 0; i < row.length; i++) {
        row[i] = bindings.values[i].value;
      }
      rows.add(row);
    }
  }
}
