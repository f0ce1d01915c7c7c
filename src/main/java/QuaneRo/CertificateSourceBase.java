/*
 * Base of the certificate sources: the loaded entries, the last certificate found, and the values
 * of a certificate, read from its DER encoding as X.509.
 */
package QuaneRo;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Vector;

/**
 * Every getter parses the DER again through x509, so reading several values of one certificate
 * parses it once per call. Subclasses fill certificates, lastAlias and lastInfo.
 */
public abstract class CertificateSourceBase {
	/**
	 * Untyped, so elements must be cast when read.
	 */
	protected Vector certificates = new Vector();
	protected String lastAlias;
	protected CertificateInfo lastInfo;

	/**
	 * Parse failures become an unchecked CertificateException with code 271, the same code
	 * ContentInfo uses when its OID cannot be read.
	 */
	private static X509Certificate x509(CertificateChoices cc) {
		try {
			return (X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(cc.encoded.value));
		} catch (GeneralSecurityException ex) {
			throw new CertificateException(271, ex.getMessage());
		}
	}

	/**
	 * getName gives the RFC 2253 form, e.g. "CN=A,O=B".
	 */
	protected String getSubjectName(CertificateChoices cc) { return x509(cc).getSubjectX500Principal().getName(); }
	protected String getIssuerName(CertificateChoices cc) { return x509(cc).getIssuerX500Principal().getName(); }
	/**
	 * Returns the stored array itself, so changing it changes the certificate held.
	 */
	protected byte[] getEncoded(CertificateChoices cc) { return cc.encoded.value; }
	protected BigInteger getSerialNumber(CertificateChoices cc) { return x509(cc).getSerialNumber(); }
	protected Date getValidFrom(CertificateChoices cc) { return x509(cc).getNotBefore(); }
	protected Date getValidTo(CertificateChoices cc) { return x509(cc).getNotAfter(); }
	protected byte[] getSignature(CertificateChoices cc) { return x509(cc).getSignature(); }
	protected boolean[] getKeyUsage(CertificateChoices cc) { return x509(cc).getKeyUsage(); }
	protected PublicKey getPublicKey(CertificateChoices cc) { return x509(cc).getPublicKey(); }
	protected String getPublicKeyAlgorithm(CertificateChoices cc) { return x509(cc).getPublicKey().getAlgorithm(); }
	protected String getSignatureAlgorithm(CertificateChoices cc) { return x509(cc).getSigAlgName(); }
	/**
	 * SHA-1 over the whole encoding, so always 20 bytes.
	 */
	protected byte[] getThumbprint(CertificateChoices cc) { return Crypto.digest(getEncoded(cc)); }

	// PKCS #7 data carries no friendly name
	protected String getFriendlyName(CertificateChoices cc) { return null; }
}

