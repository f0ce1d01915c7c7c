/*
 * Names of the values a Session holds for its parts.
 */
package QuaneRo;

public enum SessionProperty {
  /** A String[] of column names or a ColumnDef[] added to the bulk results table. */
  ExternalBulkInfoColumns,
  /** The session's BulkSchema. */
  BulkSchema,
  /** The ConnectionHandle the session was opened on. */
  Connection,
  /** A Boolean: whether the session signs in anonymously. */
  Anonymous
}
