/*
 * One encryption or decryption run: update passes data through, doFinal ends the run; an
 * authenticated run also has a tag.
 */
package QuaneRo;

public interface CipherTransform {
  int update(byte[] input, int offset, int length, byte[] output, int outputOffset) throws Exception;

  byte[] doFinal(byte[] input, int offset, int length) throws Exception;

  byte[] getTag();

  void setTag(byte[] tag);
}
