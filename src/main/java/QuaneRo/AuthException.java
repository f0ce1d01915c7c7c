/*
 * The OAuth failure of OperationException under the name some parts call it by.
 */
package QuaneRo;

public class AuthException extends OperationException {
  public AuthException(String source, String message) {
    super(source, message);
  }
}
