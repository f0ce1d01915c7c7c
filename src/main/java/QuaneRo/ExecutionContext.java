/*
 * The context a SQL function is invoked in.
 */
package QuaneRo;

public class ExecutionContext {
}
