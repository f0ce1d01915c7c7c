/*
 * Statement parameters; once bound, in the order of their markers.
 */
package QuaneRo;

import java.util.ArrayList;

public class ParameterList extends ArrayList<Parameter> {
}
