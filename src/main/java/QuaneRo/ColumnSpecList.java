/*
 * The columns of a CREATE TABLE statement, in order.
 */
package QuaneRo;

import java.util.ArrayList;

public class ColumnSpecList extends ArrayList<ColumnSpec> {
}
