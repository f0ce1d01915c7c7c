/*
 * An item of an OData document: a row of prefixed attributes such as odata:name and odata:kind.
 */
package QuaneRo;

public class ODataItem extends Row {
  public String getAttribute(String name) {
    return get(name);
  }
}
