/*
 * A store of in-memory tables, reached through its Connection.
 */
package QuaneRo;

public interface TableStore {
  /**
   * The table, or null when there is none.
   */
  MemoryTable getTable(TableName table);

  Connection getConnection();
}
