/*
 * MOD(dividend, divisor): the remainder of the division, with the sign of the dividend, as a
 * BigDecimal. A null argument gives null.
 */
package QuaneRo;

import java.math.BigDecimal;

public class RemainderFunction extends NumericFunction {
  public RemainderFunction() {
    super("MOD", 0, 2, 2);
  }

  @Override
  public Object invoke(ExecutionContext context, Object[] args) throws Exception {
    checkArguments(args);
    if (isNull(args[0]) || isNull(args[1])) {
      return null;
    }
    return new BigDecimal(args[0].toString()).remainder(new BigDecimal(args[1].toString()));
  }
}
