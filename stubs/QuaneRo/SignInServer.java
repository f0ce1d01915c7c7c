/*
 * Stand-in for the sign-in service and the data service, which can't be had here: a plain HTTP
 * server (com.sun.net.httpserver) on 127.0.0.1 and a free port. It is not the real service; it
 * answers each request from the values the request carries. Tests start it and point the URLs
 * of their settings at url().
 */
package QuaneRo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class SignInServer implements AutoCloseable {
  private final HttpServer server;

  public SignInServer() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    String answer = null;
    String type = "application/json";
    // each service's answers go here, chosen by path
    if (path.startsWith("/data")) {
      // data service: one custom field per query parameter, named by the parameter, typed by its value
      String query = Strings.defaultIfEmpty(exchange.getRequestURI().getQuery(), "");
      answer = "{\"value\":[" + query.replaceAll("([^&=]+)=([^&]*)", "{\"name\":\"$1\",\"type\":\"$2\"}").replace('&', ',') + "]}";
    }
    send(exchange, answer == null ? 404 : 200, type, answer == null ? "" : answer);
  }

  private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
    byte[] data = text.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
    exchange.getResponseBody().write(data);
    exchange.close();
  }

  @Override
  public void close() {
    server.stop(0);
  }
}
