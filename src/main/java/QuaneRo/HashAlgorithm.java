/*
 * A hash over java.security.MessageDigest.
 */
package QuaneRo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Wraps one MessageDigest, which update and transformBlock feed; digest and computeHash finish the
 * hash and reset the digest, so the next input starts a new hash.
 */
public class HashAlgorithm {
  private final MessageDigest digest;

  public HashAlgorithm(String name) throws NoSuchAlgorithmException {
    digest = MessageDigest.getInstance(name);
  }

  public void reset() {
    digest.reset();
  }

  public void update(byte[] data, int offset, int length) {
    digest.update(data, offset, length);
  }

  /**
   * Hashes the input and copies it to the output.
   */
  public void transformBlock(byte[] input, int offset, int length, byte[] output, int outputOffset) {
    // The bytes are hashed and then copied unchanged to the output.
    digest.update(input, offset, length);
    System.arraycopy(input, offset, output, outputOffset, length);
  }

  public byte[] digest() {
    return digest.digest();
  }

  public byte[] computeHash(byte[] data) {
    return digest.digest(data);
  }
}
