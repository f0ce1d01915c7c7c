/*
 * Join conditions that hold together.
 */
package QuaneRo;

import java.util.ArrayList;

public class ConditionGroup extends ArrayList<Condition> {
}
