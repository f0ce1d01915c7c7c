/*
 * Writes SQL nodes as SQL text: predicates, expression lists, function calls, constants (strings
 * quoted with inner quotes doubled) and columns.
 */
package QuaneRo;

import java.util.Arrays;
import java.util.stream.Collectors;

public class SqlWriter {
  private static final SqlWriter INSTANCE = new SqlWriter();

  public static SqlWriter getInstance() {
    return INSTANCE;
  }

  /**
   * Dispatches on the node's class; anything not matched below is cast to SqlColumn and written as
   * its bare name.
   */
  public String write(SqlNode node) {
    if (node instanceof Predicate p) {
      // An IN predicate's right side must be an ExpressionList, e.g. x IN with items 1 and 2
      // writes x IN (1, 2).
      if (p.operator == Operator.IN) {
        return write(p.left) + " IN (" + writeItems(((ExpressionList) p.right).items) + ")";
      }
      // Any other operator is written with =.
      return write(p.left) + " = " + write(p.right);
    }
    if (node instanceof ExpressionList l) {
      // One item is written without parentheses.
      return l.items.length == 1 ? write(l.items[0]) : "(" + writeItems(l.items) + ")";
    }
    if (node instanceof FunctionCall f) {
      return f.name + "(" + writeItems(f.args) + ")";
    }
    if (node instanceof ConstantExpression c) {
      String text = String.valueOf(c.constant.value);
      // Only STRING constants are quoted, with inner quotes doubled: O'Brien becomes 'O''Brien'.
      return c.constant.type == ConstantType.STRING ? "'" + text.replace("'", "''") + "'" : text;
    }
    return ((SqlColumn) node).name;
  }

  private String writeItems(SqlExpression[] items) {
    return Arrays.stream(items).map(this::write).collect(Collectors.joining(", "));
  }
}
