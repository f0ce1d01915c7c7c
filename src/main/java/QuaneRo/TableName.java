/*
 * A table's catalog, schema and name. parse reads "name", "schema.name" or "catalog.schema.name",
 * each part optionally in [brackets]; of takes the parts as given.
 */
package QuaneRo;

import java.util.ArrayList;

public class TableName {
  private final String catalog;
  private final String schema;
  private final String name;

  private TableName(String catalog, String schema, String name) {
    this.catalog = catalog;
    this.schema = schema;
    this.name = name;
  }

  /**
   * Brackets only stop dots from splitting and are themselves dropped, so [a.b].c gives schema a.b
   * and name c.
   */
  public static TableName parse(String text) {
    ArrayList<String> parts = new ArrayList<String>();
    StringBuilder part = new StringBuilder();
    boolean bracket = false;
    for (char c : text.toCharArray()) {
      if (c == '[' && !bracket) {
        bracket = true;
      } else if (c == ']' && bracket) {
        bracket = false;
      } else if (c == '.' && !bracket) {
        parts.add(part.toString());
        part.setLength(0);
      } else {
        part.append(c);
      }
    }
    // The last part is added even when empty, so a trailing dot yields an empty name.
    parts.add(part.toString());
    // Missing leading parts become null; with more than three parts only the last three count,
    // e.g. a.b.c.d gives catalog b.
    while (parts.size() < 3) {
      parts.add(0, null);
    }
    int n = parts.size();
    return of(parts.get(n - 3), parts.get(n - 2), parts.get(n - 1));
  }

  public static TableName of(String catalog, String schema, String name) {
    return new TableName(catalog, schema, name);
  }

  public TableName build() {
    return this;
  }

  public String getCatalog() {
    return catalog;
  }

  public String getSchema() {
    return schema;
  }

  public String getName() {
    return name;
  }

  /**
   * Quoting with NUL and then deleting it leaves the plain dotted parts, e.g. dbo.T.
   */
  public String getFullName() {
    return quote('\0', '\0').replace("\0", "");
  }

  /**
   * The non-empty parts, each between open and close, joined with dots.
   */
  public String quote(char open, char close) {
    StringBuilder sb = new StringBuilder();
    for (String part : new String[] {catalog, schema, name}) {
      // Null and empty parts are skipped along with their dot, so a name without a catalog starts
      // at the schema.
      if (!Strings.isNullOrEmpty(part)) {
        if (sb.length() > 0) {
          sb.append('.');
        }
        sb.append(open).append(part).append(close);
      }
    }
    return sb.toString();
  }
}
