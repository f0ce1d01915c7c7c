/*
 * Tests two OData parts: the JSON service document written for versions 2.0, 3.0 and 4.0, and
 * schema rows built by an AbstractSchemaTable subclass. document writes five entries through
 * JsonServiceDocument and reparses the result with H2's JSON parser, so the assertions compare
 * normalized text. The Table subclass supplies a key column, a parameter text for "tickets" and a
 * request path, and its writeBody adds a column for each name/type pair in the response. load
 * fills a ProviderContext and calls initialize, which leaves one schemaWriter row per column.
 */
package QuaneRo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.h2.util.json.JSONStringSource;
import org.h2.util.json.JSONValueTarget;
import org.junit.jupiter.api.Test;

class ODataSchemaTest {
  /**
   * A null name leaves odata:name out of the item.
   */
  static ODataItem item(String name, String kind) {
    ODataItem item = new ODataItem();
    if (name != null) {
      item.add("odata:name", name);
    }
    item.add("odata:kind", kind);
    return item;
  }

  static String document(double version, boolean entries) throws Exception {
    JsonServiceDocument doc = new JsonServiceDocument();
    doc.version = version;
    doc.serviceRoot = "http://h/svc/";
    if (entries) {
      // Of the five entries only the quoted name and the Singleton appear below, so the function
      // import, the unnamed set and the null entry are skipped.
      doc.writeEntry(null, item("Say \"Hi\"", "EntitySet"));
      doc.writeEntry(null, item("Run", "FunctionImport"));
      doc.writeEntry(null, item(null, "EntitySet"));
      doc.writeEntry(null, null);
      doc.writeEntry(null, item("People", "Singleton"));
    }
    return JSONStringSource.parse(doc.writeEnd(null), new JSONValueTarget()).toString();
  }

  @Test
  void serviceDocumentListsNamedItemsByVersion() throws Exception {
    // 4.0 writes @odata.context and kind, 3.0 writes odata.metadata without kind, and 2.0 lists
    // only URLs under d.EntitySets; URLs form-encode the name, space to + and quote to %22.
    assertEquals("{\"@odata.context\":\"http://h/svc/$metadata\",\"value\":[{\"name\":\"Say \\\"Hi\\\"\",\"kind\":\"EntitySet\",\"url\":\"Say+%22Hi%22\"},"
        + "{\"name\":\"People\",\"kind\":\"Singleton\",\"url\":\"People\"}]}", document(4.0, true));
    assertEquals("{\"odata.metadata\":\"http://h/svc/$metadata\",\"value\":[{\"name\":\"Say \\\"Hi\\\"\",\"url\":\"Say+%22Hi%22\"},"
        + "{\"name\":\"People\",\"url\":\"People\"}]}", document(3.0, true));
    assertEquals("{\"d\":{\"EntitySets\":[\"Say+%22Hi%22\",\"People\"]}}", document(2.0, true));
    // With no entries, version 2.0 still writes an empty EntitySets array.
    assertEquals("{\"d\":{\"EntitySets\":[]}}", document(2.0, false));
  }

  static class Table extends AbstractSchemaTable {
    int status;
    Hashtable parameters = new Hashtable();

    public void loadColumns() {
      ColumnMetadata id = new ColumnMetadata("Id", null, null, null);
      // Id is the only key column and the first schema row.
      id.key = true;
      columns.add(id);
    }

    public Hashtable getParameters() {
      return parameters;
    }

    public void configure(ProviderContext context) throws ProviderException {
      super.configure(context);
      // Set after super.configure; the query names the column that comes back last when custom
      // fields are loaded.
      requestPath = "/data?Priority=int";
    }

    public void writeHeader(byte[] header) {
    }

    public void writeBody(byte[] body) {
      // Each "name":"X","type":"Y" pair with word characters only becomes a column of that data
      // type.
      Matcher m = Pattern.compile("\"name\":\"(\\w+)\",\"type\":\"(\\w+)\"").matcher(new String(body));
      while (m.find()) {
        ColumnMetadata field = new ColumnMetadata(m.group(1), null, null, null);
        field.dataType = m.group(2);
        columns.add(field);
      }
    }

    /**
     * Stays 0 when no request is made.
     */
    public void onStatus(int status, String message) {
      this.status = status;
    }
  }

  static Table load(String includeCustomFields, String url) throws Exception {
    ProviderContext context = new ProviderContext();
    context.tableName = "Tickets";
    context.setProperty("Schema", "Main");
    context.setProperty("URL", url);
    context.setProperty("IncludeCustomFields", includeCustomFields);
    Table table = new Table();
    // Status and Size become columns and Hint (an attribute) does not; repeated info:value entries
    // are joined with commas, and other: keys become schema columns of the same name.
    table.parameters.put("tickets", "info:name=Status; info:type=input; info:value=a; info:value=b; info:value=c; other:filtername=st; other:note=x\n\n"
        + "info:name=Size;info:type=DATA;info:columnsize=20;info:datatype=int;other:isrequired=true\ninfo:name=Hint;info:type=attribute");
    table.initialize(context);
    return table;
  }

  static List<String> column(Table table, String name) {
    List<String> values = new ArrayList<String>();
    // One schema row per column, in column order.
    for (Row row : table.schemaWriter.rows) {
      values.add(row.get(name));
    }
    return values;
  }

  @Test
  void schemaRowsHoldFixedMetadataAndCustomColumns() throws Exception {
    try (SignInServer server = new SignInServer()) {
      Table table = load("true", server.url());
      assertEquals(200, table.status);
      // Priority comes last, after the columns defined by the parameters.
      assertEquals(List.of("Id", "Status", "Size", "Priority"), column(table, "ColumnName"));
      assertEquals(List.of("true", "false", "false", "false"), column(table, "IsKey"));
      assertEquals(Arrays.asList(null, "string", "int", "int"), column(table, "DataTypeName"));
      assertEquals(List.of("false", "false", "true", "false"), column(table, "IsRequired"));
      assertEquals("a,b,c", column(table, "Values").get(1));
      assertEquals(Arrays.asList(null, null, "20", null), column(table, "ColumnSize"));
      assertEquals(Arrays.asList(null, "x", null, null), column(table, "other:note"));
      assertEquals("st", column(table, "other:filtername").get(1));
      assertEquals("Tickets", column(table, "TableName").get(0));
      assertEquals("Main", column(table, "BaseSchemaName").get(3));
    }
  }

  @Test
  void withoutCustomFieldsNoRequestIsMade() throws Exception {
    // IncludeCustomFields false: the URL is never contacted, the status stays 0 and Priority is
    // absent.
    Table table = load("false", "http://127.0.0.1:1");
    assertEquals(0, table.status);
    assertEquals(List.of("Id", "Status", "Size"), column(table, "ColumnName"));
  }
}
