/*
 * Base of the buffered block transforms: data given to update reaches processAad, and the
 * subclass gives its output in doFinal.
 */
package QuaneRo;

public abstract class BlockCipherBase {
  protected boolean streaming;
  protected boolean buffered;
  protected boolean aead;

  /**
   * The transforms keep the key and sizes in their own parameters; the base holds none of them.
   */
  protected BlockCipherBase(byte[] key, int inputBlockSize, int outputBlockSize, int inputBlocks, int outputBlocks, int feedbackSize) {
  }

  protected abstract void init() throws Exception;

  protected abstract void processAad(byte[] input, int offset, int length, byte[] output, int outputOffset) throws Exception;

  /**
   * Nothing comes out before doFinal, so no bytes are written.
   */
  public int update(byte[] input, int offset, int length, byte[] output, int outputOffset) throws Exception {
    processAad(input, offset, length, output, outputOffset);
    return 0;
  }
}
