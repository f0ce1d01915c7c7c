/*
 * The arguments of a function call.
 */
package QuaneRo;

import java.util.ArrayList;

public class ArgumentList extends ArrayList<SqlExpression> {
}
