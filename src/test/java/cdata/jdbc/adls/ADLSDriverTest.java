/*
 * Integration tests for the ADLS JDBC driver reached through DriverManager: each test gets a fresh
 * connection that logs to a JAVALOG target and a statement that has already created Orders. They
 * cover rows inserted in bulk and read back with column metadata, update counts, a CALL result,
 * the forced forward-only type, and the error records of a failed query.
 */
package cdata.jdbc.adls;

import static org.junit.jupiter.api.Assertions.*;

import QuaneRo.BulkRowsManager;
import QuaneRo.KeyValueConsumer;
import QuaneRo.Row;
import core.BaseConnection;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ADLSDriverTest {
  private Connection connection;
  private Statement statement;

  @BeforeEach
  void connect() throws SQLException {
    connection = DriverManager.getConnection("jdbc:adls:Other=1; logfile = JAVALOG://adls.test;");
    statement = connection.createStatement();
    statement.executeUpdate("CREATE TABLE [Orders] ([Name] VARCHAR(20), [Paid] BOOLEAN)");
  }

  @AfterEach
  void close() throws SQLException {
    // Each test creates Orders on its own connection, which is closed here.
    connection.close();
  }

  @Test
  void selectReadsBulkRowsWithColumnMetadata() throws Exception {
    assertEquals("JavaLogDriver", ((BaseConnection) connection).getSession().getLogger().getClass().getSimpleName());
    Row row = new Row();
    row.add("Name", "Ann");
    row.add("Paid", "yes");
    // The row goes straight into Orders#CACHE through the session, and the SELECT on Orders reads
    // it back; the string "yes" reads as boolean true.
    new BulkRowsManager(((BaseConnection) connection).getSession()).insertRow("Orders#CACHE", row);

    ResultSet rows = statement.executeQuery("SELECT * FROM [Orders]");
    assertInstanceOf(ADLSResultSet.class, rows);
    ResultSetMetaData meta = rows.getMetaData();
    assertInstanceOf(ADLSResultSetMetaData.class, meta);
    assertEquals(2, meta.getColumnCount());
    assertEquals("Name", meta.getColumnName(1));
    // 12 is java.sql.Types.VARCHAR, and precision 20 is the declared VARCHAR(20) length.
    assertEquals(12, meta.getColumnType(1));
    assertEquals(20, meta.getPrecision(1));
    assertEquals("BOOLEAN", meta.getColumnTypeName(2));
    assertTrue(rows.next());
    assertEquals("Ann", rows.getString("Name"));
    assertTrue(rows.getBoolean(2));
    assertFalse(rows.next());
  }

  @Test
  void statementKindsAndResultSetType() throws SQLException {
    statement.executeUpdate("INSERT INTO [Orders] VALUES ('A', TRUE), ('B', FALSE)");
    // Both inserted rows are updated; DELETE makes execute return false because it yields an
    // update count of 1, not a result set.
    assertEquals(2, statement.executeUpdate("UPDATE [Orders] SET [Paid] = TRUE"));
    assertFalse(statement.execute("DELETE FROM [Orders] WHERE [Name] = 'A'"));
    assertEquals(1, statement.getUpdateCount());

    // A statement starting with call, even after a space and in lowercase, gives an
    // ADLSSPResultSet holding 6 * 7 = 42.
    assertTrue(statement.execute(" call 6 * 7"));
    ResultSet call = statement.getResultSet();
    assertInstanceOf(ADLSSPResultSet.class, call);
    assertTrue(call.next());
    assertEquals(42, call.getInt(1));

    Statement scrolling = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    // A scroll-insensitive request still reports forward-only.
    assertEquals(ResultSet.TYPE_FORWARD_ONLY, scrolling.getResultSetType());
  }

  @Test
  void failuresCarryTheirErrorRecords() throws Exception {
    SQLException e = assertThrows(SQLException.class, () -> statement.executeQuery("SELECT * FROM [Missing]"));
    IDriverSQLException error = (IDriverSQLException) e;
    // Source lookup ignores case, and a source with no record gives -1.
    assertTrue(error.containsErrorCode(42102));
    assertFalse(error.containsErrorCode(1));
    assertTrue(error.containsErrorSource("sql"));
    assertEquals(42102, error.getErrorCodeFromSource("SQL"));
    assertEquals(-1, error.getErrorCodeFromSource("BULK"));
    assertEquals("42S02", error.findErrorProperty("SQLState"));
    assertNull(error.findErrorProperty("Nothing"));
    assertTrue(error.formatErrorRecords().startsWith("Source=SQL; Code=42102; Message=Table \"Missing\" not found"));

    StringBuilder keys = new StringBuilder();
    error.visit((KeyValueConsumer) (key, value) -> keys.append(key).append(' '));
    // visit passes each record key in order.
    assertEquals("Source Code Message SQLState ", keys.toString());
    // findErrorProperty returns the very object stored in the first record.
    assertSame(error.unwrap().records.get(0).get("Message"), error.findErrorProperty("Message"));
  }
}
