/*
 * Opens sessions for one resource: a connection is got for the resource's address and a Session
 * is made on it with the request's settings, holding the connection and the anonymous flag.
 */
package QuaneRo;

abstract class SessionFactoryBase {
  private final ResourceUri uri;
  private final RequestContext requestContext;

  protected SessionFactoryBase(ResourceUri uri, RequestContext requestContext) {
    this.uri = uri;
    this.requestContext = requestContext;
  }

  public Session openSession(boolean anonymous) throws Exception {
    return createSession(getConnection(uri), uri, anonymous);
  }

  protected abstract ServiceConnection getConnection(ResourceUri uri) throws Exception;

  protected Session createSession(ConnectionHandle connection, ResourceUri uri, boolean anonymous) throws Exception {
    Session session = new Session(requestContext.getSettings());
    session.setProperty(SessionProperty.Connection, connection);
    session.setProperty(SessionProperty.Anonymous, anonymous);
    return session;
  }
}
