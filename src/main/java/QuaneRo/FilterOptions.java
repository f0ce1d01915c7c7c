/*
 * Options of a join's detail filter: the most master keys it may list (negative for no limit) and
 * the SQL function that converts values of Values.types.convertibleType; without one there is
 * no conversion.
 */
package QuaneRo;

public class FilterOptions {
  private final int maxDetails;
  private final String conversionFunction;

  public FilterOptions(int maxDetails, String conversionFunction, SqlNode query) {
    this.maxDetails = maxDetails;
    this.conversionFunction = conversionFunction;
  }

  public int getMaxDetails() {
    return maxDetails;
  }

  public boolean isConversionEnabled() {
    return conversionFunction != null;
  }

  public String getConversionFunction() {
    return conversionFunction;
  }

  public SqlExpression convertLiteral(SqlExpression literal) {
    ArgumentList args = new ArgumentList();
    args.add(literal);
    return new FunctionCall(conversionFunction, args);
  }
}
