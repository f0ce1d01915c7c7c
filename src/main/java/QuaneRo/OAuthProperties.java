/*
 * The OAuth values of an Azure connection: the OAuth settings, and the authorization and token
 * URLs of its environment and tenant unless the connection sets them.
 */
package QuaneRo;

public class OAuthProperties {
  private static final String[][] HOSTS = {{"GLOBAL", "login.microsoftonline.com"},
      {"CHINA", "login.chinacloudapi.cn"},
      {"USGOVT", "login.microsoftonline.us"}};

  public static void apply(Row row, ConnectionSettings settings) {
    OAuthConfig.pushSettings(settings, row, null, null, OAuthConfig.defaultSignatureMethod);
    String host = HOSTS[0][1];
    for (String[] h : HOSTS) {
      if (h[0].equalsIgnoreCase(settings.getProperty("AzureEnvironment"))) {
        host = h[1];
      }
    }
    String base = "https://" + host + "/"
        + Strings.defaultIfEmpty(settings.getProperty(PropertyKeys.AZURE_TENANT), "common") + "/oauth2/";
    row.set("OAuthAuthorizationUrl", Strings.defaultIfEmpty(settings.getProperty("OAuthAuthorizationUrl"), base + "authorize"));
    row.set("OAuthAccessTokenUrl", Strings.defaultIfEmpty(settings.getProperty("OAuthAccessTokenUrl"), base + "token"));
  }
}
