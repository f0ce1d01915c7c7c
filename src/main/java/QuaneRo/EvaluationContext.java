/*
 * The context expressions are evaluated in: the connection settings and the type converter,
 * which also formats values as text.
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

  public SqlTypes getFormatter(boolean localized) {
    return converter;
  }
}
