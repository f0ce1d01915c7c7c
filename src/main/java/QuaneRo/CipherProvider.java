/*
 * Base of the authenticated cipher providers: allowed sizes, the key, nonce and tag size, and the
 * transforms they make.
 */
package QuaneRo;

/**
 * Subclasses fill the SizeRange arrays and sizes. The key, nonce and tag size stored here are
 * separate from the arrays passed to createDecryptor and createEncryptor.
 */
public abstract class CipherProvider {
  protected SizeRange[] blockSizeRanges;
  protected SizeRange[] keySizeRanges;
  protected SizeRange[] tagSizeRanges;
  protected int keySize;
  protected int blockSize;
  protected int feedbackSize;
  private int tagSize;
  private byte[] key;
  private byte[] nonce;

  public int getTagSize() {
    return tagSize;
  }

  public void setTagSize(int tagSize) {
    this.tagSize = tagSize;
  }

  public byte[] getKey() {
    return key;
  }

  /**
   * Keeps the caller's array, not a copy, so later changes to it show here.
   */
  public void setKey(byte[] key) {
    this.key = key;
  }

  public byte[] getNonce() {
    return nonce;
  }

  public void setNonce(byte[] nonce) {
    this.nonce = nonce;
  }

  public abstract CipherTransform createDecryptor(byte[] nonce, byte[] key, byte[] aad) throws CryptoException;

  public abstract CipherTransform createEncryptor(byte[] nonce, byte[] key, byte[] aad, byte[] tag) throws CryptoException;

  public abstract void generateKey() throws CryptoException;

  public abstract void generateNonce() throws CryptoException;
}
