/*
 * Crypto helpers: reading a file, normalizing a distinguished name and digests.
 */
package QuaneRo;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Crypto {
	public static byte[] readFile(String path) throws IOException {
		return Files.readAllBytes(Paths.get(path));
	}

	// "CN=A, O=B" becomes "CN=A,O=B"
	public static String normalize(String name) {
		return name.trim().replaceAll("\\s*([,+=])\\s*", "$1");
	}

	// SHA-1, as thumbprints are taken
	public static byte[] digest(byte[] data) {
		return hash("SHA1", data);
	}

	public static byte[] hash(String algorithm, byte[] data) {
		try {
			return MessageDigest.getInstance(algorithm).digest(data);
		} catch (NoSuchAlgorithmException ex) {
			throw new IllegalArgumentException(ex);
		}
	}
}
