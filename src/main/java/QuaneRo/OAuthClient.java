/*
 * The OAuthToken under the names the authorization URL part calls it by: AuthToken and AuthKey
 * are the token and its secret.
 */
package QuaneRo;

import java.util.Hashtable;

public class OAuthClient extends OAuthToken {
  public void bind(OperationContext request) {
    fill(request);
  }

  public void setUsePkce(boolean value) {
    setPkce(value);
  }

  public String getPkceVerifier() {
    return pkceVerifier;
  }

  public String getAuthToken() {
    return getAccessToken();
  }

  public String getAuthKey() {
    return getAccessTokenSecret();
  }

  public Hashtable<String, String> getTokenParameters() {
    return getResponseParams();
  }
}
