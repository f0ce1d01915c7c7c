/*
 * The column values a cursor fills on each move to the next row.
 */
package QuaneRo;

public class ColumnBindings {
  public ColumnValue[] values;
}
