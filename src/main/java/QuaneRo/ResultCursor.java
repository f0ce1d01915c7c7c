package QuaneRo;

/**
 * A result cursor is an interface to retrieve a "table of results".
 */
public interface ResultCursor {

  /**
   * Get a column from the current row in the cursor
   *
   * @param index
   * @throws ProviderException
   */
  ColumnValue getColumn(int index) throws ProviderException;

  /**
   * Move to the next row in the cursor
   *
   * @throws ProviderException
   */
  boolean next() throws ProviderException;

  /**
   * Bind columns for memory transfer.
   *
   */
  void bind(ColumnBindings data) throws ProviderException;

  /**
   * Close the cursor
   *
   * @throws ProviderException
   */
  void close() throws ProviderException;

}
