/*
 * Validates and completes OAuth settings for an operation that returns a user authorization URL.
 * The request's inputs are merged into its configuration, and each enumerated setting is either
 * defaulted when empty or checked against its allowed values, with an unknown value raising an
 * exception. If the flow is prepared and not skipped, an authorization URL and a client id are
 * required. A client is then built and configured, and optional PKCE is applied. The URL, tokens,
 * verifier and, for version 1.0, token parameters are written as outputs before the request is
 * finished.
 */
package QuaneRo;

import java.util.Enumeration;

public class OAuthRequestValidator implements OperationHandler {

  @Override
  public String getName() {
    return "";
  }

  @Override
  public void authorize(OperationContext request) throws OperationException {
    ConfigProperties oauthProps = request.getConfig();
    // Inputs are merged into the configuration, so every check below reads the combined settings.
    oauthProps.merge(request.getInputs());
    // An empty version is accepted; any other value must match 1.0 or 2.0 through sameText.
    if (!TextUtil.isEmpty(oauthProps.get("OAuthVersion")) && !TextUtil.sameText(oauthProps.get("OAuthVersion"), "1.0") && !TextUtil.sameText(oauthProps.get("OAuthVersion"), "2.0")) {
      throw new InvalidSettingException("OAuthVersion should be set to one of these values: 1.0,2.0");
    }
    OAuthSupport.applyDefaults(request, oauthProps);
    // Each block below follows one pattern: an empty value gets the default, a listed value
    // passes, and anything else throws.
    if (TextUtil.isEmpty(oauthProps.get("SignMethod"))) {
      oauthProps.set("SignMethod", "HMAC-SHA1");
    } else if (!TextUtil.isEmpty(oauthProps.get("SignMethod")) && !TextUtil.sameText(oauthProps.get("SignMethod"), "HMAC-SHA1") && !TextUtil.sameText(oauthProps.get("SignMethod"), "HMAC-SHA256") && !TextUtil.sameText(oauthProps.get("SignMethod"), "RSA-SHA1") && !TextUtil.sameText(oauthProps.get("SignMethod"), "PLAINTEXT")) {
      throw new InvalidSettingException("SignMethod should be set to one of these values: HMAC-SHA1,RSA-SHA1,PLAINTEXT");
    }
    if (TextUtil.isEmpty(oauthProps.get("ResponseType"))) {
      oauthProps.set("ResponseType", "CODE");
    } else if (!TextUtil.isEmpty(oauthProps.get("ResponseType")) && !TextUtil.sameText(oauthProps.get("ResponseType"), "CODE") && !TextUtil.sameText(oauthProps.get("ResponseType"), "IMPLICIT")) {
      // This setting fails with an OperationException tagged OAuth rather than an
      // InvalidSettingException.
      throw new OperationException("OAuth", "ResponseType should be set to one of these values: CODE,IMPLICIT");
    }
    if (TextUtil.isEmpty(oauthProps.get("CallbackUrl"))) {
      oauthProps.set("CallbackUrl", "http://127.0.0.1/");
    }
    if (TextUtil.isEmpty(oauthProps.get("timeout"))) {
      oauthProps.set("timeout", "60");
    }
    if (TextUtil.isEmpty(oauthProps.get("proxy_auto"))) {
      oauthProps.set("proxy_auto", "FALSE");
    } else if (!TextUtil.isEmpty(oauthProps.get("proxy_auto")) && !TextUtil.sameText(oauthProps.get("proxy_auto"), "TRUE") && !TextUtil.sameText(oauthProps.get("proxy_auto"), "FALSE")) {
      throw new InvalidSettingException("proxy_auto should be set to one of these values: TRUE,FALSE");
    }
    if (TextUtil.isEmpty(oauthProps.get("proxy_authscheme"))) {
      oauthProps.set("proxy_authscheme", "BASIC");
    } else if (!TextUtil.isEmpty(oauthProps.get("proxy_authscheme")) && !TextUtil.sameText(oauthProps.get("proxy_authscheme"), "BASIC") && !TextUtil.sameText(oauthProps.get("proxy_authscheme"), "DIGEST") && !TextUtil.sameText(oauthProps.get("proxy_authscheme"), "NONE") && !TextUtil.sameText(oauthProps.get("proxy_authscheme"), "NTLM") && !TextUtil.sameText(oauthProps.get("proxy_authscheme"), "NEGOTIATE")) {
      throw new InvalidSettingException("proxy_authscheme should be set to one of these values: BASIC,DIGEST,NONE,NTLM,NEGOTIATE");
    }
    if (TextUtil.isEmpty(oauthProps.get("proxy_ssltype"))) {
      oauthProps.set("proxy_ssltype", "AUTO");
    } else if (!TextUtil.isEmpty(oauthProps.get("proxy_ssltype")) && !TextUtil.sameText(oauthProps.get("proxy_ssltype"), "AUTO") && !TextUtil.sameText(oauthProps.get("proxy_ssltype"), "ALWAYS") && !TextUtil.sameText(oauthProps.get("proxy_ssltype"), "NEVER") && !TextUtil.sameText(oauthProps.get("proxy_ssltype"), "TUNNEL")) {
      throw new InvalidSettingException("proxy_ssltype should be set to one of these values: AUTO, ALWAYS, NEVER, TUNNEL");
    }
    if (TextUtil.isEmpty(oauthProps.get("firewall_type"))) {
      oauthProps.set("firewall_type", "NONE");
    } else if (!TextUtil.isEmpty(oauthProps.get("firewall_type")) && !TextUtil.sameText(oauthProps.get("firewall_type"), "NONE") && !TextUtil.sameText(oauthProps.get("firewall_type"), "TUNNEL") && !TextUtil.sameText(oauthProps.get("firewall_type"), "SOCKS4") && !TextUtil.sameText(oauthProps.get("firewall_type"), "SOCKS5")) {
      throw new InvalidSettingException("firewall_type should be set to one of these values: NONE,TUNNEL,SOCKS4,SOCKS5");
    }
    OAuthFlow.prepare(oauthProps);
    // When shouldSkip holds, the method returns before any output is set and without calling
    // finish.
    if (OAuthFlow.shouldSkip(oauthProps)) {
      return;
    }
    if (TextUtil.isEmpty(oauthProps.get("OAuthAuthorizationUrl"))) {
      throw new OperationException("OAuthOps", "The attribute OAuthAuthorizationUrl is required by GetUserAuthorizationURL.");
    }
    // Either the OAuthClientId setting or the client_id setting satisfies this requirement.
    if (TextUtil.isEmpty(oauthProps.get("OAuthClientId")) && TextUtil.isEmpty(oauthProps.get("client_id"))) {
      throw new OperationException("OAuthOps", "The attribute OAuthClientId is required by GetUserAuthorizationURL.");
    }
    OAuthClient client = OAuthSupport.createClient(request, oauthProps);
    client.bind(request);
    // PKCE stays off unless UsePKCE reads as true; false is the fallback passed to toBoolean.
    boolean usePkce = TextUtil.toBoolean(oauthProps.get("UsePKCE"), false);
    if (usePkce) {
      client.setUsePkce(true);
      String pkceVerifier = oauthProps.get("PKCEVerifier");
      // A supplied verifier is handed to the client; an empty one leaves the client's verifier
      // untouched.
      if (!TextUtil.isEmpty(pkceVerifier)) {
        client.setPkceVerifier(pkceVerifier);
      }
    }
    OAuthSupport.configureClient(client, oauthProps);
    request.setOutput("url", OAuthFlow.buildAuthorizationUrl(client, request, true));
    // AuthToken is output only when it is non-empty and the version is not 2.0.
    if (!TextUtil.isEmpty(client.getAuthToken()) && !oauthProps.get("OAuthVersion").equals("2.0")) {
      request.setOutput("AuthToken", client.getAuthToken());
    }
    if (!TextUtil.isEmpty(client.getAuthKey())) {
      request.setOutput("AuthKey", client.getAuthKey());
    }
    if (usePkce) {
      // Returns the verifier in use, whether it was supplied or kept by the client.
      request.setOutput("PKCEVerifier", client.getPkceVerifier());
    }
    if (oauthProps.get("OAuthVersion").equals("1.0")) {
      // Token parameters are copied only for version 1.0, and only when the request has parameter
      // output.
      if (OAuthSupport.hasParameterOutput(request)) {
        Enumeration<String> tokenParams = client.getTokenParameters().keys();
        while (tokenParams.hasMoreElements()) {
          String key = tokenParams.nextElement();
          String value = client.getTokenParameters().get(key);
          // strip a prefix ending in ':'
          if (key.indexOf(':') > 0) {
            // For example, the key oauth:token becomes token; a colon at position 0 is kept, since
            // indexOf must be above 0.
            key = key.substring(key.indexOf(':') + 1);
          }
          OAuthSupport.addParameter(request, key, value);
        }
      }
    }
    // finish runs only on this path, after all outputs are set.
    request.finish();
  }
}
