/*
 * Checks of conditions the code relies on.
 */
package QuaneRo;

public class Invariants {
  public static void check(boolean condition) {
    if (!condition) {
      throw new IllegalStateException("Invariant violated.");
    }
  }
}
