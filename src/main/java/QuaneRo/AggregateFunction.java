/*
 * Describes an aggregate SQL function by name, argument limits and flags. Its invoke always
 * returns null and it always reports itself deterministic. The variadic constructor flag alone
 * decides whether it counts as variadic, and it is false when the four-argument constructor is
 * used.
 */
package QuaneRo;

public class AggregateFunction extends SqlFunction {
  private boolean variadic;

  public AggregateFunction(String name, int minargs, int maxargs, int flags) {
    this(name, minargs, maxargs, flags, false);
  }

  public AggregateFunction(String name, int minargs, int maxargs, int flags, boolean variadic) {
    super(name, minargs, maxargs, flags);
    this.variadic = variadic;
  }

  @Override
  public Object invoke(ExecutionContext context, Object[] args) throws Exception {
    return null;
  }

  @Override
  public boolean isDeterministic() {
    return true;
  }

  @Override
  public boolean isVariadic() {
    return this.variadic;
  }
}
