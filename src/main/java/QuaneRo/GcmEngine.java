/*
 * AES-GCM over javax.crypto for the GCM transforms, on a buffer in place, for any nonce length.
 */
package QuaneRo;

import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class GcmEngine {
  /**
   * Encrypting writes the ciphertext over data and puts its tag in params.tag. Decrypting writes
   * the plaintext and puts the tag computed over the ciphertext, for the caller to compare: GCM
   * runs the same counter stream both ways, so sealing the plaintext again gives that tag. A tag
   * shorter than 128 bits is the leftmost tagLength bytes of the full tag.
   */
  public static void process(AesGcmProvider.GcmParams params, byte[] data, int offset, int length, boolean decrypt) throws Exception {
    byte[] out = seal(params, data, offset, length);
    if (decrypt) {
      System.arraycopy(seal(params, out, 0, length), length, out, length, params.tagLength);
    }
    System.arraycopy(out, 0, data, offset, length);
    params.tag = Arrays.copyOfRange(out, length, length + params.tagLength);
  }

  private static byte[] seal(AesGcmProvider.GcmParams params, byte[] data, int offset, int length) throws Exception {
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(params.key, "AES"), new GCMParameterSpec(128, params.nonce));
    if (params.aad != null) {
      cipher.updateAAD(params.aad);
    }
    return cipher.doFinal(data, offset, length);
  }
}
