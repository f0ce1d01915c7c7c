/*
 * A SQL function with its name, argument limits and flags. invoke computes its value from the
 * evaluated arguments.
 */
package QuaneRo;

public abstract class SqlFunction {
  protected final String name;
  protected final int minargs;
  protected final int maxargs;
  protected final int flags;

  public SqlFunction(String name, int minargs, int maxargs, int flags) {
    this.name = name;
    this.minargs = minargs;
    this.maxargs = maxargs;
    this.flags = flags;
  }

  public abstract Object invoke(ExecutionContext context, Object[] args) throws Exception;

  public boolean isDeterministic() {
    return true;
  }

  public boolean isVariadic() {
    return false;
  }
}
