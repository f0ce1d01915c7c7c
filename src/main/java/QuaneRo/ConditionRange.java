/*
 * The range a join condition allows: its boundary on the other side of the join.
 */
package QuaneRo;

public class ConditionRange {
  private final BoundExpression boundary;

  public ConditionRange(BoundExpression boundary) {
    this.boundary = boundary;
  }

  public BoundExpression getBoundary() {
    return boundary;
  }
}
