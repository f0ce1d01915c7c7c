/*
 * An OAuth processor that authorizes a request (gives the user authorization URL).
 */
package QuaneRo;

public interface OperationHandler extends OAuthProcessor {
  String getName();

  void authorize(OperationContext request) throws OperationException;

  default void process(AuthRequest request) throws OperationException {
    authorize(request);
  }
}
