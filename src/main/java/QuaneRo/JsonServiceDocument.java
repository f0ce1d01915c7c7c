/*
 * Writes an OData service document as JSON, with one entry per named item, and skips function
 * imports. The header is written lazily when the first entry arrives. The entry format depends on
 * the protocol version: above 3.0 each entry is an object with name, kind and url; above 2.0 it
 * has name and url; otherwise it is a plain URL-encoded name string.
 */
package QuaneRo;

public class JsonServiceDocument extends ODataWriter {
  /**
   * Counts the entries written, so a comma goes between entries but never before the first one.
   */
  private int index = 0;

  public JsonServiceDocument() {
    super();
  }

  @Override
  public void writeEntry(ODataRequest entity, ODataItem property) throws DriverException {
    if (this.started == false) {
      this.writeStart(entity);
    }

    // Items without an odata:name are skipped, but finishEntry still runs for them.
    if (property != null && !StringUtil.isNullOrEmpty(property.getAttribute("odata:name"))) {
      // Function imports are not listed
      if (!TextUtil.equalsIgnoreCase(property.getAttribute("odata:kind"), "FunctionImport")) {
        if (index > 0) {
          this.output.append(",");
        }
        if (this.version > 3.0) {
          // Add the entity kind, too
          output.append("{\"name\":\"" + JsonUtil.escape(property.getAttribute("odata:name")) + "\",\"kind\":\"" +
              JsonUtil.escape(property.getAttribute("odata:kind")) + "\",\"url\":\"" +
              JsonUtil.escape(StringUtil.encodeUrl(property.getAttribute("odata:name"))) + "\"}");
        } else if (this.version > 2.0) {
          output.append("{\"name\":\"" + JsonUtil.escape(property.getAttribute("odata:name")) + "\",\"url\":\"" +
              JsonUtil.escape(StringUtil.encodeUrl(property.getAttribute("odata:name"))) + "\"}");
        } else {
          // Version 2.0 and below writes only the quoted name; for example, Orders becomes "Orders".
          output.append("\"").append(JsonUtil.escape(StringUtil.encodeUrl(property.getAttribute("odata:name")))).append("\"");
        }

        index++;
      }
    }
    
    this.finishEntry(entity);
  }

  @Override
  protected boolean isJson() {
    return true;
  }

  @Override
  protected String getContentType(ODataRequest entity) {
    return ("application/json;charset=utf-8");
  }
  
  @Override
  protected void writeHeader(String functionName) {
    // Version 4.0 and above uses @odata.context, versions above 2.0 use odata.metadata, and older
    // versions open a d.EntitySets array. Every branch leaves the array open for the entries that
    // follow.
    if (this.version >= 4.0) {
      this.output.append("{\"@odata.context\":\"" + serviceRoot + "$metadata\"," + "\"value\":[");
    } else if (this.version > 2.0) {
      this.output.append("{\"odata.metadata\":\"" + serviceRoot + "$metadata\"," + "\"value\":[");
    } else {
      this.output.append("{\r\n");
      this.output.append("\"d\" : {\r\n");
      this.output.append("\"EntitySets\" : [\r\n");
    }
  }
}
