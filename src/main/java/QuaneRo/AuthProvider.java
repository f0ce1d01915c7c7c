/*
 * An OAuth processor that authenticates a request (gets a token).
 */
package QuaneRo;

public interface AuthProvider extends OAuthProcessor {
  String getId();

  void authenticate(AuthRequest r) throws AuthException;

  default void process(AuthRequest request) throws OperationException {
    authenticate(request);
  }
}
