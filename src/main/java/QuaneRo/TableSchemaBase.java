/*
 * Base of the schema tables: set up with a table name and settings (URL: the data service), it
 * sends requests and writes schema rows to schemaWriter for the caller to read.
 */
package QuaneRo;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

public abstract class TableSchemaBase {
  protected ProviderContext context;
  protected ProviderContext settings;
  protected String tableName;
  protected String url;
  protected String httpMethod;
  protected String requestPath;
  protected ODataRequest request = new ODataRequest();
  protected HttpClient client = HttpClient.newHttpClient();
  public SchemaWriter schemaWriter = new SchemaWriter();

  public void setup(ProviderContext context) {
    this.context = context;
    this.settings = context;
    this.tableName = context.tableName;
    this.url = context.getProperty("URL");
  }

  // A failed status comes with the body as its message.
  public void sendRequest(HttpClient client, ProviderContext context, ResponseHandler handler, ODataRequest request) throws ProviderException {
    try {
      HttpRequest httpRequest = HttpRequest.newBuilder(URI.create(request.url + request.path))
          .method(request.method.toUpperCase(), HttpRequest.BodyPublishers.noBody()).build();
      HttpResponse<byte[]> response = client.send(httpRequest, HttpResponse.BodyHandlers.ofByteArray());
      StringBuilder header = new StringBuilder();
      response.headers().map().forEach((name, values) -> values.forEach(v -> header.append(name + ": " + v + "\r\n")));
      handler.writeHeader(header.toString().getBytes(StandardCharsets.UTF_8));
      handler.writeBody(response.body());
      int status = response.statusCode();
      handler.onStatus(status, status < 400 ? null : new String(response.body(), StandardCharsets.UTF_8));
    } catch (IOException | InterruptedException e) {
      throw Errors.wrap(e, ErrorCategory.HTTP);
    }
  }
}
