/*
 * Builds a JWT signed RS256 with the key of a certificate from a PFX file (store type 0); its x5t
 * header is the certificate's SHA-1 thumbprint, its claims jti, nbf and exp.
 */
package QuaneRo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Collections;
import java.util.UUID;

public class JwtBuilder {
  private int encoding;
  private X509Certificate certificate;
  private PrivateKey key;

  // 2: base64url, as JWT parts are encoded; any other value: base64
  public void setEncoding(int value) {
    encoding = value;
  }

  /**
   * Takes the first certificate with a key whose subject is the given one or starts with it
   * ("*" for any).
   */
  public void setCertificate(int storeType, String store, String password, String subject) throws ProviderException {
    try {
      if (storeType != 0) {
        throw new GeneralSecurityException("The OAuthJWTCertType can't be opened here.");
      }
      KeyStore keys = KeyStore.getInstance("PKCS12");
      try (InputStream in = new FileInputStream(store)) {
        keys.load(in, password.toCharArray());
      }
      for (String alias : Collections.list(keys.aliases())) {
        X509Certificate c = (X509Certificate) keys.getCertificate(alias);
        String name = c.getSubjectX500Principal().getName() + ",";
        if (keys.isKeyEntry(alias) && (subject.equals("*") || name.toUpperCase().startsWith(subject.toUpperCase() + ","))) {
          certificate = c;
          key = (PrivateKey) keys.getKey(alias, password.toCharArray());
          return;
        }
      }
      throw new GeneralSecurityException("No certificate with a key matches the subject " + subject + ".");
    } catch (GeneralSecurityException | IOException e) {
      throw Errors.wrap(e, ErrorCategory.OAUTH);
    }
  }

  // java.security.KeyStore is the internal security API here: UseInternalSecurityAPI=true changes nothing
  public void setCertificateWithOptions(int storeType, String store, String password, String subject, String options)
      throws ProviderException {
    setCertificate(storeType, store, password, subject);
  }

  public String build() throws ProviderException {
    Base64.Encoder base64 = encoding == 2 ? Base64.getUrlEncoder().withoutPadding() : Base64.getEncoder();
    try {
      String x5t = base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(certificate.getEncoded()));
      long now = System.currentTimeMillis() / 1000;
      String header = "{\"alg\":\"RS256\",\"typ\":\"JWT\",\"x5t\":\"" + x5t + "\"}";
      String claims = "{\"jti\":\"" + UUID.randomUUID() + "\",\"nbf\":" + now + ",\"exp\":" + (now + 3600) + "}";
      String content = base64.encodeToString(header.getBytes(StandardCharsets.UTF_8)) + "."
          + base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8));
      Signature signature = Signature.getInstance("SHA256withRSA");
      signature.initSign(key);
      signature.update(content.getBytes(StandardCharsets.US_ASCII));
      return content + "." + base64.encodeToString(signature.sign());
    } catch (GeneralSecurityException e) {
      throw Errors.wrap(e, ErrorCategory.OAUTH);
    }
  }
}
