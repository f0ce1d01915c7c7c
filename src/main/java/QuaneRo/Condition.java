/*
 * A join condition: the key equals the boundary of its range.
 */
package QuaneRo;

public class Condition {
  private final ConditionRange range;

  public Condition(BoundExpression boundary) {
    this.range = new ConditionRange(boundary);
  }

  public ConditionRange getRange() {
    return range;
  }
}
