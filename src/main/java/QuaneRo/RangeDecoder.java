/*
 * Range decoder over a whole compressed LZMA stream held in memory.
 */
package QuaneRo;

import java.io.IOException;

final class RangeDecoder {
  private final byte[] buf;
  private int pos = 5;
  private int range = -1;
  private int code;

  // The stream opens with five bytes: a 0, then the first four code bytes.
  RangeDecoder(byte[] buf) throws CorruptedInputException {
    if (buf[0] != 0) {
      throw new CorruptedInputException();
    }
    this.buf = buf;
    for (int i = 1; i < 5; i++) {
      code = (code << 8) | (buf[i] & 0xFF);
    }
  }

  void normalize() throws IOException {
    if ((range & 0xFF000000) == 0) {
      if (pos == buf.length) {
        throw new CorruptedInputException();
      }
      code = (code << 8) | (buf[pos++] & 0xFF);
      range <<= 8;
    }
  }

  boolean isFinished() {
    return pos == buf.length && code == 0;
  }

  // An 11-bit probability of a 0, moved 1/32 of the way towards the decoded bit.
  int decodeBit(short[] probs, int index) throws IOException {
    normalize();
    final int prob = probs[index];
    final int bound = (range >>> 11) * prob;
    if (Integer.compareUnsigned(code, bound) < 0) {
      range = bound;
      probs[index] = (short)(prob + ((2048 - prob) >>> 5));
      return 0;
    }
    range -= bound;
    code -= bound;
    probs[index] = (short)(prob - (prob >>> 5));
    return 1;
  }

  // A tree of n probabilities yields log2(n) bits, highest first.
  int decodeBitTree(short[] probs) throws IOException {
    int symbol = 1;
    do {
      symbol = (symbol << 1) | decodeBit(probs, symbol);
    } while (symbol < probs.length);
    return symbol - probs.length;
  }

  // As decodeBitTree, lowest bit first.
  int decodeReverseBitTree(short[] probs) throws IOException {
    int symbol = 1;
    int result = 0;
    for (int i = 0; symbol < probs.length; i++) {
      final int bit = decodeBit(probs, symbol);
      symbol = (symbol << 1) | bit;
      result |= bit << i;
    }
    return result;
  }

  // Bits of probability one half.
  int decodeDirectBits(int count) throws IOException {
    int result = 0;
    do {
      normalize();
      range >>>= 1;
      final int t = (code - range) >>> 31;
      code -= range & (t - 1);
      result = (result << 1) | (1 - t);
    } while (--count != 0);
    return result;
  }
}
