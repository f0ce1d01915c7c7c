/*
 * The token requests. sendRequest makes the OAuth 2.0 form POST to the token URL (the refresh URL
 * for the refresh grant) and reads the JSON answer; requestToken makes the OAuth 1.0 request or
 * access token exchange, signed with the SignMethod, and reads the form-encoded answer.
 */
package QuaneRo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static helpers behind both OAuth versions, called from OAuthFlow and the token steps: the form
 * and URL builders, the OAuth 1.0 signer, a small JSON reader and one HTTP sender.
 */
public class OAuthHelper {
  /**
   * Group 1 is the key; a quoted value lands in group 2 with its backslash escapes still in place,
   * and any other value lands in group 3, running up to the next comma, closing brace or
   * whitespace.
   */
  private static final Pattern JSON_FIELD =
      Pattern.compile("\"([^\"]+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))");

  /**
   * The client id and secret may also come as OAuthClientId and OAuthClientSecret.
   */
  public static void normalizeRow(Row row) {
    // An empty client_id falls back to OAuthClientId, so later steps need only read client_id.
    row.set("client_id", Strings.defaultIfEmpty(row.get("client_id"), row.get("OAuthClientId")));
    row.set("client_secret", Strings.defaultIfEmpty(row.get("client_secret"), row.get("OAuthClientSecret")));
  }

  public static boolean isLegacy(Row row) {
    return Strings.equalsValue(row.get("OAuthVersion"), "1.0");
  }

  /**
   * raiseErrors and retries as in send.
   */
  public static void sendRequest(OAuthToken token, OperationContext r, boolean raiseErrors, int retries)
      throws AuthException {
    Row s = token.settings;
    // Lower-casing makes every grant comparison below case-insensitive.
    String grant = token.getGrantType().toLowerCase();
    boolean code = grant.equals("code");
    StringBuilder form = new StringBuilder();
    // The short grant names map to the OAuth 2.0 ones: code to authorization_code, refresh to
    // refresh_token and client to client_credentials; any other grant, such as password, is sent
    // lower-cased as given.
    add(form, "grant_type", code ? "authorization_code" : grant.equals("refresh") ? "refresh_token"
        : grant.equals("client") ? "client_credentials" : grant);
    // A null value makes add skip the field, so each grant's conditional fields drop out of the
    // form.
    add(form, "code", code ? token.verifier : null);
    add(form, "redirect_uri", code ? s.get("CallbackUrl") : null);
    add(form, "refresh_token", grant.equals("refresh") ? token.refreshToken : null);
    if (grant.equals("password")) {
      add(form, "username", token.getUserName());
      add(form, "password", s.get("password"));
    }
    // Every grant starting with "saml" sends the assertion setting.
    add(form, "assertion", grant.startsWith("saml") ? s.get("assertion") : null);
    add(form, "scope", s.get("scope"));
    add(form, "code_verifier", token.pkce ? token.pkceVerifier : null);
    String authorization = null;
    // The client proves itself in exactly one way: a certificate JWT, HTTP Basic, or client_id and
    // client_secret in the form.
    if (!Strings.isNullOrEmpty(s.get("oauthjwtcert"))) {
      // the certificate's signed JWT stands in for the client secret
      add(form, "client_id", s.get("client_id"));
      add(form, "client_assertion_type", "urn:ietf:params:oauth:client-assertion-type:jwt-bearer");
      try {
        add(form, "client_assertion", AzureAuthenticator.buildJwtAssertion(new ConnectionSettings(new DriverConnection(s))));
      } catch (ProviderException e) {
        throw new AuthException("OAuth", e.getMessage());
      }
    } else if (token.options.contains("useBasicAuthToGetToken")) {
      // For example, client id "app" with no secret gives Basic of "app:".
      authorization = "Basic " + Base64.getEncoder().encodeToString((s.get("client_id") + ":"
          + Strings.defaultIfEmpty(token.getClientSecret(), "")).getBytes(StandardCharsets.UTF_8));
    } else {
      add(form, "client_id", s.get("client_id"));
      add(form, "client_secret", token.getClientSecret());
    }
    // Only the refresh grant posts to refreshUrl; all others use OAuthAccessTokenUrl.
    String url = grant.equals("refresh") ? token.refreshUrl : token.getUrl();
    // A null authorization makes send leave out the header; with raiseErrors false, an error body
    // is parsed like a success.
    Row answer = parseJson(send(url, form.toString(), token.timeout, retries, raiseErrors,
        "Content-Type", "application/x-www-form-urlencoded", "Authorization", authorization));
    // access_token goes on the token; every other field, such as refresh_token or expires_in,
    // lands in responseParams, replacing an earlier value of the same name.
    for (String name : answer.getNames()) {
      if (name.equals("access_token")) {
        token.accessToken = answer.get(name);
      } else {
        token.responseParams.put(name, answer.get(name));
      }
    }
  }

  /**
   * access: exchanges the request token and verifier for the access token; otherwise gets a
   * request token from OAuthRequestTokenUrl.
   */
  public static void requestToken(OAuthToken token, OperationContext r, boolean access) throws AuthException {
    Row s = token.settings;
    // The request step has no token yet, so it posts to OAuthRequestTokenUrl.
    String url = access ? token.getUrl() : s.get("OAuthRequestTokenUrl");
    String method = s.get("SignMethod");
    // The TreeMap keeps the parameters sorted by name, the order the signature base string needs;
    // the header below reuses that order.
    TreeMap<String, String> p = new TreeMap<String, String>();
    p.put("oauth_consumer_key", s.get("client_id"));
    p.put("oauth_nonce", Long.toHexString(new SecureRandom().nextLong()));
    p.put("oauth_signature_method", method);
    // OAuth 1.0 timestamps are in seconds, hence the division.
    p.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
    p.put("oauth_version", "1.0");
    if (access) {
      p.put("oauth_token", token.accessToken);
      p.put("oauth_verifier", token.verifier);
    } else {
      p.put("oauth_callback", s.get("CallbackUrl"));
    }
    StringBuilder base = new StringBuilder();
    for (Map.Entry<String, String> e : p.entrySet()) {
      base.append(base.length() == 0 ? "" : "&").append(encode(e.getKey())).append('=').append(encode(e.getValue()));
    }
    // The key is the encoded client secret, "&", then the encoded token secret; the request step
    // has none, so the key ends in "&".
    String key = encode(token.getClientSecret()) + "&" + encode(access ? token.accessTokenSecret : null);
    // The base string is the method, the encoded URL and the encoded parameter string, so each
    // parameter value is encoded twice.
    String text = "POST&" + encode(url) + "&" + encode(base.toString());
    if (Strings.equalsValue(method, "PLAINTEXT")) {
      // PLAINTEXT sends the key itself as the signature.
      p.put("oauth_signature", key);
    } else {
      try {
        // HMAC-SHA1 and HMAC-SHA256
        Mac mac = Mac.getInstance("Hmac" + method.substring(5));
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), mac.getAlgorithm()));
        p.put("oauth_signature", Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8))));
      } catch (GeneralSecurityException e) {
        throw new AuthException("OAuth", "The SignMethod " + method + " can't be used: " + e.getMessage());
      }
    }
    // The header lists every parameter, the signature included, as name="value", starting with
    // "OAuth " and separated by ", ".
    StringBuilder header = new StringBuilder();
    for (Map.Entry<String, String> e : p.entrySet()) {
      header.append(header.length() == 0 ? "OAuth " : ", ").append(e.getKey()).append("=\"").append(encode(e.getValue())).append('"');
    }
    // The answer is form-encoded; the empty body still makes send POST, with no retries, and an
    // error status throws.
    for (String pair : send(url, "", token.timeout, 0, true, "Content-Type", "application/x-www-form-urlencoded",
        "Authorization", header.toString()).split("&")) {
      // A limit of 2 keeps any '=' inside a value.
      String[] kv = pair.split("=", 2);
      String value = URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8);
      if (kv[0].equals("oauth_token")) {
        token.accessToken = value;
      } else if (kv[0].equals("oauth_token_secret")) {
        token.accessTokenSecret = value;
      } else if (kv[0].length() > 0) {
        token.responseParams.put(kv[0], value);
      }
    }
  }

  /**
   * Adds name=value (URL-encoded) to a form or a URL ending in '?'; an empty value is left out.
   */
  static void add(StringBuilder s, String name, String value) {
    if (Strings.isNullOrEmpty(value)) {
      return;
    }
    // A separator goes in only when the builder already ends in something other than '?' or '&',
    // so a URL ending in '?' gets none.
    if (s.length() > 0 && "?&".indexOf(s.charAt(s.length() - 1)) < 0) {
      s.append('&');
    }
    s.append(name).append('=').append(Strings.encodeUrl(value));
  }

  // RFC 3986 encoding as OAuth 1.0 signs it
  private static String encode(String value) {
    // Null or empty encodes as "", which the key needs for a missing secret; the replacements give
    // spaces as %20, '*' as %2A and '~' unescaped.
    return Strings.encodeUrl(Strings.defaultIfEmpty(value, "")).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
  }

  /**
   * The fields of a flat JSON object (nested values are kept as their text).
   */
  static Row parseJson(String text) {
    Row row = new Row();
    Matcher field = JSON_FIELD.matcher(text);
    while (field.find()) {
      // In quoted values only \/ and \" are unescaped; other escapes stay as written.
      row.add(field.group(1), field.group(2) != null
          ? field.group(2).replace("\\/", "/").replace("\\\"", "\"") : field.group(3));
    }
    return row;
  }

  /**
   * A GET (no body) or POST with the headers given as name, value (a null value is left out).
   * raiseErrors: an error status throws; retries: further tries after a failed connection.
   */
  static String send(String url, String body, int timeout, int retries, boolean raiseErrors, String... headers)
      throws AuthException {
    // The loop makes retries + 1 attempts in all, so retries 2 allows three tries; only an
    // IOException or IllegalArgumentException leads to another attempt.
    for (int i = 0; ; i++) {
      try {
        HttpURLConnection c = (HttpURLConnection) URI.create(url).toURL().openConnection();
        // The timeout is in seconds and covers both the connect and the read.
        c.setConnectTimeout(timeout * 1000);
        c.setReadTimeout(timeout * 1000);
        // The headers come as name, value pairs; a null value skips the pair.
        for (int h = 0; h < headers.length; h += 2) {
          if (headers[h + 1] != null) {
            c.setRequestProperty(headers[h], headers[h + 1]);
          }
        }
        // Writing a body turns the request into a POST, even when the body is empty.
        if (body != null) {
          c.setDoOutput(true);
          c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        int status = c.getResponseCode();
        // An error status is read from the error stream, which may be null and then reads as "".
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        String answer = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        // With raiseErrors false, an error body is returned like a normal answer.
        if (status >= 400 && raiseErrors) {
          throw new AuthException("OAuth", "The request to " + url + " failed (" + status + "): " + answer);
        }
        return answer;
      } catch (IOException | IllegalArgumentException e) {
        if (i >= retries) {
          throw new AuthException("OAuth", "The request to " + url + " failed: " + e.getMessage());
        }
      }
    }
  }
}
