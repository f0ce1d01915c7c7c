/*
 * Copies a connection's OAuth settings into an OAuth row under the names the OAuth parts read.
 */
package QuaneRo;

public class OAuthConfig {
  public static final String defaultSignatureMethod = "HMAC-SHA1";

  // the setting's name, then the row's name where it differs
  private static final String[][] NAMES = {{"OAuthClientId", "client_id"},
      {"OAuthClientSecret", "client_secret"}, {"CallbackURL", "callback_url"}, {"Scope"},
      {"OAuthGrantType", "granttype"},
      {"OAuthRequestTokenUrl"}, {"OAuthRefreshTokenURL"}, {"UsePKCE"}, {"PKCEVerifier"},
      {"User"}, {"Password"}, {"OAuthJWTCert"}, {"OAuthJWTCertType"}, {"OAuthJWTCertPassword"},
      {"OAuthJWTSubject"}};

  public static void pushSettings(SettingsSource settings, Row row, String paramSeparator,
      String paramEncoding, String signatureMethod) {
    for (String[] names : NAMES) {
      String value = settings.getSetting(names[0]);
      if (!Strings.isNullOrEmpty(value)) {
        row.set(names[names.length - 1], value);
      }
    }
    row.set("SignMethod", signatureMethod);
  }
}
