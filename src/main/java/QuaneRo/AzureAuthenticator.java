/*
 * Fills a property row with Azure and OAuth settings for a connection. execute copies the pipeline
 * input into a new row, and executeWithParameters wraps the pipeline's connection settings.
 * configureAzureAuth then sets the environment, the OAuth values and the JSON error paths, and
 * after that the password grant type and the OpenID scope. That order matters because
 * applyOidcScope reads authscheme and UseOIDCProtocol from the row that the earlier steps filled.
 * buildJwtAssertion stands apart and turns the certificate properties into an encoded JWT string.
 */
package QuaneRo;

public class AzureAuthenticator {

  /**
   * These JSON locations go to Util.setErrorPaths for pulling an error description and error codes
   * out of responses.
   */
  private static final String[] JSON_ERROR_DESCRIPTION_PATH = {"/json/error_description"};
  private static final String[] JSON_ERROR_CODES_PATH = {"/json/error_codes"};

  public Row execute(PipelineState ps) throws ProviderException {
    Row props = ps.newRow();
    // Later steps write into this new row rather than into the pipeline's input row.
    Util.copyRow(ps.getInput(), props, true);

    return executeWithParameters(ps, props);
  }

  public Row executeWithParameters(PipelineState ps, Row props) throws ProviderException {
    ConnectionSettings config = (ConnectionSettings)ps.getObject("connection");

    return configureAzureAuth(ps, props, new SettingsPropertySource(config));
  }

  public Row configureAzureAuth(PipelineState ps, Row props, PropertySource config) throws ProviderException {
    // Falls back to GLOBAL when the connection gives no AzureEnvironment.
    props.set("AzureEnvironment", Util.coalesce(config.getProperty("AzureEnvironment"), "GLOBAL"));

    OAuthProperties.apply(props, config.getSettings());

    // Setup JSON paths for additional error information
    Util.setErrorPaths(props, JSON_ERROR_DESCRIPTION_PATH,JSON_ERROR_CODES_PATH);

    // applyPasswordGrant reads the connection settings from the pipeline again, while
    // applyOidcScope relies on the row as filled above.
    applyPasswordGrant(ps, props);
    applyOidcScope(config.getSettings(), props);

    return props;
  }

  /**
   * The auth scheme, credentials type, default scope and protocol name getters all return null in
   * this class.
   */
  public String getAuthScheme() {
    return null;
  }

  public String getCredentialsType() {
    return null;
  }

  public String getDefaultScope() {
    return null;
  }

  public String getProtocolName() {
    return null;
  }

  /**
   * Acts only for the AzurePassword scheme. A request row holding the OAuth values and the user
   * goes to WsTrustClient.resolveFederation. If that call returns true, the grant type becomes
   * saml_1 and the response fields are merged into props; otherwise the password grant is used.
   */
  public void applyPasswordGrant(PipelineState ps, Row props) throws ProviderException {
    ConnectionSettings config = (ConnectionSettings)ps.getObject("connection");
    if (Util.equalsIgnoreCase(config.getProperty("authscheme"), "AzurePassword")) {
      Row response = ps.newRow();
      Row request = ps.newRow();
      OAuthProperties.apply(request, config);
      request.set("user", config.getProperty("user"));
      if (WsTrustClient.resolveFederation(request, response, config)) {
        props.set("GrantType", "saml_1");
        Util.copyRow(response, props, false);
      }
      else {
        props.set("GrantType", "password");
      }
    }
  }

  public void applyOidcScope(ConnectionSettings config, Row props) throws ProviderException {
    String calculatedScope = "";
    // A scheme already in the row takes precedence over the connection's.
    String authScheme = Util.coalesce(props.get("authscheme"), config.getProperty("authscheme"));
    boolean useOidcProtocol = Util.parseBoolean(props.get("UseOIDCProtocol"), false);

    // OpenID handling applies to AzureADOpenID, or to AzureAD with UseOIDCProtocol true; every
    // other scheme leaves scope and endpoint version untouched.
    if (Util.equalsIgnoreCase(authScheme, "AzureADOpenID") || (Util.equalsIgnoreCase(authScheme, "AzureAD") && useOidcProtocol)) {
      if (Util.isNullOrEmpty(config.getProperty(PropertyKeys.AZURE_TENANT))) {
        throw Exceptions.fromError(new ErrorInfo.Builder().
            message("When connecting using the AzureAD OpenID Authentication, the AzureTenant must be specified!").
            category(ErrorCategory.OAUTH).
            code(196611).
            build());
      }

      // Scope comes from the row first, then the connection, and otherwise defaults to openid
      // offline_access.
      if (!Util.isNullOrEmpty(props.get("scope"))) {
        calculatedScope = props.get("scope");
      }
      else if (!Util.isNullOrEmpty(config.getProperty("scope"))) {
        calculatedScope = config.getProperty("scope");
      }
      else {
        calculatedScope = "openid offline_access";
      }

      props.set("scope", calculatedScope);
      props.set("oauthendpointversion", "2.0");
    }
  }

  public static String buildJwtAssertion(ConnectionSettings config) throws ProviderException {
    int certType = Util.toCertStoreType(config.getProperty("OAuthJWTCertType"));
    String cert = config.getProperty("oauthjwtcert");
    String certPassword = config.getProperty("OAuthJWTCertPassword");
    String subject = Util.coalesce(config.getProperty("OAuthJWTSubject"), "*");

    // A missing certificate fails with a scheme-specific message: code 196610 for
    // AzureServicePrincipalCert and 196611 for every other scheme.
    if (Util.isNullOrEmpty(cert)) {
      if (Util.equalsIgnoreCase(config.getProperty("authscheme"), "AzureServicePrincipalCert")) {
        throw Exceptions.fromError(new ErrorInfo.Builder().
            message("The OAuthJWTCert connection property is required to connect with the AzureServicePrincipalCert auth scheme.").
            category(ErrorCategory.OAUTH).
            code(196610).
            build());
      }
      else {
        throw Exceptions.fromError(new ErrorInfo.Builder().
            message("To connect with Azure AD Certificate Authentication, JWT connection properties are required.").
            category(ErrorCategory.OAUTH).
            code(196611).
            build());
      }
    }

    JwtBuilder jwt = new JwtBuilder();
    jwt.setEncoding(2);

    // Without a password, the certificate is loaded with an empty password and the
    // UseInternalSecurityAPI option instead.
    if (!Util.isNullOrEmpty(certPassword)) {
      jwt.setCertificate(certType, cert, certPassword, subject);
    }
    else {
      jwt.setCertificateWithOptions(certType, cert, "", subject, "UseInternalSecurityAPI=true");
    }

    return Util.toText(Util.encode(Util.getBytes(jwt.build())));
  }

}
