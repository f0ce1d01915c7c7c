/*
 * An evaluable expression: its value on a row and the type of that value.
 */
package QuaneRo;

public abstract class Expression {
  public abstract Object evaluate(EvaluationContext context, DataRow row) throws Exception;

  public abstract TypeInfo getResultInfo(EvaluationContext context) throws Exception;
}
