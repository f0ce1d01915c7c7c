/*
 * The exception builders of Errors under the name some parts call them by; fromError gives the
 * exception of an ErrorInfo.
 */
package QuaneRo;

public class Exceptions extends Errors {
  public static ProviderException fromError(ErrorInfo info) {
    return new ProviderException(info.category, info.code, info.message, null);
  }
}
