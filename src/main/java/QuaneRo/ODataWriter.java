/*
 * Base of the OData document writers: version, service root and the output text.
 */
package QuaneRo;

public abstract class ODataWriter {
  public double version = 4.0;
  public String serviceRoot = "";
  protected StringBuilder output = new StringBuilder();
  protected boolean started = false;

  public abstract void writeEntry(ODataRequest entity, ODataItem property) throws DriverException;

  protected abstract boolean isJson();

  protected abstract String getContentType(ODataRequest entity);

  protected abstract void writeHeader(String functionName);

  protected void writeStart(ODataRequest entity) {
    started = true;
    // A service document answers no function
    writeHeader(null);
  }

  protected void finishEntry(ODataRequest entity) {
  }

  // Closes what writeHeader opened and returns the document.
  public String writeEnd(ODataRequest entity) {
    if (!started) {
      writeStart(entity);
    }
    output.append(version > 2.0 ? "]}" : "]\r\n}\r\n}");
    return output.toString();
  }
}
