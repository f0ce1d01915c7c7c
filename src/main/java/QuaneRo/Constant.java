/*
 * A constant value of a given kind; it evaluates to that value on any row.
 */
package QuaneRo;

public class Constant extends Expression {
  final ConstantType type;
  final Object value;

  public Constant(ConstantType type, Object value) {
    this.type = type;
    this.value = value;
  }

  @Override
  public Object evaluate(EvaluationContext context, DataRow row) {
    return value;
  }

  @Override
  public TypeInfo getResultInfo(EvaluationContext context) {
    return type.dataType;
  }
}
