/*
 * A join's keys, in the order added, each with its conditions, and the context their values are
 * converted and formatted in.
 */
package QuaneRo;

import java.util.LinkedHashMap;

public class KeyConditionMap extends LinkedHashMap<JoinKey, ConditionList> {
  private final EvaluationContext context;

  public KeyConditionMap(EvaluationContext context) {
    this.context = context;
  }

  public EvaluationContext getContext() {
    return context;
  }
}
