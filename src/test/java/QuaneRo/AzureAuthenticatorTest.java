/*
 * Tests an Azure authenticator that turns connection settings and pipeline input into a Row of
 * OAuth properties, and its static JWT assertion builder. The settings and execute helpers build a
 * ConnectionSettings from name/value pairs through OAuthTest.row and run one execute call on a
 * fresh PipelineState, so no state carries between calls. The password-grant test points the token
 * URL at a local SignInServer. The JWT test creates a PKCS12 file with the JDK's keytool and
 * checks the signature and header against that file's certificate.
 */
package QuaneRo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.Certificate;
import java.util.Base64;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AzureAuthenticatorTest {
  /**
   * Arguments are read as name, value, name, value; an odd count fails in OAuthTest.row with an
   * index error.
   */
  static ConnectionSettings settings(String... namesAndValues) {
    return new ConnectionSettings(new DriverConnection(OAuthTest.row(new Row(), namesAndValues)));
  }

  static Row execute(ConnectionSettings settings, String... input) throws Exception {
    return new AzureAuthenticator().execute(new PipelineState(settings, OAuthTest.row(new Row(), input)));
  }

  @Test
  void openIdScope() throws Exception {
    // With UseOIDCProtocol set, the result carries the OpenID scope and endpoint version 2.0, and
    // the token URL is built from the AzureTenant value, here "contoso".
    Row props = execute(settings("authscheme", "AzureAD", "AzureTenant", "contoso"), "UseOIDCProtocol", "true");
    assertEquals("openid offline_access", props.get("scope"));
    assertEquals("2.0", props.get("oauthendpointversion"));
    assertEquals("https://login.microsoftonline.com/contoso/oauth2/token", props.get("OAuthAccessTokenUrl"));
    // The same input without AzureTenant cannot build that URL and fails with a ProviderException.
    assertEquals(196611, assertThrows(ProviderException.class,
        () -> execute(settings("authscheme", "AzureAD"), "UseOIDCProtocol", "true")).getCode());
  }

  @Test
  void azurePasswordGrant() throws Exception {
    try (SignInServer server = new SignInServer()) {
      String tokenUrl = server.url() + "/contoso/oauth2/token";
      // This user name yields the plain password grant, with no assertion in the result.
      Row managed = execute(settings("authscheme", "AzurePassword", "User", "ann@contoso.com", "Password", "pw",
          "OAuthAccessTokenUrl", tokenUrl));
      assertEquals("password", managed.get("GrantType"));
      assertNull(managed.get("assertion"));

      // Only the user name differs from the call above, yet here the grant becomes saml_1 and an
      // assertion naming the user is added.
      Row federated = execute(settings("authscheme", "AzurePassword", "User", "bob@adfs.contoso.com", "Password", "pw",
          "OAuthAccessTokenUrl", tokenUrl));
      assertEquals("saml_1", federated.get("GrantType"));
      // The assertion is standard (not URL-safe) Base64 of UTF-8 XML.
      String assertion = new String(Base64.getDecoder().decode(federated.get("assertion")), StandardCharsets.UTF_8);
      assertTrue(assertion.startsWith("<saml:Assertion"), assertion);
      assertTrue(assertion.contains(">bob@adfs.contoso.com</saml:NameIdentifier>"), assertion);
    }
  }

  // a PKCS12 file with the key and certificate CN=App,O=Test (alias app, password secret1)
  static String pfx(Path dir) throws Exception {
    String pfx = dir.resolve("app.pfx").toString();
    // Runs keytool from the running JDK's java.home, so the test does not rely on PATH; inheritIO
    // sends keytool's output to the test console.
    Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
        "-genkeypair", "-alias", "app", "-keyalg", "RSA", "-dname", "CN=App,O=Test", "-storetype", "PKCS12",
        "-keystore", pfx, "-storepass", "secret1", "-keypass", "secret1").inheritIO().start();
    // Any non-zero exit fails the test here, before a missing or partial file is used.
    assertEquals(0, keytool.waitFor());
    return pfx;
  }

  @Test
  void jwtAssertion(@TempDir Path dir) throws Exception {
    // With no OAuthJWTCert set, the builder throws, and its message names the auth scheme.
    ProviderException missing = assertThrows(ProviderException.class,
        () -> AzureAuthenticator.buildJwtAssertion(settings("authscheme", "AzureServicePrincipalCert")));
    assertEquals(196610, missing.getCode());
    assertTrue(missing.getMessage().contains("AzureServicePrincipalCert"));

    String pfx = pfx(dir);
    String jwt = AzureAuthenticator.buildJwtAssertion(settings("OAuthJWTCert", pfx, "OAuthJWTCertType", "PFXFILE",
        "OAuthJWTCertPassword", "secret1", "OAuthJWTSubject", "CN=App"));
    // The JWT has three dot-separated parts: header, payload and signature, each base64url.
    String[] parts = jwt.split("\\.");
    KeyStore store = KeyStore.getInstance("PKCS12");
    store.load(new FileInputStream(pfx), "secret1".toCharArray());
    Certificate cert = store.getCertificate("app");
    Signature signature = Signature.getInstance("SHA256withRSA");
    signature.initVerify(cert.getPublicKey());
    // The signature covers the ASCII bytes of "header.payload" and must verify with SHA256withRSA
    // under the certificate's public key.
    signature.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
    assertTrue(signature.verify(Base64.getUrlDecoder().decode(parts[2])));
    Base64.Encoder base64url = Base64.getUrlEncoder().withoutPadding();
    // The header's x5t must equal the base64url (no padding) SHA-1 digest of the certificate's DER
    // encoding.
    assertTrue(new String(Base64.getUrlDecoder().decode(parts[0]), StandardCharsets.UTF_8).contains("\"x5t\":\""
        + base64url.encodeToString(MessageDigest.getInstance("SHA-1").digest(cert.getEncoded())) + "\""));
  }
}
