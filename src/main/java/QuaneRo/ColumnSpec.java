/*
 * One column of a CREATE TABLE statement: name, type name, and size and precision as text.
 */
package QuaneRo;

public class ColumnSpec {
  public String name;
  public String dataType;
  public String size;
  public String precision;
}
