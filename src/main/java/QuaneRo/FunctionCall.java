/*
 * A call of a named SQL function; it keeps the arguments it is given at construction.
 */
package QuaneRo;

public class FunctionCall extends SqlExpression {
  final String name;
  final SqlExpression[] args;

  public FunctionCall(String name, ArgumentList args) {
    this.name = name;
    this.args = args.toArray(new SqlExpression[args.size()]);
  }
}
