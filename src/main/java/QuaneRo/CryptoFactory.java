/*
 * Makes the ciphers and hashes by name.
 */
package QuaneRo;

import java.security.NoSuchAlgorithmException;

public class CryptoFactory {
  /**
   * Wraps the constructor, passing the name on unchanged.
   */
  public static SymmetricCipher createCipher(String name) {
    return new SymmetricCipher(name);
  }

  public static void setCipherMode(SymmetricCipher cipher, int mode) {
    // Writes the field directly; the mode number is not checked here, so any int is accepted.
    cipher.mode = mode;
  }

  public static HashAlgorithm createHash(String name) throws NoSuchAlgorithmException {
    return new HashAlgorithm(name);
  }
}
