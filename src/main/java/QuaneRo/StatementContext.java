/*
 * The command environment a SQL statement is parsed in.
 */
package QuaneRo;

public class StatementContext {
}
