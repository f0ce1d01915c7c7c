/*
 * A range of allowed sizes in bits: min to max in steps of step.
 */
package QuaneRo;

public class SizeRange {
  public final int min;
  public final int max;
  public final int step;

  public SizeRange(int min, int max, int step) {
    this.min = min;
    this.max = max;
    this.step = step;
  }
}
