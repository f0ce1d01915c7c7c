/*
 * A connection's settings from "Name=Value;" pairs; names match case-insensitively.
 */
package core;

import java.util.TreeMap;

public class ConnectionInfo extends TreeMap<String, String> {
  public ConnectionInfo(String text) {
    super(String.CASE_INSENSITIVE_ORDER);
    for (String pair : text.split(";")) {
      int equals = pair.indexOf('=');
      if (equals > 0) {
        put(pair.substring(0, equals).trim(), pair.substring(equals + 1).trim());
      }
    }
  }
}
