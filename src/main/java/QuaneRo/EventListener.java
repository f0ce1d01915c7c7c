/*
 * Callback interface for reporting counted events and running totals together with a phase number.
 */
package QuaneRo;

public interface EventListener {
  void emitEvent(int count, String description);
  void emitCount(long totalCount, int phase);
}
