/*
 * Evaluates ASIN on one argument. A null argument stays null; otherwise the argument is converted
 * to double, with 0.0 as the fallback, and Math.asin's result goes through toResult. Inputs
 * outside -1 to 1 give NaN.
 */
package QuaneRo;

public class AsinFunction extends NumericFunction {
  public AsinFunction() {
    super("ASIN", 8, 1, 1);
  }

  @Override
  public Object invoke(ExecutionContext context, Object[] args) throws Exception {
    checkArguments(args);

    if (isNull(args[0])) {
      return null;
    }

    return toResult(Math.asin(Convert.toDouble(args[0], 0.0d)));
  }
}
