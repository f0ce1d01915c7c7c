/*
 * The groups of conditions on one join key.
 */
package QuaneRo;

import java.util.ArrayList;

public class ConditionList extends ArrayList<ConditionGroup> {
}
