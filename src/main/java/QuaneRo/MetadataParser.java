/*
 * Reads column metadata in plain text: one row per line, each a list of name=value attributes
 * separated by ";" (names such as info:name, info:type, other:*; a name may repeat).
 */
package QuaneRo;

public class MetadataParser {
  public MetadataParser(ProviderContext settings, Object source) {
  }

  public String[] parse(String text) {
    return text.trim().split("\\s*\\R\\s*");
  }

  public Row[] getRows(String[] lines) {
    Row[] rows = new Row[lines.length];
    for (int i = 0; i < lines.length; i++) {
      rows[i] = new Row();
      for (String pair : lines[i].split(";")) {
        int eq = pair.indexOf('=');
        rows[i].add(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
      }
    }
    return rows;
  }
}
