/*
 * The configuration row of an OAuth request; merge lays other values over it.
 */
package QuaneRo;

public class ConfigProperties extends Row {
  public void merge(Row values) {
    Strings.applyParameters(values, this, true);
  }
}
