/*
 * Thrown when compressed input cannot be decoded.
 */
package QuaneRo;

import java.io.IOException;

public class CorruptedInputException extends IOException {
  public CorruptedInputException() {
    super("Compressed data is corrupt");
  }
}
