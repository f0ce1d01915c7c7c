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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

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
    } else if (path.startsWith("/oauth2/")) {
      // OAuth 2.0 token: "<last path part>.<client>.<code, refresh token, user, assertion or client assertion's x5t>"
      Map<String, String> form = pairs(body, "&");
      String auth = exchange.getRequestHeaders().getFirst("Authorization");
      String client = auth == null ? form.get("client_id")
          : new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8).split(":")[0];
      String jwt = form.get("client_assertion");
      String x5t = jwt == null ? null : new String(Base64.getUrlDecoder().decode(jwt.split("\\.")[0]),
          StandardCharsets.UTF_8).replaceAll(".*\"x5t\":\"([^\"]*)\".*", "$1");
      String value = form.getOrDefault("code", form.getOrDefault("refresh_token",
          form.getOrDefault("username", form.getOrDefault("assertion", x5t))));
      answer = "{\"access_token\":\"" + path.substring(8) + "." + client + "." + value
          + "\",\"refresh_token\":\"rt." + client + "\",\"expires_in\":3600,\"token_type\":\"Bearer\"}";
    } else if (path.startsWith("/oauth1/")) {
      // OAuth 1.0 request token "request.<consumer>", access token "access.<verifier>.<request token>",
      // then the URL's own query parameters
      Map<String, String> header = pairs(exchange.getRequestHeaders().getFirst("Authorization").substring(6), ", ");
      String verifier = header.get("oauth_verifier");
      String token = verifier == null ? "request." + header.get("oauth_consumer_key")
          : "access." + verifier + "." + header.get("oauth_token");
      String query = exchange.getRequestURI().getRawQuery();
      answer = "oauth_token=" + token + "&oauth_token_secret=secret." + token + (query == null ? "" : "&" + query);
      type = "application/x-www-form-urlencoded";
    } else if (path.startsWith("/common/userrealm/")) {
      // user realm: federated for a domain starting with "adfs.", managed otherwise
      String domain = path.substring(path.indexOf('@') + 1);
      answer = domain.startsWith("adfs.") ? "{\"NameSpaceType\":\"Federated\",\"federation_active_auth_url\":\""
          + url() + "/adfs/" + domain + "\"}" : "{\"NameSpaceType\":\"Managed\"}";
    } else if (path.startsWith("/adfs/") && body.contains("<o:Password>")) {
      // WS-Trust: a SAML 1.1 assertion naming the user of the request, issued by this path
      String user = body.substring(body.indexOf("<o:Username>") + 12, body.indexOf("</o:Username>"));
      answer = "<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\"><s:Body><t:RequestSecurityTokenResponse"
          + " xmlns:t=\"http://schemas.xmlsoap.org/ws/2005/02/trust\"><t:RequestedSecurityToken><saml:Assertion"
          + " xmlns:saml=\"urn:oasis:names:tc:SAML:1.0:assertion\" Issuer=\"" + path + "\"><saml:Subject><saml:NameIdentifier>"
          + user + "</saml:NameIdentifier></saml:Subject></saml:Assertion></t:RequestedSecurityToken>"
          + "</t:RequestSecurityTokenResponse></s:Body></s:Envelope>";
      type = "application/soap+xml";
    }
    send(exchange, answer == null ? 404 : 200, type, answer == null ? "" : answer);
  }

  // name=value pairs (values URL-decoded, quotes dropped)
  private static Map<String, String> pairs(String text, String separator) {
    Map<String, String> map = new HashMap<String, String>();
    for (String pair : text.split(separator)) {
      String[] kv = pair.split("=", 2);
      if (kv.length == 2) {
        map.put(kv[0], URLDecoder.decode(kv[1].replace("\"", ""), StandardCharsets.UTF_8));
      }
    }
    return map;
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
