/*
 * Tests OAuthHandler against one local SignInServer that starts before all tests and closes after
 * them. settings builds a Row with client id, secret, callback and URLs pointing at that server;
 * later pairs replace earlier ones. command wraps the settings in a DriverConnection and the
 * parameters in a Row. sendOAuthParams produces the authorization URL or OAuth 1.0 request token;
 * pushOAuthParams exchanges a grant for tokens written into the output Row. The server's tokens
 * contain the values it received, so assertions show what was sent.
 */
package QuaneRo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OAuthTest {
  static SignInServer server;

  @BeforeAll
  static void start() throws Exception {
    server = new SignInServer();
  }

  @AfterAll
  static void stop() {
    server.close();
  }

  /**
   * Uses set, so a repeated name replaces its earlier value; settings relies on this to override
   * defaults.
   */
  static Row row(Row row, String... namesAndValues) {
    for (int i = 0; i < namesAndValues.length; i += 2) {
      row.set(namesAndValues[i], namesAndValues[i + 1]);
    }
    return row;
  }

  static Row settings(String... more) {
    return row(row(new Row(), "OAuthClientId", "app", "OAuthClientSecret", "s3", "CallbackURL", "http://127.0.0.1:9/cb",
        "OAuthAccessTokenUrl", server.url() + "/oauth2/token", "OAuthAuthorizationUrl", "https://login.test/authorize"), more);
  }

  static Command command(Row settings, String... parameters) {
    return new Command(new DriverConnection(settings), row(new Row(), parameters));
  }

  @Test
  void codeGrantGivesTokens() throws Exception {
    Row out = new Row();
    // The oauthverifier parameter is sent as the code; the token "token.app.c0de" holds the client
    // id and that code.
    new OAuthHandler().pushOAuthParams(command(settings(), "oauthverifier", "c0de"), out);
    assertEquals("token.app.c0de", out.get("OAuthAccessToken"));
    assertEquals("rt.app", out.get("OAuthRefreshToken"));
    assertEquals("3600", out.get("ExpiresIn"));
  }

  @Test
  void refreshGrantGoesToRefreshUrl() throws Exception {
    // A REFRESH grant goes to OAuthRefreshTokenURL, and the result comes back as a single row.
    Row[] rows = new OAuthHandler().fetchOAuthRequests(command(settings("OAuthGrantType", "REFRESH",
        "OAuthRefreshTokenURL", server.url() + "/oauth2/refresh"), "OAuthRefreshToken", "rt.app"), new Row());
    assertEquals(1, rows.length);
    assertEquals("refresh.app.rt.app", rows[0].get("OAuthAccessToken"));
  }

  @Test
  void saml1GrantSendsTheFederatedAssertion() throws Exception {
    Row settings = settings("authscheme", "AzurePassword", "User", "bob@adfs.contoso.com", "Password", "pw");
    // The authenticator runs first to put the SAML assertion into props; pushOAuthParams then
    // sends it, and the token echoes it.
    Row props = new AzureAuthenticator().execute(new PipelineState(new ConnectionSettings(new DriverConnection(settings)), new Row()));
    new OAuthHandler().pushOAuthParams(command(settings), props);
    assertEquals("token.app." + props.get("assertion"), props.get("OAuthAccessToken"));
  }

  @Test
  void jwtCertificateStandsInForTheClientSecret(@TempDir Path dir) throws Exception {
    String pfx = AzureAuthenticatorTest.pfx(dir);
    Row out = new Row();
    // An empty secret with a JWT certificate is accepted, and the token ends with the
    // certificate's SHA-1 thumbprint in base64url, showing a signed assertion was sent.
    new OAuthHandler().pushOAuthParams(command(settings("authscheme", "OAuthClient", "OAuthClientSecret", "",
        "OAuthJWTCert", pfx, "OAuthJWTCertType", "PFXFILE", "OAuthJWTCertPassword", "secret1")), out);
    KeyStore store = KeyStore.getInstance("PKCS12");
    store.load(new FileInputStream(pfx), "secret1".toCharArray());
    byte[] thumbprint = MessageDigest.getInstance("SHA-1").digest(store.getCertificate("app").getEncoded());
    assertEquals("token.app." + Base64.getUrlEncoder().withoutPadding().encodeToString(thumbprint), out.get("OAuthAccessToken"));
  }

  @Test
  void settingErrors() {
    // OAuthClient with an empty secret and no certificate is rejected.
    Command noSecret = command(settings("authscheme", "OAuthClient", "OAuthClientSecret", ""));
    assertEquals("The OAuthClientId and OAuthClientSecret values must be specified.", assertThrows(DriverException.class,
        () -> new OAuthHandler().pushOAuthParams(noSecret, new Row())).getMessage());
    // An empty token URL fails even when only the authorization URL is wanted.
    Command noUrl = command(settings("OAuthAccessTokenUrl", ""));
    assertEquals("The OAuthAccessTokenURL must be specified.", assertThrows(DriverException.class,
        () -> new OAuthHandler().sendOAuthParams(noUrl, new Row())).getMessage());
    OAuthHandler handler = new OAuthHandler();
    // An unsupported signature method is rejected before any request.
    handler.signatureMethod = "MD5";
    assertTrue(assertThrows(ConfigException.class, () -> handler.pushOAuthParams(command(settings()), new Row()))
        .getMessage().startsWith("SignMethod should be"));
  }

  @Test
  void authorizationUrl() throws Exception {
    Row out = new Row();
    new OAuthHandler().sendOAuthParams(command(settings()), out);
    // Without PKCE the URL carries only the response type, client id and URL-encoded redirect, and
    // no verifier is stored.
    assertEquals("https://login.test/authorize?response_type=code&client_id=app&redirect_uri=http%3A%2F%2F127.0.0.1%3A9%2Fcb",
        out.get("url"));
    assertNull(out.get("PKCEVerifier"));

    Row pkce = new Row();
    new OAuthHandler().sendOAuthParams(command(settings("UsePKCE", "true")), pkce);
    // The challenge is the base64url (no padding) SHA-256 of the ASCII verifier, placed at the end
    // with method S256.
    byte[] hash = MessageDigest.getInstance("SHA-256").digest(pkce.get("PKCEVerifier").getBytes(StandardCharsets.US_ASCII));
    assertTrue(pkce.get("url").endsWith("&code_challenge=" + Base64.getUrlEncoder().withoutPadding().encodeToString(hash)
        + "&code_challenge_method=S256"), pkce.get("url"));
  }

  @Test
  void oauth1Exchange() throws Exception {
    // OAuth 1.0: the request token URL carries "app:scope=all", and with PushExtraOAuthParams the
    // scope comes back in the output as "all".
    Row settings = settings("OAuthVersion", "1.0", "OAuthRequestTokenUrl", server.url() + "/oauth1/request?app:scope=all",
        "OAuthAccessTokenUrl", server.url() + "/oauth1/access");
    Row out = new Row();
    new OAuthHandler().sendOAuthParams(command(settings, "PushExtraOAuthParams", "true"), out);
    assertEquals("https://login.test/authorize?oauth_token=request.app", out.get("url"));
    assertEquals("secret.request.app", out.get("AuthKey"));
    assertEquals("all", out.get("scope"));

    Row tokens = new Row();
    // The access step takes the request token and secret from the first step plus the verifier;
    // both returned values contain them.
    new OAuthHandler().pushOAuthParams(command(settings, "AuthToken", out.get("AuthToken"), "AuthSecret", out.get("AuthKey"),
        "Verifier", "v1"), tokens);
    assertEquals("access.v1.request.app", tokens.get("OAuthAccessToken"));
    assertEquals("secret.access.v1.request.app", tokens.get("OAuthAccessTokenSecret"));
  }
}
