/*
 * A growing byte buffer whose backing array can be worked on in place.
 */
package QuaneRo;

import java.io.ByteArrayOutputStream;

public class ByteAccumulator extends ByteArrayOutputStream {
  public byte[] getBuffer() {
    return buf;
  }
}
