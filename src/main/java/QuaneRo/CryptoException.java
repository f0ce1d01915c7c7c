/*
 * An unchecked failure of the crypto parts, with a numeric code.
 */
package QuaneRo;

public class CryptoException extends RuntimeException {
  private final int code;

  public CryptoException(int code, String message) {
    super(message);
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
