/*
 * Signing and key-transport settings: resolveAlgorithm names the JDK algorithm for a set of
 * security properties. The base uses plain RSA.
 */
package QuaneRo;

public class AuthSettings {
  public AuthSettings(Object file, Object options) {
  }

  protected String resolveAlgorithm(SecurityProperties properties) throws CryptoException {
    return "RSA";
  }
}
