/*
 * Output of an LZMA decoder, sized to the uncompressed length; matches copy from bytes already
 * written, and the part of a match that does not fit is kept for resumePending.
 */
package QuaneRo;

import java.io.IOException;

final class OutputWindow {
  final byte[] buf;
  private int pos;
  private int pendingDist;
  private int pendingLen;

  OutputWindow(int size) {
    buf = new byte[size];
  }

  boolean hasSpace() {
    return pos < buf.length;
  }

  int getPos() {
    return pos;
  }

  // dist 0 is the last byte written; before the start reads as 0.
  int getByte(int dist) {
    return pos > dist ? buf[pos - dist - 1] & 0xFF : 0;
  }

  void putByte(byte b) {
    buf[pos++] = b;
  }

  void copyMatch(int dist, int len) throws IOException {
    if (dist < 0 || dist >= pos) {
      throw new CorruptedInputException();
    }
    final int n = Math.min(len, buf.length - pos);
    pendingDist = dist;
    pendingLen = len - n;
    for (int i = 0; i < n; i++, pos++) {
      buf[pos] = buf[pos - dist - 1];
    }
  }

  void resumePending() throws IOException {
    if (pendingLen > 0) {
      copyMatch(pendingDist, pendingLen);
    }
  }
}
