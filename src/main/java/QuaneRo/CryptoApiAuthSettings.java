/*
 * Settings for keys from a key store: PSS and OAEP properties pick the JDK's PSS signature or OAEP
 * key transport, anything else the base's plain RSA.
 */
package QuaneRo;

public class CryptoApiAuthSettings extends AuthSettings {
  private boolean cryptoApiEnabled;
  private String keyStore;
  private String keyAlias;
  private boolean pssEnabled;

  public CryptoApiAuthSettings(Object file, Object options) {
    super(file, options);
  }

  public void setCryptoApiEnabled(boolean flag) {
    cryptoApiEnabled = flag;
  }

  public void setKeyStore(String value) {
    keyStore = value;
  }

  public void setKeyAlias(String value) {
    keyAlias = value;
  }

  public void setPssEnabled(boolean value) {
    pssEnabled = value;
  }

  @Override
  protected String resolveAlgorithm(SecurityProperties p) throws CryptoException {
    if (pssEnabled || p.contains("UsePSS") || p.contains("RequirePSS")) {
      return "RSASSA-PSS";
    }
    if (p.contains("UseOAEP") || p.contains("RequireOAEP") || p.contains("OAEPRSAHashAlgorithm") ||
        p.contains("OAEPMGF1HashAlgorithm") || p.contains("OAEPParams")) {
      return "RSA/ECB/OAEPPadding";
    }
    return super.resolveAlgorithm(p);
  }
}
