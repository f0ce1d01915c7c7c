/*
 * Static helpers over byte arrays: slices, searches and region comparison.
 */
package QuaneRo;

import java.util.Arrays;

public class ByteArrays {
  public static byte[] subArray(byte[] data, int offset, int length) {
    return Arrays.copyOfRange(data, offset, offset + length);
  }

  /**
   * The first index at which pattern stands in data, or -1.
   */
  public static int indexOf(byte[] data, byte[] pattern) {
    for (int i = 0; i + pattern.length <= data.length; i++) {
      if (regionMatches(data, i, pattern, 0, pattern.length)) {
        return i;
      }
    }
    return -1;
  }

  public static boolean regionMatches(byte[] a, int aOffset, byte[] b, int bOffset, int length) {
    if (aOffset + length > a.length || bOffset + length > b.length) {
      return false;
    }
    return Arrays.equals(a, aOffset, aOffset + length, b, bOffset, bOffset + length);
  }
}
