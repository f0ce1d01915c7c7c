/*
 * Converts a running count into a whole percent of total, returning the last percent (initially
 * -1) when it cannot compute.
 */
package QuaneRo;

class PercentProgress {
  long total = 0;
  private int percent = -1;

  int computePercent(long current) {
    if (total > 0 && current > 0)
      percent = (int) (100 * current / total);
    return percent;
  }
}
