/*
 * Turns named markers (prefix plus name, e.g. "@0") into JDBC "?" markers and puts the parameters
 * in marker order. Markers with no parameter of their name are left as they are.
 */
package QuaneRo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParameterBinder {
  public static void bind(SqlText sql, ParameterList parameters, String prefix) {
    StringBuffer text = new StringBuffer();
    ParameterList ordered = new ParameterList();
    Matcher marker = Pattern.compile(Pattern.quote(prefix) + "(\\w+)").matcher(sql.text);
    while (marker.find()) {
      for (Parameter parameter : parameters) {
        if (parameter.name.equals(marker.group(1))) {
          ordered.add(parameter);
          marker.appendReplacement(text, "?");
          break;
        }
      }
    }
    marker.appendTail(text);
    sql.text = text.toString();
    parameters.clear();
    parameters.addAll(ordered);
  }
}
