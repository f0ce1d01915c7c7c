/*
 * Marker state of a table section; copyFrom takes another's.
 */
package QuaneRo;

public class Marker {
  private int mark;

  public Marker(int mark) {
    this.mark = mark;
  }

  public void copyFrom(Marker source) {
    mark = source.mark;
  }
}
