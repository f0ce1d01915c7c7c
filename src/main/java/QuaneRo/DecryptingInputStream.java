/*
 * Reads an encrypted header from the wrapped stream, derives an AES key from the caller's key
 * bytes, and then decrypts the rest of the stream on demand. The constructor parses the header and
 * builds two keys in turn. First it hashes the caller's key with SHA-1, expands the digest through
 * computeHmac and uses the result to decrypt an embedded key. It then hashes the IV with that
 * decrypted key to make the final data key. read() serves bytes from a decrypted buffer that
 * fillBuffer refills in 64 KiB chunks, and doFinal is used only when the running byte total equals
 * the payload size worked out during header parsing.
 */
package QuaneRo;

import java.io.IOException;
import java.io.InputStream;

public class DecryptingInputStream extends InputStream {
  private InputStream source;
  private SymmetricCipher cipher = null;
  private CipherTransform decryptor = null;
  /**
   * Starts as the caller's byte count and has the IV and header sizes subtracted, so after
   * construction it counts only the encrypted payload that fillBuffer compares bytesRead against.
   */
  private long remaining = 0;
  private int bufferLength = 0;
  private int bufferPos = 0;
  /**
   * Running total of source bytes consumed by fillBuffer; reaching exactly remaining marks the
   * chunk that must be finalized.
   */
  private int bytesRead = 0;
  private byte[] buffer = null;

  public DecryptingInputStream(InputStream source, byte[] encryptionKey, long remainingBytes, long keySeed1, long keySeed2)
      throws IOException,
        CryptoException {
    try {
      this.source = source;
      this.remaining = remainingBytes;

      // A zero IV length means the IV is built from the two seeds instead of being read from the
      // stream.
      int ivSize = readUint16();

      byte[] iv;
      if (ivSize == 0) {
        // The array has 16 bytes, but only the first 12 are filled and ivSize is set to 12, so the
        // later hashing uses just those 12. Example: keySeed1 = 0x04030201 gives iv[0..3] = 01 02
        // 03 04, the low four bytes little-endian, followed by all eight bytes of keySeed2.
        iv = new byte[12+4];
        ivSize = 12;

        iv[0] = (byte)(keySeed1 & 0x00000000000000FFL);
        iv[1] = (byte)((keySeed1 & 0x000000000000FF00L)>>8);
        iv[2] = (byte)((keySeed1 & 0x0000000000FF0000L)>>16);
        iv[3] = (byte)((keySeed1 & 0x00000000FF000000L)>>24);
        iv[4] = (byte)(keySeed2 & 0x00000000000000FFL);
        iv[5] = (byte)((keySeed2 & 0x000000000000FF00L)>>8);
        iv[6] = (byte)((keySeed2 & 0x0000000000FF0000L)>>16);
        iv[7] = (byte)((keySeed2 & 0x00000000FF000000L)>>24);
        iv[8] = (byte)((keySeed2 & 0x000000FF00000000L)>>32);
        iv[9] = (byte)((keySeed2 & 0x0000FF0000000000L)>>40);
        iv[10] = (byte)((keySeed2 & 0x00FF000000000000L)>>48);
        iv[11] = (byte)((keySeed2 & 0xFF00000000000000L)>>56);
      }
      else {

        iv = new byte[ivSize];
        source.readNBytes(iv, 0, iv.length);
        remaining -= ivSize;
      }

      int headerSize = readUint32();
      // The extra six matches the two-byte IV length and four-byte header size fields read so far,
      // leaving remaining equal to the payload length.
      remaining -= 6+headerSize;

      // These two 16-bit fields are read and discarded only to move the stream forward.
      readUint16();
      readUint16();
      int keySize = readUint16();
      int flags = readUint16();

      // Only headers with the low flag bit set are handled.
      if ((flags & 1) != 1) {
        throw new CryptoException(702, "Not implemented.");
      }

      byte[] encKey = new byte[readUint16()];
      source.readNBytes(encKey, 0, encKey.length);

      byte[] checksum = new byte[4];
      source.readNBytes(checksum, 0, checksum.length);

      byte[] encData = new byte[readUint16()];
      source.readNBytes(encData, 0, encData.length);

      cipher = CryptoFactory.createCipher("aes");
      CryptoFactory.setCipherMode(cipher, 1);

      HashAlgorithm hashAlg = CryptoFactory.createHash("SHA1");
      hashAlg.reset();
      hashAlg.update(encryptionKey, 0, encryptionKey.length);
      // SHA-1 gives 20 bytes and computeHmac doubles that to 40, which is then cut to keySize/8
      // bytes; keySize is in bits, so 128 yields a 16-byte AES key.
      byte[] key = computeHmac(hashAlg.digest());

      key = ByteArrays.subArray(key, 0, keySize/8);

      decryptor = cipher.createDecryptor(key, iv);
      // This first key only decrypts the embedded key block, whose plaintext feeds the second
      // derivation.
      byte[] decryptedKey = decryptor.doFinal(encKey, 0, encKey.length);

      hashAlg.reset();
      // The final key hashes the first ivSize bytes of the IV followed by the decrypted key
      // without its last 16 bytes.
      hashAlg.transformBlock(iv, 0, ivSize, iv, 0);
      hashAlg.update(decryptedKey, 0, decryptedKey.length - 16);
      key = computeHmac(hashAlg.digest());

      key = ByteArrays.subArray(key, 0, keySize/8);

      decryptor = cipher.createDecryptor(key, iv);
      // The embedded data block is passed through the new decryptor in place before any payload,
      // so the decryptor's state has already advanced when fillBuffer first uses it.
      decryptor.update(encData, 0, encData.length, encData, 0);
    }
    catch(Exception e) {
      // Any failure while parsing or deriving keys, including end of stream in readLittleEndian
      // and the flag check, surfaces as this one CryptoException.
      throw new CryptoException(199, "Error creating keys.");
    }
  }

  /**
   * Builds two 64-byte blocks by XOR-ing the key into 0x36 and 0x5c pads, hashes each with SHA-1
   * and places the two 20-byte digests side by side. The result is sized key.length*2, which holds
   * both digests exactly when the key is a 20-byte SHA-1 digest, as both callers pass.
   */
  private byte[] computeHmac(byte[] key) {
    byte[] result = new byte[key.length*2];

    try {
      byte[] buffer = new byte[64];

      for (int i = 0; i < buffer.length; i++) {
        buffer[i] = 0x36;

        if (i < key.length) {
          buffer[i] = (byte)(buffer[i] ^ key[i]);
        }
      }

      HashAlgorithm hashAlg = CryptoFactory.createHash("SHA1");

      byte[] data = hashAlg.computeHash(buffer);
      System.arraycopy(data, 0, result, 0, data.length);
      int offset = data.length;

      buffer = new byte[64];

      for (int i = 0; i < buffer.length; i++) {
        buffer[i] = 0x5c;

        if (i < key.length) {
          buffer[i] = (byte)(buffer[i] ^ key[i]);
        }
      }

      data = hashAlg.computeHash(buffer);
      System.arraycopy(data, 0, result, offset, data.length);
    }
    catch(Exception e) {
      throw new CryptoException(199, "Error creating keys.");
    }

    return result;
  }

  private int readUint16() throws IOException {
    return readLittleEndian(2);
  }

  private int readUint32() throws IOException {
    return readLittleEndian(4);
  }

  private int readLittleEndian(int size) throws IOException {
    byte[] data = new byte[size];

    for (int i = 0; i < size; i++) {
      int b = source.read();

      if (b == -1) {
        throw new IOException("Could not read from underlying input stream.");
      }

      data[i] = (byte)b;
    }

    return toLittleEndian(data, 0, size);
  }

  /**
   * Adds each byte times a growing power of 256. Example: bytes 0x34, 0x12 give 0x34 + 0x12*256 =
   * 0x1234; a four-byte value whose top byte is 0x80 or more comes out negative.
   */
  private int toLittleEndian(byte[] data, int offset, int size) throws IOException {

    int result = 0;
    int pow = 1;

    for (int i = 0; i < size; i++) {
      result += (0xFF & data[offset+i]) * pow;
      pow = pow << 8;
    }

    return result;
  }


  /**
   * Fills up to len bytes by calling read() once per byte and stops early at the end of the
   * decrypted data; the result counts the bytes stored, or is -1 when none are left.
   */
  @Override
  public int read(byte[] data, int offset, int len) throws IOException {
    int result = 0;

    for (int i = 0; i < len; i++) {
      int b = read();

      if (b == -1) {
        return result == 0 ? -1 : result;
      }

      data[offset+i] = (byte)b;
      result++;
    }

    return result;
  }

  /**
   * Returns the next decrypted byte as 0 to 255, asking fillBuffer for more whenever bufferPos
   * reaches bufferLength, and -1 once the source is exhausted.
   */
  @Override
  public int read() throws IOException {
    while (bufferPos >= bufferLength) {
      boolean success = fillBuffer();
      if (!success) return -1;
      bufferPos = 0;
    }

    return 0xFF&buffer[bufferPos++];
  }

  /**
   * Each call reads up to 64 KiB of ciphertext. A chunk that brings the total to exactly remaining
   * goes through doFinal; any other chunk goes through update into a buffer with 16 bytes of slack
   * beyond the chunk size.
   */
  private boolean fillBuffer() throws IOException {
    byte[] data = new byte[65536];
    int bytesInData = source.read(data, 0, data.length);
    if (bytesInData < 0) return false; // EOF

    bytesRead+=bytesInData;

    if (bytesRead == remaining) {
      try {
        buffer = decryptor.doFinal(data, 0, bytesInData);
      }
      catch(Exception e) {
        throw new CryptoException(199, "Error decrypting data.");
      }
      bufferLength = buffer.length;
    }
    else {
      buffer = new byte[65536+16];

      try {
        bufferLength = decryptor.update(data, 0, bytesInData, buffer, 0);
      }
      catch(Exception e) {
        throw new CryptoException(199, "Error decrypting data.");
      }
    }

    return true;
  }
}
