/*
 * Base of the buffered transforms that check a tag.
 */
package QuaneRo;

public abstract class AuthCipherBase extends BlockCipherBase {
  protected AuthCipherBase(byte[] key, int inputBlockSize, int outputBlockSize, int inputBlocks, int outputBlocks, int feedbackSize) {
    super(key, inputBlockSize, outputBlockSize, inputBlocks, outputBlocks, feedbackSize);
  }
}
