/*
 * The values of a found certificate; build gives a copy that later changes leave alone.
 */
package QuaneRo;

import java.math.BigInteger;
import java.security.PublicKey;
import java.util.Date;

/**
 * build relies on Object.clone, so each copy is shallow; the fields are package-private and read
 * directly within the package.
 */
public class CertificateInfo implements Cloneable {
	String alias, subject, subjectDisplay, friendlyName, issuerName, publicKeyAlgorithm, signatureAlgorithm;
	/**
	 * These arrays, like the Dates and the key, are shared between this object and every copy from
	 * build. Editing an array's contents shows in all of them; only replacing it through a setter
	 * stays separate.
	 */
	byte[] encoded, signature, thumbprint, md5, sha1, sha256;
	BigInteger serialNumber;
	Date validFrom, validTo;
	boolean[] keyUsage;
	PublicKey publicKey;

	public void setAlias(String alias) { this.alias = alias; }
	public void setSubject(String subject) { this.subject = subject; }
	public void setSubjectDisplay(String subjectDisplay) { this.subjectDisplay = subjectDisplay; }
	public void setFriendlyName(String friendlyName) { this.friendlyName = friendlyName; }
	public void setIssuerName(String issuerName) { this.issuerName = issuerName; }
	public void setPublicKeyAlgorithm(String publicKeyAlgorithm) { this.publicKeyAlgorithm = publicKeyAlgorithm; }
	public void setSignatureAlgorithm(String signatureAlgorithm) { this.signatureAlgorithm = signatureAlgorithm; }
	public void setEncoded(byte[] encoded) { this.encoded = encoded; }
	public void setSignature(byte[] signature) { this.signature = signature; }
	public void setThumbprint(byte[] thumbprint) { this.thumbprint = thumbprint; }
	public void setMd5(byte[] md5) { this.md5 = md5; }
	public void setSha1(byte[] sha1) { this.sha1 = sha1; }
	public void setSha256(byte[] sha256) { this.sha256 = sha256; }
	public void setSerialNumber(BigInteger serialNumber) { this.serialNumber = serialNumber; }
	public void setValidFrom(Date validFrom) { this.validFrom = validFrom; }
	public void setValidTo(Date validTo) { this.validTo = validTo; }
	public void setKeyUsage(boolean[] keyUsage) { this.keyUsage = keyUsage; }
	public void setPublicKey(PublicKey publicKey) { this.publicKey = publicKey; }

	/**
	 * Setters can be called again after build without affecting the copy already returned, because
	 * each setter only replaces a reference held by this object.
	 */
	public CertificateInfo build() {
		try {
			return (CertificateInfo)clone();
		} catch (CloneNotSupportedException ex) {
			// Cannot occur while the class implements Cloneable; it is wrapped unchecked so build
			// needs no throws clause.
			throw new IllegalStateException(ex);
		}
	}
}
