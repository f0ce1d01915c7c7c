/*
 * SQL type names for java.sql.Types codes.
 */
package QuaneRo;

import java.sql.JDBCType;

public class DataTypeNames {
  public static String of(int dataType) {
    return JDBCType.valueOf(dataType).getName();
  }
}
