/*
 * The data type of a column or SQL expression, by java.sql.Types code and precision.
 */
package QuaneRo;

import java.sql.Types;

public class DataType extends TypeInfo {
  public DataType(int sqlType, int precision) {
    super(sqlType, precision, 0, precision);
  }

  public static DataType defaultType() {
    return new DataType(Types.VARCHAR, 0);
  }

  public int getId() {
    return sqlType;
  }
}
