/*
 * Obtains an OAuth access token for a request. It merges endpoint parameters into the connection
 * row, checks the enumerated settings and fills in defaults, builds an OAuthToken from the row and
 * the request, and sends the token request through OAuthHelper. It then copies the results back
 * onto the request as parameters. The row is changed in place and shared with AuthHelper and
 * OAuthHelper, so validation and defaulting run before normalizeRow and isLegacy read it. The call
 * ends with r.finish(), after every output parameter has been set.
 */
package QuaneRo;

import java.util.Enumeration;

public class AccessTokenProcessor implements AuthProvider {
	@Override
	public String getId() {
		return "";
	}

	@Override
	public void authenticate(AuthRequest r) throws AuthException {
		Row row = r.getRow();
		// Endpoint parameters are merged into the row first, so every check below sees them.
		Strings.applyParameters(r.getEndpoint(), row, false);

		AuthHelper.applyRow(r, row);

		// Validate connection parameter values and fill in defaults.
		if (!Strings.isNullOrEmpty(row.get("OAuthVersion")) && !Strings.equalsValue(row.get("OAuthVersion"), "1.0") && !Strings.equalsValue(row.get("OAuthVersion"), "2.0")) {
			throw new ConfigException("OAuthVersion should be set to one of these values: 1.0,2.0");
		}
		if (Strings.isNullOrEmpty(row.get("SignMethod"))) {
			row.put("SignMethod", "HMAC-SHA1");
		} else if (!Strings.isNullOrEmpty(row.get("SignMethod")) && !Strings.equalsValue(row.get("SignMethod"), "HMAC-SHA1") && !Strings.equalsValue(row.get("SignMethod"), "HMAC-SHA256") && !Strings.equalsValue(row.get("SignMethod"), "RSA-SHA1") && !Strings.equalsValue(row.get("SignMethod"), "PLAINTEXT")) {
			throw new ConfigException("SignMethod should be set to one of these values: HMAC-SHA1,PLAINTEXT");
		}
		if (!Strings.isNullOrEmpty(row.get("GrantType")) && !Strings.equalsValue(row.get("GrantType"), "CODE") && !Strings.equalsValue(row.get("GrantType"), "PASSWORD") && !Strings.equalsValue(row.get("GrantType"), "CLIENT") && !Strings.equalsValue(row.get("GrantType"), "REFRESH") && !Strings.equalsValue(row.get("GrantType"), "SAML_1")) {
			throw new ConfigException("GrantType should be set to one of these values: CODE,PASSWORD,CLIENT,REFRESH, SAML_1");
		}
		// A blank timeout becomes "60", and the blank proxy and firewall settings below get their
		// defaults. A non-blank value outside a listed set throws ConfigException before any
		// request is made.
		if (Strings.isNullOrEmpty(row.get("timeout"))) {
			row.put("timeout", "60");
		}
		if (Strings.isNullOrEmpty(row.get("proxy_auto"))) {
			row.put("proxy_auto", "FALSE");
		} else if (!Strings.isNullOrEmpty(row.get("proxy_auto")) && !Strings.equalsValue(row.get("proxy_auto"), "TRUE") && !Strings.equalsValue(row.get("proxy_auto"), "FALSE")) {
			throw new ConfigException("proxy_auto should be set to one of these values: TRUE,FALSE");
		}
		if (Strings.isNullOrEmpty(row.get("proxy_authscheme"))) {
			row.put("proxy_authscheme", "BASIC");
		} else if (!Strings.isNullOrEmpty(row.get("proxy_authscheme")) && !Strings.equalsValue(row.get("proxy_authscheme"), "BASIC") && !Strings.equalsValue(row.get("proxy_authscheme"), "DIGEST") && !Strings.equalsValue(row.get("proxy_authscheme"), "NONE") && !Strings.equalsValue(row.get("proxy_authscheme"), "NTLM") && !Strings.equalsValue(row.get("proxy_authscheme"), "NEGOTIATE")) {
			throw new ConfigException("proxy_authscheme should be set to one of these values: BASIC,DIGEST,NONE,NTLM,NEGOTIATE");
		}
		if (Strings.isNullOrEmpty(row.get("proxy_ssltype"))) {
			row.put("proxy_ssltype", "AUTO");
		} else if (!Strings.isNullOrEmpty(row.get("proxy_ssltype")) && !Strings.equalsValue(row.get("proxy_ssltype"), "AUTO") && !Strings.equalsValue(row.get("proxy_ssltype"), "ALWAYS") && !Strings.equalsValue(row.get("proxy_ssltype"), "NEVER") && !Strings.equalsValue(row.get("proxy_ssltype"), "TUNNEL")) {
			throw new ConfigException("proxy_ssltype should be set to one of these values: AUTO, ALWAYS, NEVER, TUNNEL");
		}
		if (Strings.isNullOrEmpty(row.get("firewall_type"))) {
			row.put("firewall_type", "NONE");
		} else if (!Strings.isNullOrEmpty(row.get("firewall_type")) && !Strings.equalsValue(row.get("firewall_type"), "NONE") && !Strings.equalsValue(row.get("firewall_type"), "TUNNEL") && !Strings.equalsValue(row.get("firewall_type"), "SOCKS4") && !Strings.equalsValue(row.get("firewall_type"), "SOCKS5")) {
			throw new ConfigException("firewall_type should be set to one of these values: NONE,TUNNEL,SOCKS4,SOCKS5");
		}
		if (Strings.isNullOrEmpty(row.get("granttype"))) { 
			row.put("granttype", "CODE"); 
		}

		// Normalization runs after the defaults are in place. isLegacy then decides between the
		// oauth1 requestToken path and the sendRequest path further down.
		OAuthHelper.normalizeRow(row);
		boolean oauth1 = OAuthHelper.isLegacy(row);

		// The token URL is checked only after normalizeRow has run on the row.
		if (Strings.isNullOrEmpty(row.get("OAuthAccessTokenUrl"))) {
			throw new ConfigException("The attribute OAuthAccessTokenUrl is required by GetAccessToken.");
		}

		// Create token object and take missing values from the request parameters.
		OAuthToken token = AuthHelper.createToken(r, row);
		// Request parameters fill only the token fields that createToken left empty, so a value
		// already taken from the row always wins.
		if (Strings.isNullOrEmpty(token.getAccessToken())) {
			if (!Strings.isNullOrEmpty(r.getParameter("authtoken"))) {
				token.setAccessToken(r.getParameter("authtoken"));
			}
		}
		if (Strings.isNullOrEmpty(token.getAccessTokenSecret())) {
			if (!Strings.isNullOrEmpty(r.getParameter("authkey"))) {
				token.setAccessTokenSecret(r.getParameter("authkey"));
			}
		}
		if (Strings.isNullOrEmpty(token.getVerifier())) {
			if (!Strings.isNullOrEmpty(r.getParameter("oauthverifier"))) {
				token.setVerifier(r.getParameter("oauthverifier"));
			}
		}
		// fill and applyToken run after the fallbacks, so they see the token with those values
		// already set.
		token.fill(r);

		// Apply connection properties to token.
		AuthHelper.applyToken(token, row);

		String grantType = token.getGrantType();

		// Client grant without user name and client secret: get the token using basic auth.
		if (grantType.equalsIgnoreCase("client") && Strings.isNullOrEmpty(token.getUserName())
		&& Strings.isNullOrEmpty(token.getClientSecret())) {
			// Example: GrantType CLIENT with no user name and no client secret sets
			// useBasicAuthToGetToken; supplying either one leaves the option unset.
			token.setOption("useBasicAuthToGetToken");
		}

		// The refresh grant uses OAuthRefreshTokenURL, falling back to the token URL.
        if (Strings.equalsValue(grantType, "refresh")) {
			// If OAuthRefreshTokenURL is blank, the refresh URL is the token's own URL.
			token.setRefreshUrl(Strings.defaultIfEmpty(row.get("OAuthRefreshTokenURL"), token.getUrl()));
        }

		// PKCE is not used for the refresh grant.
		String authMode = Strings.defaultIfEmpty(r.getParameter("AuthMode"), "APP").toUpperCase();
		// AuthMode defaults to APP and is upper-cased, so "web" and "WEB" take the same branch.
		// UsePKCE defaults to false when unset.
		boolean usePkce = Strings.toBoolean(row.get("UsePKCE"), false) && !Strings.equalsValue(grantType, "refresh");
		if (usePkce) {
			token.setPkce(true);
			String pkceVerifier = row.get("PKCEVerifier");
			// In WEB mode a PKCEVerifier must be configured; in other modes it is passed on only
			// when present.
			if (authMode.equals("WEB")) {
				if (Strings.isNullOrEmpty(pkceVerifier))
					throw new ConfigException("PKCEVerifier is required when getting access tokens with UsePKCE=true");
				token.setPkceVerifier(pkceVerifier);
			} else if (!Strings.isNullOrEmpty(pkceVerifier))
				token.setPkceVerifier(pkceVerifier);
		}

		// Issue the web request and parse results.
		if (oauth1)
			OAuthHelper.requestToken(token, r, true);
		else { 
			// APP mode with any grant other than client passes 1 as the last argument. WEB mode,
			// and the client grant in any mode, pass 0.
			if (authMode.equals("APP") && !grantType.equalsIgnoreCase("client"))
				OAuthHelper.sendRequest(token, r, true, 1);
			else
				OAuthHelper.sendRequest(token, r, true, 0);
		}

		// Set return values
		if (!Strings.isNullOrEmpty(token.getAccessToken()))
			r.setParameter("OAuthAccessToken", token.getAccessToken());
		if (!Strings.isNullOrEmpty(token.getAccessTokenSecret()))
			r.setParameter("OAuthAccessTokenSecret", token.getAccessTokenSecret());
		// Map "expires_in" and "refresh_token" to "ExpiresIn" and "OAuthRefreshToken";
		// forward the other returned values when forwarding is enabled.
		for (Enumeration<String> keys = token.getResponseParams().keys(); keys.hasMoreElements();) {
			// Response keys are matched case-insensitively. expires_in and refresh_token are
			// always copied under their new names; other keys are copied only when shouldForward
			// allows it.
			String key = keys.nextElement();
			if (key.equalsIgnoreCase("expires_in")) {
				r.setParameter("ExpiresIn", token.getResponseParams().get(key));
			} else if (key.equalsIgnoreCase("refresh_token")) {
				r.setParameter("OAuthRefreshToken", token.getResponseParams().get(key));
			} else {
				if (AuthHelper.shouldForward(r)) {
					AuthHelper.forwardParameter(r, key, token.getResponseParams().get(key));
				}
			}
		}
		// finish is reached only after all outputs are set; an exception thrown above skips it.
		r.finish();
	}
}
