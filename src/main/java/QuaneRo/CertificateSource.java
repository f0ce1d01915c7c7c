/*
 * A source of certificates: loads them from bytes or a file and finds one by alias or thumbprint.
 */
package QuaneRo;

public interface CertificateSource {
	void load(int sourceType, byte[] source, String password);

	CertificateInfo findCertificate(String userAlias, byte[] thumbprint);
}
