/*
 * Steps of an OAuth request around its token: defaults of the row, the token made from the row,
 * and forwarding of the answer's other values as outputs (when PushExtraOAuthParams is true).
 */
package QuaneRo;

public class AuthHelper {
  public static void applyRow(OperationContext r, Row row) {
    row.set("OAuthVersion", Strings.defaultIfEmpty(row.get("OAuthVersion"), "2.0"));
  }

  public static OAuthClient createToken(OperationContext r, Row row) {
    OAuthClient token = new OAuthClient();
    token.accessToken = row.get("AuthToken");
    token.accessTokenSecret = row.get("AuthSecret");
    token.verifier = row.get("verifier");
    token.refreshToken = row.get("OAuthRefreshToken");
    return token;
  }

  public static void applyToken(OAuthToken token, Row row) {
    token.settings = row;
  }

  public static boolean shouldForward(OperationContext r) {
    return Strings.toBoolean(r.getRow().get("PushExtraOAuthParams"), false);
  }

  public static void forwardParameter(OperationContext r, String name, String value) {
    r.setParameter(name, value);
  }
}
