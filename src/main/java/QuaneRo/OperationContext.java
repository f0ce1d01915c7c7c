/*
 * One OAuth request: the configuration row, the call's inputs and the outputs the processor sets.
 * finish closes the current output row; the finished rows are the request's results.
 */
package QuaneRo;

import java.util.ArrayList;

public class OperationContext {
  private final ConfigProperties config;
  private final Row inputs;
  private Row output = new Row();
  final ArrayList<Row> outputs = new ArrayList<Row>();

  public OperationContext(ConfigProperties config, Row inputs) {
    this.config = config;
    this.inputs = inputs;
  }

  public ConfigProperties getConfig() {
    return config;
  }

  public Row getRow() {
    return config;
  }

  public Row getInputs() {
    return inputs;
  }

  public Row getEndpoint() {
    return inputs;
  }

  public String getParameter(String name) {
    return inputs.get(name);
  }

  public void setParameter(String name, String value) {
    output.set(name, value);
  }

  public void setOutput(String name, String value) {
    setParameter(name, value);
  }

  public void finish() {
    outputs.add(output);
    output = new Row();
  }
}
