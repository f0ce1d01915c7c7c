/*
 * Extra columns a session's bulk operations add to their results table.
 */
package QuaneRo;

import core.ColumnDef;

public interface BulkSchema {
  ColumnDef[] getColumns();
}
