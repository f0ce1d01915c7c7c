/*
 * A row of values that expressions are evaluated on.
 */
package QuaneRo;

public interface DataRow {
}
