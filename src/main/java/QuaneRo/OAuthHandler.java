/*
 * Resolves OAuth configuration for a command and passes it to an OAuth processor that the command
 * runs. Each public entry point sets PushExtraOAuthParams to false and then follows the same
 * sequence. First loadOAuthSettings copies non-empty settings into the public fields. Then
 * writeOAuthFields copies those fields into outparams and reads the client credentials and grant
 * type back. After that, the URL and credential checks run and token parameters are copied in. The
 * fields are state shared by these steps, so the steps must run in this order, and a field keeps
 * its value from an earlier call when a later setting is empty.
 */
package QuaneRo;

public class OAuthHandler {

  public String callbackUrl = null;

  public String clientId = null;

  public String clientSecret = null;

  public String grantType = null;

  public String oauthVersion = null;

  public String authorizationUrl = null;

  public String accessTokenUrl = null;

  public String requestTokenUrl = null;

  public String refreshTokenUrl = null;

  /**
   * Passed, together with paramSeparator and signatureMethod, to OAuthConfig.pushSettings; this
   * class never fills it from settings.
   */
  public String paramEncoding = null;

  public String paramSeparator = null;

  public String signatureMethod = OAuthConfig.defaultSignatureMethod;

  public String jwtCertificate = null;

  public boolean useCDataCallback = false;

  /**
   * When set through setSettings, it is used instead of settings built from the command's
   * connection object.
   */
  protected SettingsSource settings = null;

  
  /**
   * Runs validateOAuthFields, then executes the command once with an AccessTokenProcessor; it
   * returns nothing.
   */
  public void pushOAuthParams(Command command, Row outparams) throws DriverException {
    outparams.set("PushExtraOAuthParams", "false");
    processOAuth(command, outparams, new AccessTokenProcessor());
  }

  /**
   * Same preparation as pushOAuthParams, but it calls executeAll and returns its rows.
   */
  public Row[] fetchOAuthRequests(Command command, Row outparams) throws DriverException {
    outparams.set("PushExtraOAuthParams", "false");
    return this.buildOAuthRequests(command, outparams, 
        new AccessTokenProcessor());
  }

  /**
   * Goes through prepareOAuth, which does not copy authmode, Verifier or State, and executes with
   * an OAuthRequestValidator.
   */
  public void sendOAuthParams(Command command, Row outparams) throws DriverException {
    outparams.set("PushExtraOAuthParams", "false");
    prepareOAuth(command, outparams, new OAuthRequestValidator());
  }

  /**
   * A setting overwrites a field only when it is non-empty, so an empty setting leaves the field's
   * earlier value in place.
   */
  protected void loadOAuthSettings(Command command, Row outparams) 
      throws DriverException {
    DriverConnection connection = (DriverConnection)command.getObject("connection");
    SettingsSource s = (settings != null) ? settings : new ConnectionSettings(connection);
    if (!StringUtil.isNullOrEmpty(s.getSetting("OAuthVersion"))) {
      oauthVersion = s.getSetting("OAuthVersion");
    }
    if (!StringUtil.isNullOrEmpty(s.getSetting("OAuthAuthorizationUrl"))) {
      authorizationUrl = s.getSetting("OAuthAuthorizationUrl");
    }
    if (!StringUtil.isNullOrEmpty(s.getSetting("OAuthAccessTokenUrl"))) {
      accessTokenUrl = s.getSetting("OAuthAccessTokenUrl");
    }
    if (!StringUtil.isNullOrEmpty(s.getSetting("OAuthRequestTokenUrl"))) {
      requestTokenUrl = s.getSetting("OAuthRequestTokenUrl");
    }
    if (!StringUtil.isNullOrEmpty(s.getSetting("OAuthRefreshTokenURL"))) {
      refreshTokenUrl = s.getSetting("OAuthRefreshTokenURL");
    }
    // The authscheme setting takes precedence over OAuthGrantType. For example, with authscheme
    // OAuthClient and OAuthGrantType CODE, grantType becomes Client. OAuthGrantType is read only
    // when authscheme is empty or matches none of these schemes.
    if (!StringUtil.isNullOrEmpty(s.getSetting("authscheme")) 
        && (StringUtil.equalsIgnoreCase("AzurePassword", s.getSetting("authscheme")) 
            || StringUtil.equalsIgnoreCase("OAuthPassword", s.getSetting("authscheme")))) {
      grantType = "Password";
    } else if (!StringUtil.isNullOrEmpty(s.getSetting("authscheme")) 
        && StringUtil.equalsIgnoreCase("OAuthClient", s.getSetting("authscheme"))) {
      grantType = "Client";
    } else if (!StringUtil.isNullOrEmpty(s.getSetting("authscheme")) 
        && StringUtil.equalsIgnoreCase("OAuthImplicit", s.getSetting("authscheme"))) {
      grantType = "Implicit";
    } else if (!StringUtil.isNullOrEmpty(s.getSetting("authscheme")) 
        && StringUtil.equalsIgnoreCase("OAuthSAML1", s.getSetting("authscheme"))) {
      grantType = "SAML_1";
    } else if (!StringUtil.isNullOrEmpty(s.getSetting("authscheme")) 
        && StringUtil.equalsIgnoreCase("OAuthSAML2", s.getSetting("authscheme"))) {
      grantType = "SAML_2";
    } else if (!StringUtil.isNullOrEmpty(s.getSetting("OAuthGrantType"))) {
      grantType = s.getSetting("OAuthGrantType");
    }

    if (!StringUtil.isNullOrEmpty(s.getSetting("oauthjwtcert"))) {
      jwtCertificate = s.getSetting("oauthjwtcert");
    }
  }

  /**
   * Must run after loadOAuthSettings, because it writes into outparams the fields that method
   * fills.
   */
  protected void writeOAuthFields(Command command, Row outparams) 
      throws DriverException {
    outparams.set("version", oauthVersion);
    outparams.set("OAuthAuthorizationUrl", authorizationUrl);
    outparams.set("OAuthAccessTokenUrl", accessTokenUrl);
    outparams.set("oauthversion", oauthVersion);
    outparams.set("useCDataCallback", String.valueOf(useCDataCallback));
    DriverConnection connection = (DriverConnection)command.getObject("connection");
    OAuthConfig.pushSettings(((settings != null) ? settings : 
        (new ConnectionSettings(connection))), 
        outparams, paramSeparator, paramEncoding, signatureMethod);

    // These are read back after pushSettings, so they hold whatever outparams contains at that
    // point, which may be null.
    clientId = outparams.get("client_id");
    clientSecret = outparams.get("client_secret");
    callbackUrl = outparams.get("callback_url");
    outparams.set("callbackurl", callbackUrl);

    // Grant type precedence is the command parameter granttype, then the outparams granttype, then
    // the value from loadOAuthSettings.
    if (!StringUtil.isNullOrEmpty(command.getParameter("granttype"))) {
      grantType = command.getParameter("granttype");
    } else if (!StringUtil.isNullOrEmpty(outparams.get("granttype"))) {
      grantType = outparams.get("granttype");
    }
  }

  protected void prepareOAuth(Command command, Row outparams, OAuthProcessor proc) 
      throws DriverException {

    loadOAuthSettings(command, outparams);
    writeOAuthFields(command, outparams);
    // Written after that precedence has been applied, so outparams carries the final grant type.
    outparams.set("granttype", grantType);

    // Only version 1.0 needs a request token URL; any other version, or an empty one, skips this
    // check.
    if (!StringUtil.isNullOrEmpty(oauthVersion) && oauthVersion.equals("1.0") 
        && StringUtil.isNullOrEmpty(requestTokenUrl)) {
      throw Errors.configurationError("The OAuthRequestTokenURL must be "
          + "specified when using OAuth version 1.0.");
    }
    if (StringUtil.isNullOrEmpty(accessTokenUrl)) {
      throw Errors.configurationError("The OAuthAccessTokenURL must be "
          + "specified.");
    }

    // For a refresh grant, the refresh URL replaces only the outparams entry; the accessTokenUrl
    // field keeps its own value.
    if (StringUtil.equalsIgnoreCase("REFRESH", grantType) && !StringUtil.isNullOrEmpty(refreshTokenUrl)) {
      outparams.set("OAuthAccessTokenUrl", refreshTokenUrl);
    }

    // Set tokens
    if (!StringUtil.isNullOrEmpty(command.getParameter("AuthToken"))) {
      outparams.set("AuthToken", command.getParameter("AuthToken"));
    }
    if (!StringUtil.isNullOrEmpty(command.getParameter("AuthSecret"))) {
      outparams.set("AuthSecret", command.getParameter("AuthSecret"));
    }
    if (!StringUtil.isNullOrEmpty(command.getParameter("OAuthVersion"))) {
      outparams.set("OAuthVersion", command.getParameter("OAuthVersion"));
    }

    // Runs last, so that grantType and the client fields already reflect every override.
    checkClientCredentials();

    command.execute(proc, outparams);
  }

  protected void processOAuth(Command command, Row outparams, 
      OAuthProcessor proc) throws DriverException {
    validateOAuthFields(command, outparams);

    command.execute(proc, outparams);
  }

  protected void validateOAuthFields(Command command, Row outparams) 
      throws DriverException {

    
    loadOAuthSettings(command, outparams);
    writeOAuthFields(command, outparams);
    outparams.set("granttype", grantType);

    if (!StringUtil.isNullOrEmpty(oauthVersion) && oauthVersion.equals("1.0") 
        && StringUtil.isNullOrEmpty(requestTokenUrl)) {
      throw Errors.configurationError("The OAuthRequestTokenURL must be "
          + "specified when using OAuth version 1.0.");
    }
    if (StringUtil.isNullOrEmpty(accessTokenUrl)) {
      throw Errors.configurationError("The OAuthAccessTokenURL must be "
          + "specified.");
    }

    if (StringUtil.equalsIgnoreCase("REFRESH", grantType) && !StringUtil.isNullOrEmpty(refreshTokenUrl)) {
      outparams.set("OAuthAccessTokenUrl", refreshTokenUrl);
    }

    // A non-empty authmode is lowercased first. For example, WEB becomes Web, and desktop, like
    // any other value, becomes App.
    if (!StringUtil.isNullOrEmpty(command.getParameter("authmode"))) {
      if ((command.getParameter("authmode")).toLowerCase().equals("web")) {
        outparams.set("authmode", "Web");
      } else {
        outparams.set("authmode", "App");
      }
    }

    if (!StringUtil.isNullOrEmpty(command.getParameter("Verifier"))) {
      outparams.set("verifier", command.getParameter("Verifier"));
    }

    // Set tokens
    if (!StringUtil.isNullOrEmpty(command.getParameter("AuthToken"))) {
      outparams.set("AuthToken", command.getParameter("AuthToken"));
    }
    if (!StringUtil.isNullOrEmpty(command.getParameter("AuthSecret"))) {
      outparams.set("AuthSecret", command.getParameter("AuthSecret"));
    }
    if (!StringUtil.isNullOrEmpty(command.getParameter("State"))) {
      outparams.set("State", command.getParameter("State"));
    }
    if (!StringUtil.isNullOrEmpty(command.getParameter("OAuthVersion"))) {
      outparams.set("OAuthVersion", command.getParameter("OAuthVersion"));
    }

    checkClientCredentials();
  }

  public Row[] buildOAuthRequests(Command command, Row outparams, 
      OAuthProcessor proc) throws DriverException {
    validateOAuthFields(command, outparams);

    return command.executeAll(proc, outparams);
  }

  protected void checkClientCredentials() throws DriverException {
    // Client credentials are required only when there is no JWT certificate and the grant type is
    // neither PASSWORD nor SAML_1. For example, grant Client with an id but an empty secret
    // throws, while grant Password with both empty passes.
    if (StringUtil.isNullOrEmpty(jwtCertificate) && ((!StringUtil.equalsIgnoreCase(grantType, "PASSWORD")) &&
        (!StringUtil.equalsIgnoreCase(grantType, "SAML_1")))
        && ((StringUtil.isNullOrEmpty(clientId)) || (StringUtil.isNullOrEmpty(clientSecret)))) {
      throw Errors.credentialsError("The OAuthClientId and "
          + "OAuthClientSecret values must be specified.");
    }
  }

  /**
   * Affects only later calls; fields that were already loaded keep their values until the next
   * load.
   */
  public void setSettings(SettingsSource value) {
    settings = value;
  }
}
