/*
 * A named statement parameter with its java.sql.Types code and value.
 */
package QuaneRo;

public class Parameter {
  public final String name;
  public final int dataType;
  public final Object value;

  public Parameter(String name, int dataType, Object value) {
    this.name = name;
    this.dataType = dataType;
    this.value = value;
  }
}
