/*
 * Asks the sign-in host (the token URL's host) whether a user's realm is federated; if so, gets the
 * user's SAML assertion from the realm's WS-Trust endpoint into the response row (base64).
 */
package QuaneRo;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The reluctant .*? with DOTALL spans line breaks and stops at the nearest closing tag, so it
 * takes the first Assertion element only; either tag may carry its own namespace prefix, for
 * example saml:Assertion, and the two prefixes are not required to match.
 */
public class WsTrustClient {
  private static final Pattern ASSERTION = Pattern.compile("<(\\w+:)?Assertion\\b.*?</(\\w+:)?Assertion>", Pattern.DOTALL);

  // WS-Trust 2005 issue request with a user name token: {0} endpoint, {1} user, {2} password
  private static final String ENVELOPE = "<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\""
      + " xmlns:a=\"http://www.w3.org/2005/08/addressing\"><s:Header>"
      + "<a:Action s:mustUnderstand=\"1\">http://schemas.xmlsoap.org/ws/2005/02/trust/RST/Issue</a:Action>"
      + "<a:To s:mustUnderstand=\"1\">{0}</a:To><o:Security s:mustUnderstand=\"1\""
      + " xmlns:o=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">"
      + "<o:UsernameToken><o:Username>{1}</o:Username><o:Password>{2}</o:Password></o:UsernameToken>"
      + "</o:Security></s:Header><s:Body><t:RequestSecurityToken xmlns:t=\"http://schemas.xmlsoap.org/ws/2005/02/trust\">"
      + "<wsp:AppliesTo xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2004/09/policy\"><a:EndpointReference>"
      + "<a:Address>urn:federation:MicrosoftOnline</a:Address></a:EndpointReference></wsp:AppliesTo>"
      + "<t:KeyType>http://schemas.xmlsoap.org/ws/2005/05/identity/NoProofKey</t:KeyType>"
      + "<t:RequestType>http://schemas.xmlsoap.org/ws/2005/02/trust/Issue</t:RequestType>"
      + "</t:RequestSecurityToken></s:Body></s:Envelope>";

  /**
   * Returns false, leaving response untouched, when the realm answer's NameSpaceType is not
   * Federated (compared ignoring case); returns true only after an assertion is stored; failures
   * to send or parse come from OAuthHelper.
   */
  public static boolean resolveFederation(Row request, Row response, ConnectionSettings config) throws ProviderException {
    String user = request.get("user");
    URI tokenUrl = URI.create(request.get("OAuthAccessTokenUrl"));
    Row realm = OAuthHelper.parseJson(OAuthHelper.send(tokenUrl.getScheme() + "://" + tokenUrl.getRawAuthority()
        + "/common/userrealm/" + Strings.encodeUrl(user) + "?api-version=1.0", null, 60, 0, true));
    if (!Strings.equalsIgnoreCase(realm.get("NameSpaceType"), "Federated")) {
      return false;
    }
    // The same endpoint is both the address posted to and, escaped, the a:To header inside the
    // envelope.
    String endpoint = realm.get("federation_active_auth_url");
    // The endpoint, user and password fill {0}, {1} and {2}; each is escaped by xml first, so a
    // password holding & or < keeps the envelope well formed.
    String answer = OAuthHelper.send(endpoint, Strings.format(ENVELOPE, xml(endpoint), xml(user),
        xml(config.getProperty("Password"))), 60, 0, true, "Content-Type", "application/soap+xml; charset=utf-8");
    Matcher assertion = ASSERTION.matcher(answer);
    if (!assertion.find()) {
      throw Errors.create(ErrorCategory.OAUTH, "The federation service " + endpoint + " gave no SAML assertion.");
    }
    // The whole matched element, tags included, is turned into UTF-8 bytes and then base64, so the
    // stored value carries no raw markup.
    response.set("assertion", Base64.getEncoder().encodeToString(assertion.group().getBytes(StandardCharsets.UTF_8)));
    return true;
  }

  /**
   * Replaces & before < and > so the entities added later are not escaped again; quotes are left
   * alone, which is enough for element content, and text that defaultIfEmpty finds empty becomes
   * an empty string.
   */
  private static String xml(String text) {
    return Strings.defaultIfEmpty(text, "").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
