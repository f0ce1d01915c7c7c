/*
 * The state of one OAuth exchange: the OAuth row it was configured from, the token and secret,
 * the verifier (authorization code), PKCE, options and the other values of the answer.
 */
package QuaneRo;

import java.util.HashSet;
import java.util.Hashtable;

public class OAuthToken {
  Row settings = new Row();
  String accessToken;
  String accessTokenSecret;
  String verifier;
  String refreshToken;
  String refreshUrl;
  boolean pkce;
  String pkceVerifier;
  int timeout = 60;
  final HashSet<String> options = new HashSet<String>();
  final Hashtable<String, String> responseParams = new Hashtable<String, String>();

  public String getAccessToken() {
    return accessToken;
  }

  public void setAccessToken(String value) {
    accessToken = value;
  }

  public String getAccessTokenSecret() {
    return accessTokenSecret;
  }

  public void setAccessTokenSecret(String value) {
    accessTokenSecret = value;
  }

  public String getVerifier() {
    return verifier;
  }

  public void setVerifier(String value) {
    verifier = value;
  }

  /**
   * Takes the request's timeout (seconds).
   */
  public void fill(OperationContext r) {
    timeout = Strings.toInt(r.getRow().get("timeout"), 60);
  }

  public String getGrantType() {
    return settings.get("granttype");
  }

  public String getUserName() {
    return settings.get("user");
  }

  public String getClientSecret() {
    return settings.get("client_secret");
  }

  public String getUrl() {
    return settings.get("OAuthAccessTokenUrl");
  }

  public void setRefreshUrl(String value) {
    refreshUrl = value;
  }

  public void setOption(String name) {
    options.add(name);
  }

  public void setPkce(boolean value) {
    pkce = value;
  }

  public void setPkceVerifier(String value) {
    pkceVerifier = value;
  }

  public Hashtable<String, String> getResponseParams() {
    return responseParams;
  }
}
