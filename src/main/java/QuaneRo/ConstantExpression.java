/*
 * A constant as a SQL operand.
 */
package QuaneRo;

public class ConstantExpression extends SqlOperand {
  final Constant constant;

  public ConstantExpression(Constant constant) {
    this.constant = constant;
  }

  @Override
  public boolean isConstant() {
    return true;
  }

  @Override
  public DataType getDataType() {
    // Comes from the constant's kind, not its value: every INTEGER constant gives the one DataType
    // built from Types.INTEGER.
    return constant.type.dataType;
  }
}
