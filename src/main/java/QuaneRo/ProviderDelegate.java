/*
 * Adapts a ConnectionProvider to the session factory base: connections are opened through the
 * provider, and when a session is created the provider's isAnonymous value replaces the anonymous
 * flag the caller passed.
 */
package QuaneRo;

class ProviderDelegate extends SessionFactoryBase {
  private ConnectionProvider provider;

  public ProviderDelegate(ConnectionProvider provider, ResourceUri uri, RequestContext requestContext) {
    super(uri, requestContext);
    this.provider = provider;
  }

  @Override
  protected ServiceConnection getConnection(ResourceUri uri) throws Exception {
    return provider.openConnection(uri);
  }

  @Override
  protected Session createSession(ConnectionHandle connection, ResourceUri uri, boolean anonymous) throws Exception {
    return super.createSession(connection, uri, provider.isAnonymous());
  }
}
