/*
 * Secure random bytes for keys and nonces.
 */
package QuaneRo;

import java.security.SecureRandom;

public class RandomBytes {
  private static final SecureRandom RANDOM = new SecureRandom();

  public static byte[] generate(int length) {
    byte[] data = new byte[length];
    RANDOM.nextBytes(data);
    return data;
  }
}
