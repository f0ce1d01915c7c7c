/*
 * Conversions between bytes and text, base64 decoding and byte comparison.
 */
package QuaneRo;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

public class Bytes {
	public static String toText(byte[] data) {
		return new String(data, StandardCharsets.UTF_8);
	}

	public static byte[] toBytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	public static byte[] decodeBase64(byte[] data) {
		return Base64.getMimeDecoder().decode(data);
	}

	public static byte[] decodeBase64(String text) {
		return Base64.getDecoder().decode(text);
	}

	// no control bytes but tab, CR and LF
	public static boolean looksLikeText(byte[] data) {
		for (byte b : data) {
			if (b >= 0 && b < 0x20 && b != '\t' && b != '\r' && b != '\n')
				return false;
		}
		return true;
	}

	public static boolean equalsBytes(byte[] a, byte[] b) {
		return Arrays.equals(a, b);
	}
}
