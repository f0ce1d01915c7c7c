/*
 * A value's type: its java.sql.Types code with precision, scale and size.
 */
package QuaneRo;

public class TypeInfo {
  public final int sqlType;
  public final int precision;
  public final int scale;
  public final int size;

  public TypeInfo(int sqlType, int precision, int scale, int size) {
    this.sqlType = sqlType;
    this.precision = precision;
    this.scale = scale;
    this.size = size;
  }
}
