/*
 * Loads certificates from PKCS #7 data given as bytes or as a file path, accepting PEM-wrapped,
 * text-armored or raw DER input. load reduces the input to DER, parseSignedData adds one entry per
 * embedded certificate to the inherited certificates list, and orderChain reorders that list by
 * issuer links. findCertificate then picks one entry and fills CertificateInfo, lastAlias and
 * lastInfo from it. The static helpers build a signed-data structure and append DER certificates
 * to it.
 */
package QuaneRo;

import java.io.File;
import java.util.Vector;

/**
 * Class used to load X509 certificates stored in pkcs7 format as files or blobs.
 *
 */
public class Pkcs7CertificateLoader extends CertificateSourceBase implements
		CertificateSource {
	
	protected Pkcs7CertificateLoader() {
	}
	
	@Override
	public void load(int sourceType, byte[] source, String password) {		
		// For source type 11 the bytes hold a file path as text, and the file contents replace
		// them before the format is detected.
		if (sourceType == 11) {
			// load the file and continue with the bytes
			String certificateFile = Bytes.toText(source);
			File file = new File(certificateFile);

			if (!FileUtils.exists(certificateFile))
				throw new CertificateException(303, "Could not open file (" + file.getName() + ").");

			try {
				source = Crypto.readFile(certificateFile);
			} catch (Exception ex) {
				throw new CertificateException(305, "Could not read file (" + file.getName() + ").");
			}
		}

		byte[] bbegin	= Bytes.toBytes("-----BEGIN PKCS7-----");
		byte[] bend		= Bytes.toBytes("-----END PKCS7-----");

		// PEM is recognized only when the begin marker sits at offset 0; a marker later in the
		// data is not detected on this branch.
		if (ByteArrays.regionMatches(bbegin, 0, source, 0, bbegin.length)) {
			// we have a PEM file - convert it to a DER file
			int startIndex = bbegin.length;

			// find start of the file (first non-newline char)
			while (startIndex < source.length && 
					(source[startIndex] == '\r' || source[startIndex] == '\n')) {
				startIndex++;
			}

			// find end of the file (last non-newline char)
			int endIndex = ByteArrays.indexOf(source, bend);
			// Example: with the header, then "\r\nAAAA\r\n", then the end marker, startIndex skips
			// both newline bytes after the header. endIndex steps back from the marker over the
			// trailing pair, and the slice keeps the four base64 bytes.
			if (endIndex < 0) {
				throw new CertificateException(0, "Cannot find '" + "-----END PKCS7-----" + "' in the P7B file.");
			}

			endIndex--;
			while (endIndex >= 0 && 
					(source[endIndex] == '\r' || source[endIndex] == '\n')) {
				endIndex--;
			}

			// extract the base64 part of the file and decode it to DER
			source = ByteArrays.subArray(source, startIndex, endIndex - startIndex + 1);
			source = Bytes.decodeBase64(source);
		}
		else {
			// detect and load PKCS #7 signed data armored in text
			if (Bytes.looksLikeText(source)) {
				// Text input may carry the signed-data markers anywhere, and all whitespace
				// between them is removed before decoding. If decoding throws, the original bytes
				// are kept and parsed as they are.
				String fileText = Bytes.toText(source);
				final String pkTag = "-----BEGIN PKCS #7 SIGNED DATA-----";
				final String pkTagEnd = "-----END PKCS #7 SIGNED DATA-----";
				int begin = fileText.indexOf(pkTag);
				if (begin >= 0) {
					int end = fileText.indexOf(pkTagEnd, begin);
					if (end > begin) {
						// try to decode the base64 contents
						fileText = fileText.substring(begin + pkTag.length(), end);
						fileText = fileText.replace("\r","").replace("\n","").replace("\t","").replace(" ", "");
						try {
							source = Bytes.decodeBase64(fileText);
						}
						catch (Exception ex) {}
					}
				}
			}
		}

		// Binary input that matched neither form reaches this point unchanged and is parsed
		// directly.
		parseSignedData(source);
	}

	private void parseSignedData(byte[] seq) {
        ContentInfo ci = new ContentInfo();
        ci.decode(seq);

        // Throws when the decoded content is not SignedData. Each entry's alias is set to the
        // certificate's subject name.
        if (!(ci.content.value instanceof SignedData))
        	throw new CertificateException(271, "Blob is not a correct PKCS7 structure.");

        SignedData sd = (SignedData)ci.content.value;
        for (int i = 0; i < sd.certificates.size(); i++) {
        	CertificateEntry ce = new CertificateEntry();
            ce.certificate = (CertificateChoices)sd.certificates.get(i);
            ce.alias = getSubjectName(ce.certificate);

            certificates.add(ce);
        }

        orderChain(certificates);
	}

	/**
	 * Rebuilds cs as a single chain starting from its first entry. It first prepends each entry
	 * whose subject equals the current issuer, then, starting again from the last entry, appends
	 * each remaining entry whose issuer equals the current subject. Matches are removed from cs as
	 * they are found, so a self-signed certificate cannot match itself. Entries not linked into
	 * the chain are dropped when cs is replaced, and lists of zero or one entry are left as they
	 * are.
	 */
	private void orderChain(Vector cs) {
		if (cs.size() <= 1)
			return;

		Vector vector = new Vector();
		CertificateEntry start = (CertificateEntry)cs.get(0);
		cs.removeElementAt(0);
		vector.add(start);

		// find first previous
		while (true) {
			CertificateEntry ce = findAdjacent(start, cs, true);
			if (ce == null)
				break;

			start = ce;
			vector.insertElementAt(start, 0);
		}

		start = (CertificateEntry)vector.get(vector.size() - 1);
		
		// then find subsequent
		while (true) {
			CertificateEntry ce = findAdjacent(start, cs, false);
			if (ce == null)
				break;

			start = ce;
			vector.add(start);
		}
		
		// copy all found entries back to main vector
		cs.clear();
		for (int i = 0; i < vector.size(); i++)
			cs.add(vector.get(i));
	}

	/**
	 * Returns the first match in vs and removes it, or returns null. previous selects an issuer of
	 * ce; otherwise it selects a certificate issued by ce.
	 */
	private CertificateEntry findAdjacent(CertificateEntry ce, Vector vs, boolean previous) {
		String subject = getSubjectName(ce.certificate);
		String issuer = getIssuerName(ce.certificate);

		if (previous) {
			for (int i = 0; i < vs.size(); i++) {
				CertificateEntry chk = (CertificateEntry)vs.get(i);
				String chkSubject = getSubjectName(chk.certificate);

				if (issuer.equals(chkSubject)) {
					vs.removeElementAt(i);
					return chk;
				}
			}
		}
		else {
			for (int i = 0; i < vs.size(); i++) {
				CertificateEntry chk = (CertificateEntry)vs.get(i);
				String chkIssuer = getIssuerName(chk.certificate);

				if (subject.equals(chkIssuer)) {
					vs.removeElementAt(i);
					return chk;
				}
			}
		}

		return null;
	}
	
	/**
	 * Every entry is checked, and later matches overwrite earlier ones. "*" ends on the last
	 * entry, and an exact or normalized subject match replaces any earlier choice. A
	 * case-insensitive substring match counts only while nothing is chosen, and a thumbprint match
	 * replaces any choice. With no match the method throws rather than returning an empty info.
	 */
	@Override
	public CertificateInfo findCertificate(String userAlias, byte[] thumbprint) {
		// Select the certificate by alias or thumbprint
		CertificateEntry usedCert = null;
		for (int i = 0; i < certificates.size(); i++) {
			CertificateEntry cei = (CertificateEntry)certificates.get(i);
			String subject = getSubjectName(cei.certificate);

			if (userAlias.equals("*"))
				usedCert = cei;
			else if (Strings.equalsIgnoreCase(subject, userAlias) || Strings.equalsIgnoreCase(Crypto.normalize(subject), Crypto.normalize(userAlias)))
				usedCert = cei;
			else if (usedCert == null) {
				if (subject.toLowerCase().indexOf(userAlias.toLowerCase()) > -1 ||
						Crypto.normalize(subject).toLowerCase().indexOf(Crypto.normalize(userAlias.toLowerCase())) > -1) {
					usedCert = cei;
				}
			}

			if (Bytes.equalsBytes(thumbprint, Crypto.digest(getEncoded(cei.certificate))))
				usedCert = cei;
		}

		CertificateInfo info = new CertificateInfo();

		if (usedCert != null) {
			// The chosen subject is stored in lastAlias and the built info in lastInfo; both are
			// inherited fields shared with the base class.
			lastAlias			= getSubjectName(usedCert.certificate);

			byte[] encoded		= getEncoded(usedCert.certificate);

			info.setEncoded(encoded);
			info.setSerialNumber(getSerialNumber(usedCert.certificate));
			info.setValidFrom(getValidFrom(usedCert.certificate));
			info.setValidTo(getValidTo(usedCert.certificate));
			info.setIssuerName(getIssuerName(usedCert.certificate));
			info.setSignature(getSignature(usedCert.certificate));
			info.setAlias(usedCert.alias);

			info.setKeyUsage(getKeyUsage(usedCert.certificate));
			info.setPublicKey(getPublicKey(usedCert.certificate));
			info.setPublicKeyAlgorithm(getPublicKeyAlgorithm(usedCert.certificate));
			info.setSignatureAlgorithm(getSignatureAlgorithm(usedCert.certificate));
			info.setSubject(lastAlias);
			info.setThumbprint(getThumbprint(usedCert.certificate));

			// All three hashes are computed over the same DER encoding.
			info.setMd5(Crypto.hash("MD5", encoded));
			info.setSha1(Crypto.hash("SHA1", encoded));
			info.setSha256(Crypto.hash("SHA256", encoded));

			info.setFriendlyName(getFriendlyName(usedCert.certificate));
			info.setSubjectDisplay(usedCert.subjectDisplay);

			lastInfo = info.build();
		}
		else
			throw new CertificateException(272, "Cannot find specified certificate.");

		return info;
	}
	
	/**
	 * Builds an empty signed-data ContentInfo whose inner content type and content are marked
	 * non-explicit, ready for addCertificate.
	 */
	public static ContentInfo createSignedData() {
        ContentInfo info = new ContentInfo();
        info.content = new ExplicitContent();

        SignedData signedData = new SignedData();
        info.content.value = signedData;
        signedData.encapContentInfo.contentType.id = "1.2.840.113549.1.7.1";
        signedData.encapContentInfo.contentType.setExplicit(false);
        signedData.encapContentInfo.content.setExplicit(false);
        
        info.contentType.id = "1.2.840.113549.1.7.2";
        
        return info;
	}
	
	/**
	 * Creates the content wrapper and SignedData when they are missing, set up the same way as in
	 * createSignedData. It then decodes the DER bytes into an OctetString stored as the new
	 * certificate's encoding, so certificates are appended in call order.
	 */
	public static void addCertificate(ContentInfo contentInfo, byte[] derEncoded) {
		if (contentInfo.content == null) {
	        contentInfo.content = new ExplicitContent();
		}
		
		SignedData signedData = (SignedData)contentInfo.content.value;
		if (signedData == null) {
	        signedData = new SignedData();
	        contentInfo.content.value = signedData;
	        signedData.encapContentInfo.contentType.id = "1.2.840.113549.1.7.1";
	        signedData.encapContentInfo.contentType.setExplicit(false);
	        signedData.encapContentInfo.content.setExplicit(false);
		}

		CertificateChoices cc = new CertificateChoices();
		OctetString os = new OctetString();
		os.decode(derEncoded);
		cc.encoded = os;
		signedData.certificates.add(cc);
	}
}
