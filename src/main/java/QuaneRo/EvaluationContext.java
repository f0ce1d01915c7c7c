/*
 * The context expressions are evaluated in: the connection settings and the type converter.
 */
package QuaneRo;

public class EvaluationContext extends ExecutionContext {
  private final Row settings = new Row();
  private final SqlTypes converter = new SqlTypes();

  public Row getSettings() {
    return settings;
  }

  public SqlTypes getConverter() {
    return converter;
  }
}
