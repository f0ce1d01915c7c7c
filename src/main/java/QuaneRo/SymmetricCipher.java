/*
 * A block cipher by name and mode whose decryptors run on javax.crypto, without padding.
 */
package QuaneRo;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SymmetricCipher {
  private final String name;
  /**
   * 1 is CBC, the only mode handled.
   */
  int mode;

  public SymmetricCipher(String name) {
    this.name = name;
  }

  public CipherTransform createDecryptor(byte[] key, byte[] iv) throws GeneralSecurityException {
    if (mode != 1) {
      throw new CryptoException(702, "Not implemented.");
    }
    Cipher cipher = Cipher.getInstance(name + "/CBC/NoPadding");
    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, name), new IvParameterSpec(iv));
    return new CipherTransform() {
      public int update(byte[] input, int offset, int length, byte[] output, int outputOffset) throws Exception {
        return cipher.update(input, offset, length, output, outputOffset);
      }

      public byte[] doFinal(byte[] input, int offset, int length) throws Exception {
        return cipher.doFinal(input, offset, length);
      }

      // CBC has no tag.
      public byte[] getTag() {
        return null;
      }

      public void setTag(byte[] tag) {
      }
    };
  }
}
