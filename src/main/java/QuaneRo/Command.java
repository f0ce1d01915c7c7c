/*
 * A call on a connection: named objects (the "connection") and the call's parameters. execute
 * runs an OAuth processor on a request over outparams and the parameters and copies the outputs
 * it sets back into outparams; executeAll returns the output rows.
 */
package QuaneRo;

import java.util.HashMap;

public class Command {
  private final HashMap<String, Object> objects = new HashMap<String, Object>();
  private final Row parameters;

  public Command(DriverConnection connection, Row parameters) {
    objects.put("connection", connection);
    this.parameters = parameters;
  }

  public Object getObject(String name) {
    return objects.get(name);
  }

  public String getParameter(String name) {
    return parameters.get(name);
  }

  public void execute(OAuthProcessor proc, Row outparams) throws DriverException {
    for (Row output : executeAll(proc, outparams)) {
      Strings.applyParameters(output, outparams, true);
    }
  }

  public Row[] executeAll(OAuthProcessor proc, Row outparams) throws DriverException {
    ConfigProperties config = new ConfigProperties();
    Strings.applyParameters(outparams, config, true);
    AuthRequest request = new AuthRequest(config, parameters);
    proc.process(request);
    return request.outputs.toArray(new Row[0]);
  }
}
