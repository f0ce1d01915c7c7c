/*
 * A certificate held in a PKCS #7 SignedData, its DER encoding in an OctetString.
 */
package QuaneRo;

public class CertificateChoices {
	public OctetString encoded;
}
