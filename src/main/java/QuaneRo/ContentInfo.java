/*
 * The DER ContentInfo of PKCS #7: a content type and its content in an explicit [0] tag. decode
 * reads signed data (1.2.840.113549.1.7.2) into a SignedData with its certificates.
 */
package QuaneRo;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.Oid;

public class ContentInfo {
	public ObjectId contentType = new ObjectId();
	public ExplicitContent content;

	public void decode(byte[] der) {
		int[] sequence = element(der, 0);
		int[] type = element(der, sequence[1]);
		try {
			contentType.id = new Oid(ByteArrays.subArray(der, sequence[1], type[2] - sequence[1])).toString();
		} catch (GSSException ex) {
			throw new CertificateException(271, ex.getMessage());
		}
		content = new ExplicitContent();
		if (contentType.id.equals("1.2.840.113549.1.7.2")) {
			content.value = new SignedData();
			// version, digest algorithms and encapsulated content info come before the certificates
			int pos = element(der, element(der, type[2])[1])[1];
			for (int i = 0; i < 3; i++)
				pos = element(der, pos)[2];

			int[] set = element(der, pos);
			for (pos = set[0] == 0xa0 ? set[1] : set[2]; pos < set[2]; pos = element(der, pos)[2])
				Pkcs7CertificateLoader.addCertificate(this, ByteArrays.subArray(der, pos, element(der, pos)[2] - pos));
		}
	}

	// tag, start and end of the contents of the DER element at pos
	static int[] element(byte[] der, int pos) {
		int tag = der[pos] & 0xff;
		int length = der[pos + 1] & 0xff;
		pos += 2;
		if (length > 0x7f) {
			int count = length & 0x7f;
			for (length = 0; count > 0; count--)
				length = (length << 8) | (der[pos++] & 0xff);
		}
		return new int[] { tag, pos, pos + length };
	}
}
