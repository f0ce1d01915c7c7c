/*
 * What a schema provider is set up with: the connection settings, read by name, and the name of
 * the table the schema is for.
 */
package QuaneRo;

import java.util.Properties;

public class ProviderContext extends Properties {
  public String tableName;

  public String getSchema() {
    return getProperty("Schema");
  }

  public String getCatalog() {
    return getProperty("Catalog");
  }
}
