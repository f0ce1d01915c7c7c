/*
 * What a Command runs on a request: an AuthProvider or an OperationHandler.
 */
package QuaneRo;

public interface OAuthProcessor {
  void process(AuthRequest request) throws OperationException;
}
