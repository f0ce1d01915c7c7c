/*
 * The kinds of constant values, each with its data type.
 */
package QuaneRo;

import java.sql.Types;

public enum ConstantType {
  STRING(Types.VARCHAR), INTEGER(Types.INTEGER), DOUBLE(Types.DOUBLE);

  final DataType dataType;

  ConstantType(int sqlType) {
    dataType = new DataType(sqlType, 0);
  }
}
