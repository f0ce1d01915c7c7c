/*
 * Reads a table's rows one at a time.
 */
package QuaneRo;

public interface RowReader {
  /**
   * The next row, or null after the last.
   */
  Row next() throws Exception;

  void close() throws Exception;
}
