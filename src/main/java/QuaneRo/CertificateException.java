/*
 * An unchecked certificate failure with a numeric code.
 */
package QuaneRo;

public class CertificateException extends RuntimeException {
	private final int code;

	public CertificateException(int code, String text) {
		super(text);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
