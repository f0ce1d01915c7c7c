/*
 * Tests AesGcmProvider against the JDK's AES/GCM, DecryptingInputStream against a stream built in
 * this file, and how DelegatingAuthSettings picks an algorithm. stream builds the encrypted input
 * with JDK AES-CBC. A password key from SHA-1 and derive encrypts a 48-byte inner block. A content
 * key derived from the IV and that block encrypts a 16-byte zero block plus the payload.
 * DecryptingInputStream receives the password, the total length and the two seeds that stream also
 * uses for the IV.
 */
package QuaneRo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.api.Test;

class CryptoTest {
  @Test
  void aesGcmMatchesJdkAndDecryptsWithTheSameTag() throws Exception {
    AesGcmProvider p = new AesGcmProvider();
    // The 11-byte nonce is not the 12-byte GCM default; the JDK reference below uses the same
    // nonce, so the outputs stay comparable.
    byte[] key = new byte[32], nonce = new byte[11], aad = {1, 2, 3}, plain = "attack at dawn, twice".getBytes();
    Arrays.fill(key, (byte) 7);
    CipherTransform enc = p.createEncryptor(nonce, key, aad, null);
    // Feeds the first 5 bytes through update and the rest through doFinal; doFinal still returns
    // the ciphertext for the whole input, as the comparison below requires.
    enc.update(plain, 0, 5, null, 0);
    byte[] ct = enc.doFinal(plain, 5, plain.length - 5);
    Cipher jdk = Cipher.getInstance("AES/GCM/NoPadding");
    jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
    jdk.updateAAD(aad);
    byte[] ref = jdk.doFinal(plain);
    // The JDK appends the 16-byte tag to the ciphertext, so its output is split at plain.length.
    assertArrayEquals(Arrays.copyOf(ref, plain.length), ct);
    assertArrayEquals(Arrays.copyOfRange(ref, plain.length, ref.length), enc.getTag());
    CipherTransform dec = p.createDecryptor(nonce, key, aad);
    assertArrayEquals(plain, dec.doFinal(ct, 0, ct.length));
    assertArrayEquals(enc.getTag(), dec.getTag());
    // Decryption does not throw on a changed byte; it yields a different tag, which the caller
    // compares.
    ct[0] ^= 1;
    dec.doFinal(ct, 0, ct.length);
    assertFalse(Arrays.equals(enc.getTag(), dec.getTag()));

    // Generated key and nonce are 32 and 11 bytes long.
    p.generateKey();
    p.generateNonce();
    assertEquals(32, p.getKey().length);
    assertEquals(11, p.getNonce().length);
  }

  @Test
  void shortTagIsTheFullTagsLeftmostBytes() throws Exception {
    AesGcmProvider p = new AesGcmProvider();
    // The tag size is in bits: 64 gives an 8-byte tag, the first 8 bytes of the full 128-bit tag.
    p.setTagSize(64);
    byte[] key = new byte[16], nonce = new byte[12], aad = {9}, plain = "short tag".getBytes();
    CipherTransform enc = p.createEncryptor(nonce, key, aad, null);
    byte[] ct = enc.doFinal(plain, 0, plain.length);
    Cipher jdk = Cipher.getInstance("AES/GCM/NoPadding");
    jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
    jdk.updateAAD(aad);
    byte[] ref = jdk.doFinal(plain);
    assertArrayEquals(Arrays.copyOfRange(ref, plain.length, plain.length + 8), enc.getTag());
    CipherTransform dec = p.createDecryptor(nonce, key, aad);
    assertArrayEquals(plain, dec.doFinal(ct, 0, ct.length));
    assertArrayEquals(enc.getTag(), dec.getTag());
  }

  @Test
  void streamDecryptsAcrossChunks() throws Exception {
    byte[] plain = new byte[150000];
    // Multiplying by 31 gives a non-constant byte pattern; 150000 bytes (9375 AES blocks) spread
    // the data over many chunks.
    for (int i = 0; i < plain.length; i++) plain[i] = (byte) (i * 31);
    byte[] data = stream(1, plain);
    // These seeds must match the ones stream writes into the IV, or the derived keys differ.
    DecryptingInputStream in = new DecryptingInputStream(new ByteArrayInputStream(data), "pw".getBytes(), data.length, 0x04030201L, 0x1122334455667788L);
    assertArrayEquals(plain, in.readAllBytes());

    // a source that hands out at most 7 bytes a read, shorter than the header fields and a block
    byte[] small = stream(1, Arrays.copyOf(plain, 96));
    InputStream trickle = new FilterInputStream(new ByteArrayInputStream(small)) {
      public int read(byte[] b, int off, int len) throws IOException {
        return super.read(b, off, Math.min(len, 7));
      }
    };
    in = new DecryptingInputStream(trickle, "pw".getBytes(), small.length, 0x04030201L, 0x1122334455667788L);
    assertArrayEquals(Arrays.copyOf(plain, 96), in.readAllBytes());
  }

  @Test
  void headerWithoutFlagBitFails() throws Exception {
    // Flags 0 lacks the required bit, so the constructor fails with code 199 before any data is
    // read.
    byte[] data = stream(0, new byte[16]);
    CryptoException e = assertThrows(CryptoException.class, () ->
      new DecryptingInputStream(new ByteArrayInputStream(data), "pw".getBytes(), data.length, 0x04030201L, 0x1122334455667788L));
    assertEquals(199, e.getCode());
    assertEquals("Error creating keys.", e.getMessage());
  }

  @Test
  void delegatingSettingsRouteByProperties() {
    DelegatingAuthSettings s = new DelegatingAuthSettings(null, null);
    // UsePSS or OAEPParams alone selects PSS or OAEP; with UseCryptoAPI the boolean decides, so
    // false returns plain RSA even though UsePSS is present.
    assertEquals("RSASSA-PSS", s.resolveAlgorithm(new SecurityProperties(true, "UsePSS")));
    assertEquals("RSA/ECB/OAEPPadding", s.resolveAlgorithm(new SecurityProperties(true, "OAEPParams")));
    assertEquals("RSASSA-PSS", s.resolveAlgorithm(new SecurityProperties(true, "UseCryptoAPI", "UsePSS")));
    assertEquals("RSA", s.resolveAlgorithm(new SecurityProperties(false, "UseCryptoAPI", "UsePSS")));
    assertEquals("RSA", s.resolveAlgorithm(new SecurityProperties(true, "KeyAlias")));
    // Once PSS is enabled on the settings, PSS is chosen even when the properties name no PSS
    // option.
    s.setPssEnabled(true);
    assertEquals("RSASSA-PSS", s.resolveAlgorithm(new SecurityProperties(true, "UseInternalSecurityAPI")));
  }

  /** ivSize 0 (IV from the seeds), header, then the CBC run over a 16-byte block and the payload. */
  private static byte[] stream(int flags, byte[] plain) throws Exception {
    // IV of 16 bytes: the 4-byte seed, then the 8-byte seed, both little-endian, then 4 zero
    // bytes.
    byte[] iv = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putInt(0x04030201).putLong(0x1122334455667788L).array();
    byte[] inner = new byte[48];
    Arrays.fill(inner, (byte) 5);
    // The SHA-1 of the password goes through derive to a 16-byte AES key, which encrypts the 48
    // bytes of 5 into a 48-byte encKey.
    byte[] encKey = cbc(derive(MessageDigest.getInstance("SHA-1").digest("pw".getBytes())), iv, inner);
    MessageDigest sha = MessageDigest.getInstance("SHA-1");
    // The content key comes from SHA-1 over the first 12 IV bytes and the first 32 inner bytes.
    sha.update(iv, 0, 12);
    sha.update(inner, 0, 32);
    // Without padding, the 16 zero bytes plus the payload must fill whole blocks; 150000 and 96
    // are both multiples of 16.
    byte[] body = cbc(derive(sha.digest()), iv, ByteBuffer.allocate(16 + plain.length).put(new byte[16]).put(plain).array());
    // 16 + 48 + 16 = 80.
    int headerSize = 16 + encKey.length + 16;
    // After the first 6 bytes come 4+2+2+2+48+4+2 = 64 bytes, i.e. headerSize - 16, so 6 +
    // headerSize + body.length - 16 fills the buffer exactly.
    return ByteBuffer.allocate(6 + headerSize + body.length - 16).order(ByteOrder.LITTLE_ENDIAN)
      .putShort((short) 0).putInt(headerSize).putInt(0).putShort((short) 128).putShort((short) flags)
      .putShort((short) encKey.length).put(encKey).putInt(0).putShort((short) 16).put(body).array();
  }

  /**
   * Pads the hash with zeros to 64 bytes, XORs each byte with 0x36, and keeps the first 16 bytes
   * of its SHA-1 as the key.
   */
  private static byte[] derive(byte[] h) throws Exception {
    byte[] a = new byte[64], b = new byte[64];
    for (int i = 0; i < 64; i++) {
      a[i] = (byte) (0x36 ^ (i < h.length ? h[i] : 0));
      b[i] = (byte) (0x5c ^ (i < h.length ? h[i] : 0));
    }
    return Arrays.copyOf(MessageDigest.getInstance("SHA-1").digest(a), 16);
  }

  private static byte[] cbc(byte[] key, byte[] iv, byte[] data) throws Exception {
    // NoPadding: data must already be a multiple of 16 bytes, or doFinal throws.
    Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
    c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
    return c.doFinal(data);
  }
}
