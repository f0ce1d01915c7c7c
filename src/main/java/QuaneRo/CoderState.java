/*
 * Groups a probability model with a 16-entry int array named reps.
 */
package QuaneRo;

class CoderState {
  public CoderModel probabilities;
  public int[] reps;

  public CoderState() {
    probabilities = new CoderModel();
    reps = new int[16];
  }
}
