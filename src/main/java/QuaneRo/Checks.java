/*
 * Checks of conditions the code relies on, with a message of its own.
 */
package QuaneRo;

public class Checks extends Invariants {
  public static void checkState(boolean condition, String message) {
    if (!condition) {
      throw new IllegalStateException(message);
    }
  }
}
