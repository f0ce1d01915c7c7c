/*
 * The AuthHelper steps under the names the authorization URL part calls them by.
 */
package QuaneRo;

/**
 * Each method passes its arguments straight to one inherited AuthHelper step and returns that
 * step's result unchanged; createClient's result comes from createToken.
 */
public class OAuthSupport extends AuthHelper {
  public static void applyDefaults(OperationContext request, Row props) {
    applyRow(request, props);
  }

  public static OAuthClient createClient(OperationContext request, Row props) {
    return createToken(request, props);
  }

  public static void configureClient(OAuthClient client, Row props) {
    applyToken(client, props);
  }

  public static boolean hasParameterOutput(OperationContext request) {
    return shouldForward(request);
  }

  public static void addParameter(OperationContext request, String name, String value) {
    forwardParameter(request, name, value);
  }
}
