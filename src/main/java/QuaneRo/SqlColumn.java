/*
 * A column by name and data type, as a SQL operand.
 */
package QuaneRo;

public class SqlColumn extends SqlOperand {
  final String name;
  private final DataType type;

  public SqlColumn(String name, DataType type) {
    this.name = name;
    this.type = type;
  }

  @Override
  public DataType getDataType() {
    return type;
  }
}
