/*
 * Base of the numeric SQL functions: argument count check, null test and result boxing.
 */
package QuaneRo;

public abstract class NumericFunction extends SqlFunction {
  public NumericFunction(String name, int flags, int minargs, int maxargs) {
    super(name, minargs, maxargs, flags);
  }

  protected void checkArguments(Object[] args) throws ProviderException {
    if (args.length < minargs || args.length > maxargs) {
      throw SqlErrors.create("Wrong number of arguments for function {0}: {1}.", name, args.length);
    }
  }

  protected boolean isNull(Object value) {
    return value == null;
  }

  protected Object toResult(double value) {
    return Double.valueOf(value);
  }
}
