/*
 * A request to the OData data service: the service URL, the path under it and the HTTP method.
 */
package QuaneRo;

public class ODataRequest {
  String url;
  String path;
  String method;

  public void setUrl(String url) {
    this.url = url;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setMethod(String method) {
    this.method = method;
  }
}
