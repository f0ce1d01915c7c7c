/*
 * An OAuth failure; the source names the OAuth part that raised it.
 */
package QuaneRo;

public class OperationException extends ProviderException {
  public OperationException(String source, String message) {
    super(ErrorCategory.OAUTH, 0, message, null);
  }
}
