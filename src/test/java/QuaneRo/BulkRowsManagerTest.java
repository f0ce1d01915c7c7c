package QuaneRo;

import static org.junit.jupiter.api.Assertions.*;

import core.ColumnDef;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.junit.jupiter.api.Test;

class BulkRowsManagerTest {
  /**
   * An empty property map: no Logfile, so this manager logs nothing.
   */
  private final Session session = new Session(Map.of());
  private final BulkRowsManager bulk = new BulkRowsManager(session);

  /**
   * Drains the reader, appending each value and a ';', so a missing value reads "null;" and an
   * empty table gives ""; the reader is closed afterwards.
   */
  private static String read(RowReader reader, String column) throws Exception {
    StringBuilder text = new StringBuilder();
    for (Row row = reader.next(); row != null; row = reader.next()) {
      text.append(row.get(column)).append(';');
    }
    reader.close();
    return text.toString();
  }

  @Test
  void memoryTablesAreCreatedFilledReadClearedAndDropped() throws Exception {
    assertFalse(bulk.tableExists("LastResultInfo"));
    bulk.createResultsTable();
    assertTrue(bulk.tableExists("LastResultInfo"));

    Row named = new Row();
    named.add("Success", "true");
    named.add("Extra", "x");
    // Columns are not checked against a fixed list: "Extra" is stored and comes back on fetch.
    bulk.insertRow("LastResultInfo", named);
    HashMap index = new HashMap();
    index.put("AffectedRows", 1);
    index.put("Other", 0);
    // This Row maps names to positions in the vector: AffectedRows is index 1, giving "3", and
    // Other is index 0, giving "o".
    bulk.insertRow("LastResultInfo", new Row(index, new Vector(List.of("o", "3"))));

    Row[] rows = bulk.fetchRows("LastResultInfo");
    assertEquals(2, rows.length);
    assertEquals("true", rows[0].get("Success"));
    assertEquals("x", rows[0].get("Extra"));
    // A column absent from a row reads as null rather than failing.
    assertNull(rows[0].get("Other"));
    assertEquals("3", rows[1].get("AffectedRows"));
    assertEquals("o", rows[1].get("Other"));
    // The constant and the string "LastResultInfo" reach the same table; the first row has no
    // AffectedRows, hence "null;3;".
    assertEquals("null;3;", read(bulk.openCursor(BulkRowsManager.LAST_RESULT_INFO), "AffectedRows"));

    bulk.clearRows(BulkRowsManager.LAST_RESULT_INFO);
    assertEquals(0, bulk.fetchRows("LastResultInfo").length);
    bulk.dropTable(BulkRowsManager.LAST_RESULT_INFO);
    assertFalse(bulk.tableExists("LastResultInfo"));
  }

  @Test
  void missingTablesAndNameSuffixes() throws Exception {
    // Writing rows to an unknown table throws instead of creating it.
    Exception e = assertThrows(ProviderException.class, () -> bulk.setRows(TableName.parse("X").build(), new Vector()));
    assertEquals("The table [X] does not exist.", e.getMessage());

    // Only the trailing #TEMP is dropped from the name, so the table is known as "A#B", not "A".
    bulk.createTable("A#B#TEMP", new ColumnDef[] {new ColumnDef("C", 12, 10)});
    assertTrue(bulk.tableExists("A#B"));
    assertFalse(bulk.tableExists("A"));
  }

  @Test
  void resultColumnsTakeExternalBulkInfoColumnNames() {
    // The extra names are appended after the five fixed result columns, each with type 12 and size
    // 255.
    session.setProperty(SessionProperty.ExternalBulkInfoColumns, new String[] {"Id"});
    List<ColumnDef> columns = bulk.getResultColumns();
    assertEquals(6, columns.size());
    assertEquals("AffectedRows", columns.get(4).getName());
    assertEquals("Id", columns.get(5).getName());
    assertEquals(12, columns.get(5).getDataType());
    assertEquals(255, columns.get(5).getColumnSize());
  }

  @Test
  void cacheTablesRunThroughTheCacheDatabase() throws Exception {
    // Opens the cache connection (true) so that #CACHE tables have a database to live in.
    session.getCacheConnection(true);
    TableName orders = TableName.parse("Orders#CACHE").build();
    bulk.createTable(orders, new ColumnDef[] {new ColumnDef("Name", 12, 20), new ColumnDef("Paid", 16, 1)});
    assertTrue(bulk.tableExists(orders));
    // Without the #CACHE suffix the lookup goes to the in-memory tables and finds nothing.
    assertFalse(bulk.tableExists("Orders"));

    Row row = new Row();
    row.add("Name", "Ann");
    row.add("Paid", "yes");
    bulk.insertRow(orders, row);
    // The same Row is reused with Paid changed; both inserts show up with the name Ann.
    row.set("Paid", "0");
    bulk.insertRow(orders, row);
    Row unpaid = new Row();
    unpaid.add("Name", "Bo");
    bulk.insertRow(orders, unpaid);
    // For column type 16, "yes" reads back as true, "0" as false and a row without Paid as NULL;
    // the comparison ignores case.
    assertEquals("TRUE;FALSE;NULL;", read(bulk.openCursor(orders), "Paid").toUpperCase());
    assertEquals("Ann;Ann;Bo;", read(bulk.openCursor(orders), "Name"));

    bulk.clearRows(orders);
    assertEquals("", read(bulk.openCursor(orders), "Name"));
    bulk.dropTable(orders);
    assertFalse(bulk.tableExists(orders));

    // Inserting into a cache table that was never created fails, and the message names the table
    // without its suffix.
    Exception e = assertThrows(ProviderException.class, () -> bulk.insertRow("Missing#CACHE", row));
    assertEquals("Unable to retrieve columns for table [Missing].", e.getMessage());
  }

  @Test
  void javaLogSettingReachesTheNamedLogger() throws Exception {
    List<LogRecord> records = new ArrayList<LogRecord>();
    Logger logger = Logger.getLogger("bulk.test");
    logger.setLevel(Level.ALL);
    logger.addHandler(new Handler() {
      public void publish(LogRecord record) {
        records.add(record);
      }

      public void flush() {
      }

      public void close() {
      }
    });
    // A separate manager whose session logs to the "bulk.test" logger; creating the results table
    // writes one FINE record.
    new BulkRowsManager(new Session(Map.of("Logfile", "JAVALOG://bulk.test"))).createResultsTable();
    assertEquals(Level.FINE, records.get(0).getLevel());
    assertTrue(records.get(0).getMessage().endsWith("Create BulkRows Results table."));
    int count = records.size();
    // The shared manager's session has no Logfile, so the same call adds no record.
    bulk.createResultsTable();
    assertEquals(count, records.size());
  }
}
