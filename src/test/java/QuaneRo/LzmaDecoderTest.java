/*
 * Tests LzmaDecoder by compressing data with the XZ for Java LZMAOutputStream and decoding the raw
 * stream after the 13-byte header. The decoder reads through a RangeDecoder and writes into an
 * OutputWindow sized to the expected output. Round trips use repetitive text and random bytes;
 * other tests flip a byte, cut the stream short or shrink the window.
 */
package QuaneRo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Random;
import org.junit.jupiter.api.Test;
import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.LZMAOutputStream;

class LzmaDecoderTest {
  private static byte[] compress(byte[] data) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The known size is written into the header; decode ignores that field and takes the size as a
    // parameter.
    try (LZMAOutputStream lzma = new LZMAOutputStream(out, new LZMA2Options(), data.length)) {
      lzma.write(data);
    }
    return out.toByteArray();
  }

  // The .lzma header is a properties byte ((pb * 5 + lp) * 9 + lc), the dictionary size and the
  // uncompressed size (13 bytes); the raw stream follows.
  private static byte[] decode(byte[] lzma, int size) throws IOException {
    // Splits the properties byte into lc = props % 9, lp = props / 9 % 5, pb = props / 45; for
    // example 93 gives lc 3, lp 0, pb 2.
    int props = lzma[0] & 0xFF;
    OutputWindow window = new OutputWindow(size);
    // The dictionary size in the header is not used; the window holds the whole output.
    new LzmaDecoder(window, new RangeDecoder(Arrays.copyOfRange(lzma, 13, lzma.length)),
        props % 9, props / 9 % 5, props / 45).decode();
    return window.buf;
  }

  private static byte[] text() {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < 3000; i++) {
      // i * i % 977 varies the numbers while the fixed phrases give the decoder matches to copy.
      sb.append("row ").append(i * i % 977).append(i % 7 == 0 ? " repeats\n" : " of text, ");
    }
    return sb.toString().getBytes(StandardCharsets.US_ASCII);
  }

  private static byte[] random() {
    byte[] data = new byte[5000];
    // A fixed seed makes the random input repeatable between runs.
    new Random(7).nextBytes(data);
    return data;
  }

  @Test
  void decodesTextWithRepeatsAndRandomBytes() throws IOException {
    for (byte[] data : new byte[][] {text(), random()}) {
      assertArrayEquals(data, decode(compress(data), data.length));
    }
  }

  @Test
  void flippedByteFailsOrChangesOutput() throws IOException {
    byte[] data = text();
    byte[] lzma = compress(data);
    // A flipped bit may throw or may decode to other bytes; either outcome passes, but identical
    // output fails.
    lzma[lzma.length / 2] ^= 0x10;
    try {
      assertFalse(Arrays.equals(data, decode(lzma, data.length)));
    }
    catch (CorruptedInputException expected) {
    }
  }

  @Test
  void streamCutShortOrNotFinishedIsRejected() throws IOException {
    byte[] data = random();
    byte[] lzma = compress(data);
    assertThrows(CorruptedInputException.class,
        () -> decode(Arrays.copyOf(lzma, lzma.length - 10), data.length));
    // A window one byte shorter than the encoded data is rejected too.
    assertThrows(CorruptedInputException.class, () -> decode(lzma, data.length - 1));
  }
}
