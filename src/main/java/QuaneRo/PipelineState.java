/*
 * The state an Azure sign-in step runs in: the pipeline's input row, its named objects (the
 * "connection" settings) and new rows.
 */
package QuaneRo;

public class PipelineState {
  private final ConnectionSettings connection;
  private final Row input;

  public PipelineState(ConnectionSettings connection, Row input) {
    this.connection = connection;
    this.input = input;
  }

  public Row newRow() {
    return new Row();
  }

  public Row getInput() {
    return input;
  }

  public Object getObject(String name) {
    return "connection".equals(name) ? connection : null;
  }
}
