/*
 * Checks that PercentProgress returns -1 until total and progress are both positive; then 250 of
 * 1000 gives 25, and a later progress of 0 keeps 25.
 */
package QuaneRo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PercentProgressTest {
  @Test
  void percentStaysUnsetUntilBothArePositiveThenKeepsLastValue() {
    PercentProgress p = new PercentProgress();
    assertEquals(-1, p.computePercent(250));
    p.total = 1000;
    assertEquals(-1, p.computePercent(0));
    assertEquals(25, p.computePercent(250));
    assertEquals(25, p.computePercent(0));
  }
}
