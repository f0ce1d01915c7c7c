/*
 * The user authorization step: builds the authorization URL (client id, redirect URI, scope,
 * state, and the S256 code_challenge under PKCE). For OAuth 1.0 the URL carries a request token.
 */
package QuaneRo;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

public class OAuthFlow {
  public static void prepare(Row props) {
    OAuthHelper.normalizeRow(props);
  }

  /**
   * Grants without a user sign-in (client, password, refresh...) have no authorization URL.
   */
  public static boolean shouldSkip(Row props) {
    String grant = props.get("granttype");
    return !Strings.isNullOrEmpty(grant) && !Strings.equalsValue(grant, "CODE") && !Strings.equalsValue(grant, "IMPLICIT");
  }

  /**
   * fetchRequestToken: for OAuth 1.0, gets the request token first instead of using AuthToken.
   */
  public static String buildAuthorizationUrl(OAuthClient client, OperationContext request, boolean fetchRequestToken)
      throws AuthException {
    Row s = client.settings;
    String authorizationUrl = s.get("OAuthAuthorizationUrl");
    StringBuilder url = new StringBuilder(authorizationUrl).append(authorizationUrl.indexOf('?') < 0 ? '?' : '&');
    if (OAuthHelper.isLegacy(s)) {
      if (fetchRequestToken) {
        OAuthHelper.requestToken(client, request, false);
      }
      OAuthHelper.add(url, "oauth_token", client.accessToken);
      return url.toString();
    }
    OAuthHelper.add(url, "response_type", Strings.equalsValue(s.get("ResponseType"), "IMPLICIT") ? "token" : "code");
    OAuthHelper.add(url, "client_id", s.get("client_id"));
    OAuthHelper.add(url, "redirect_uri", s.get("CallbackUrl"));
    OAuthHelper.add(url, "scope", s.get("scope"));
    OAuthHelper.add(url, "state", s.get("State"));
    if (client.pkce) {
      Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
      if (Strings.isNullOrEmpty(client.pkceVerifier)) {
        byte[] random = new byte[32];
        new SecureRandom().nextBytes(random);
        client.pkceVerifier = base64.encodeToString(random);
      }
      try {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(client.pkceVerifier.getBytes(StandardCharsets.US_ASCII));
        OAuthHelper.add(url, "code_challenge", base64.encodeToString(hash));
      } catch (GeneralSecurityException e) {
        throw new AuthException("OAuth", e.getMessage());
      }
      OAuthHelper.add(url, "code_challenge_method", "S256");
    }
    return url.toString();
  }
}
