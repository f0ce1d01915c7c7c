/*
 * Tests Pkcs7CertificateLoader on one chain file given in several forms, certificate lookups and
 * failure codes, plus an ErrorResponse that reads back what it writes; every load goes through the
 * load helper, which passes null as the third argument.
 */
package QuaneRo;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import org.junit.jupiter.api.Test;

class Pkcs7CertificateLoaderTest {
	// made with openssl: EC certificates Root > Mid > Leaf, stored in the order Mid, Leaf, Root
	static final Path FILE = Path.of("src/test/resources/chain.p7b");
	static final String ROOT = "CN=Root,O=T", MID = "CN=Mid,O=T", LEAF = "CN=Leaf,O=T";
	/**
	 * Expected thumbprint of the Mid certificate; findCertificate must match on it even when the
	 * subject text matches nothing.
	 */
	static final byte[] MID_SHA1 = HexFormat.of().parseHex("b974a3ce553337381aa5200d184ad46f81668405");

	static Pkcs7CertificateLoader load(int sourceType, byte[] source) {
		Pkcs7CertificateLoader loader = new Pkcs7CertificateLoader();
		loader.load(sourceType, source, null);
		return loader;
	}

	@Test
	void loadsPemDerArmoredTextAndFileAsChainFromRootToLeaf() throws Exception {
		byte[] pem = Files.readAllBytes(FILE);
		// Stripping the dashed marker lines leaves only the Base64 body, which is then used both
		// decoded to DER and wrapped in other marker lines after leading text.
		String body = new String(pem).replaceAll("-----[A-Z0-9 ]+-----", "");
		String armored = "Signed data:\n-----BEGIN PKCS #7 SIGNED DATA-----" + body + "-----END PKCS #7 SIGNED DATA-----\n";
		for (byte[] source : List.of(pem, Base64.getMimeDecoder().decode(body), armored.getBytes())) {
			assertChain(load(0, source));
		}
		// With source type 11 the bytes are read as a file path rather than as certificate
		// content.
		assertChain(load(11, FILE.toString().getBytes()));
	}

	static void assertChain(Pkcs7CertificateLoader loader) {
		List<String> aliases = new ArrayList<>();
		for (Object entry : loader.certificates) {
			aliases.add(((CertificateEntry)entry).alias);
		}
		// The file stores Mid, Leaf, Root, so this order shows the loader does not keep the file
		// order.
		assertEquals(List.of(ROOT, MID, LEAF), aliases);
	}

	@Test
	void findsBySubjectPartStarOrThumbprint() {
		Pkcs7CertificateLoader loader = load(11, FILE.toString().getBytes());
		assertEquals(LEAF, loader.findCertificate("CN=Leaf, O=T", null).subject);
		assertEquals(MID, loader.findCertificate("mid", null).subject);
		// A star returns the leaf, and the lowercase "mid" above shows that a part of the subject
		// matches regardless of case.
		assertEquals(LEAF, loader.findCertificate("*", null).subject);

		CertificateInfo info = loader.findCertificate("none", MID_SHA1);
		assertEquals(MID, info.subject);
		assertEquals(ROOT, info.issuerName);
		assertEquals(BigInteger.TWO, info.serialNumber);
		assertArrayEquals(MID_SHA1, info.thumbprint);
		assertArrayEquals(MID_SHA1, info.sha1);
		assertEquals(MID, loader.lastAlias);
		// lastInfo is a separate object carrying the same data as the returned info.
		assertNotSame(info, loader.lastInfo);
		assertEquals(MID, loader.lastInfo.subject);

		// With no subject match and no thumbprint, the lookup fails with code 272.
		assertEquals(272, assertThrows(CertificateException.class, () -> loader.findCertificate("none", null)).getCode());
	}

	@Test
	void failsOnMissingFileOrPemWithoutEndLine() throws Exception {
		assertEquals(303, assertThrows(CertificateException.class, () -> load(11, "no/such.p7b".getBytes())).getCode());
		String pem = Files.readString(FILE);
		// Cutting the text before the END line leaves PEM with only a BEGIN line, which fails with
		// code 0.
		byte[] cut = pem.substring(0, pem.indexOf("-----END")).getBytes();
		assertEquals(0, assertThrows(CertificateException.class, () -> load(0, cut)).getCode());
	}

	@Test
	void errorResponseReadsBackWhatItWrites() {
		ErrorResponse given = new ErrorResponse();
		TextBuffer data = new TextBuffer();
		given.controlWrite(data, 404, 1);
		given.controlWrite(data, "Not found");
		given.setData(data.getText());

		ErrorResponse copy = new ErrorResponse();
		copy.setData(given.getData());
		assertEquals(404, copy.getCode());
		assertEquals("Not found", copy.getReason());
		assertTrue(copy.toString().endsWith("Code: 404\r\n\t\t\tReason: Not found"));
	}
}
