/*
 * The session's in-memory table store. Of SQL it runs only the CREATE TABLE text SqlGenerator
 * writes; rows are read and written through the tables themselves.
 */
package QuaneRo;

import core.ColumnDef;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps in-memory tables in a map keyed by full table name. execute accepts only text matching
 * CREATE TABLE name (...) and builds an empty table from the bracketed names in the list. Readers
 * and getColumns find tables through getTable, and each ColumnDef gets 12 and 255.
 */
public class MemoryStore implements Connection, TableStore {
  /**
   * For CREATE TABLE [t] ([a], [b]), group 1 is [t] and group 2 is [a], [b], running to the last
   * closing parenthesis.
   */
  private static final Pattern CREATE_TABLE = Pattern.compile("CREATE TABLE (.+?) \\((.*)\\)");
  private static final Pattern NAME = Pattern.compile("\\[([^\\]]*)\\]");
  private final HashMap<String, MemoryTable> tables = new HashMap<String, MemoryTable>();

  public Connection getConnection() {
    return this;
  }

  public MemoryTable getTable(TableName table) {
    return tables.get(table.getFullName());
  }

  public void dropTable(MemoryTable table) {
    // MemoryTable is compared by identity, and only the first entry holding it is removed.
    tables.values().remove(table);
  }

  public Row[] readRows(TableName table) throws ProviderException {
    return openReader(table, true);
  }

  /**
   * The table's rows; a missing table has none, or fails when it is required.
   */
  public Row[] openReader(TableName table, boolean required) throws ProviderException {
    MemoryTable memoryTable = getTable(table);
    if (memoryTable == null && required) {
      throw Errors.format(ErrorCategory.BULK, "The table [{0}] does not exist.", new Object[]{table.getName()});
    }
    // When the table is missing and not required, the result is an empty array, not null.
    return memoryTable == null ? new Row[0] : memoryTable.toRows();
  }

  public Cursor prepare(QueryRequest request) {
    return new Cursor(request.sql, null);
  }

  public QueryResult execute(Cursor cursor, ParameterList parameters, int options) throws Exception {
    Matcher statement = CREATE_TABLE.matcher(cursor.sql.text);
    if (!statement.matches()) {
      throw Errors.create(ErrorCategory.BULK, "Feature is not supported.");
    }
    MemoryTable table = new MemoryTable();
    Matcher column = NAME.matcher(statement.group(2));
    // Every bracketed text in the list becomes a column, and addColumn skips repeated names.
    while (column.find()) {
      table.addColumn(column.group(1));
    }
    // Any table already held under the same full name is replaced.
    tables.put(TableName.parse(statement.group(1)).getFullName(), table);
    return new QueryResult(null, 0);
  }

  public ColumnDef[] getColumns(String catalog, String schema, String table, String column) {
    MemoryTable memoryTable = getTable(TableName.of(catalog, schema, table));
    if (memoryTable == null) {
      // An unknown table gives null here, not an empty array.
      return null;
    }
    ColumnDef[] columns = new ColumnDef[memoryTable.getColumnCount()];
    for (int i = 0; i < columns.length; i++) {
      columns[i] = new ColumnDef(memoryTable.getColumns().get(i), 12, 255);
    }
    return columns;
  }
}
