/*
 * A call of a SQL function: evaluates its operands on the row and invokes the function
 * registered under its name with their values.
 */
package QuaneRo;

import java.util.List;
import java.util.Map;

public abstract class FunctionExpression extends Expression {
  private static final Map<String, SqlFunction> FUNCTIONS = Map.of("MOD", new RemainderFunction(), "ASIN", new AsinFunction());

  private final String name;
  private final List<Expression> operands;

  public FunctionExpression(QueryContext context, String name, List<Expression> operands) {
    this.name = name;
    this.operands = operands;
  }

  public Expression getOperand(int index) {
    return operands.get(index);
  }

  @Override
  public Object evaluate(EvaluationContext context, DataRow row) throws Exception {
    Object[] args = new Object[operands.size()];
    for (int i = 0; i < args.length; i++) {
      args[i] = operands.get(i).evaluate(context, row);
    }
    return FUNCTIONS.get(name).invoke(context, args);
  }
}
