/*
 * Comparison operators of a predicate.
 */
package QuaneRo;

public enum Operator {
  EQUAL, IN
}
