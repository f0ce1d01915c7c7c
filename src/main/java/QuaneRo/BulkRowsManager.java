/*
 * Manages the bulk-rows tables of one session: it creates, fills, reads, clears and drops them. It
 * also builds a LastResultInfo results table that has five fixed status columns plus optional
 * extra ones. Every operation first goes through resolveTable, which picks the cache connection
 * for a "#CACHE" suffix and the session's storage connection otherwise. Operations then branch on
 * the connection type. In-memory stores are changed through their table objects directly. Other
 * connections get generated SQL (SELECT, INSERT, DELETE, CREATE TABLE or DROP TABLE) that is
 * prepared and executed, and the result and cursor are closed in finally blocks.
 */
package QuaneRo;

import core.ColumnDef;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class BulkRowsManager {

    /**
     * Built on the first call to getResultColumns and reused after that; it is null until then.
     * Later changes to the session's bulk schema or properties are not picked up.
     */
    public List<ColumnDef> resultColumns;
    /**
     * The shared name used by createResultsTable() for the results table.
     */
    public static TableName LAST_RESULT_INFO = TableName.parse("LastResultInfo").build();
    private Session session;

    public BulkRowsManager(Session session) {
        this.session = session;
    }

    public List<ColumnDef> getResultColumns() {
        if(resultColumns == null) {
            resultColumns = new ArrayList<>();
            // These five status columns, at ordinals 0 to 4, are also repeated in buildColumns.
            resultColumns.add(new ColumnDef(0, null, null, "LastResultInfo", "Success", Types.BOOLEAN, 1, 1, 0, false, false, false, true, false, false, false, null, null, null));
            resultColumns.add(new ColumnDef(1, null, null, "LastResultInfo", "ErrorStatusCode", Types.VARCHAR, 10, 10, 0, false, false, false, true, false, false, false, null, null, null));
            resultColumns.add(new ColumnDef(2, null, null, "LastResultInfo", "ErrorMessage", Types.VARCHAR, 2000, 2000, 0, false, false, false, true, false, false, false, null, null, null));
            resultColumns.add(new ColumnDef(3, null, null, "LastResultInfo", "ErrorDescription", Types.VARCHAR, 2000, 2000, 0, false, false, false, true, false, false, false, null, null, null));
            resultColumns.add(new ColumnDef(4, null, null, "LastResultInfo", "AffectedRows", Types.INTEGER, 10, 11, 0, false, false, false, true, false, false, false, null, null, null));
            // Columns from the session's bulk schema take priority; the ExternalBulkInfoColumns
            // property is read only when no bulk schema exists. A schema whose columns are null
            // adds nothing.
            BulkSchema schemaTable = session.getBulkSchema();
            if(schemaTable != null) {
                ColumnDef[] columns = schemaTable.getColumns();
                if(columns != null) {
                    for(int i = 0; i < columns.length; ++i) {
                        resultColumns.add(columns[i]);
                    }
                }
            } else {
                // A ColumnDef[] is appended as given. A String[] becomes one VARCHAR column of
                // size 255 per name. Any other value, or null, adds no columns.
                Object value = this.session.getProperty(SessionProperty.ExternalBulkInfoColumns);
                if(value instanceof ColumnDef[]) {
                    ColumnDef[] columns = (ColumnDef[])value;
                    for(int i = 0; i < columns.length; ++i) {
                        resultColumns.add(columns[i]);
                    }
                } else if(value instanceof String[]) {
                    String[] names = (String[])value;
                    for(int i = 0; i < names.length; ++i) {
                        resultColumns.add(new ColumnDef(names[i], Types.VARCHAR, 255));
                    }
                }
            }
        }

        return resultColumns;
    }

    public Connection getTable(String name) throws Exception {
        return this.getTable(TableName.parse(name).build());
    }

    public Connection getTable(TableName table) throws Exception {
        TableRef ref = this.resolveTable(table);
        // The connection comes from resolveTable, so "Orders#CACHE" returns the cache connection.
        return ref != null?ref.connection:null;
    }

    public Cursor selectAll(TableName table) throws Exception {
        this.session.getLogger().log(3, LogCategory.CORE_DETAIL, "Query data from BulkRows table:" + table.getFullName());
        TableRef ref = this.resolveTable(table);
        StringBuilder sql = new StringBuilder();
        // The table name is quoted with square brackets by quotedName.
        sql.append("SELECT * FROM ").append(quotedName(ref));
        QueryRequest request = new QueryRequest(SqlText.parse(sql.toString()), 1);
        return ref.connection.prepare(request);
    }

    public Row[] fetchRows(String name) throws Exception {
        return this.fetchRows(TableName.parse(name).build());
    }

    public Row[] fetchRows(TableName table) throws Exception {
        TableRef ref = this.resolveTable(table);
        this.session.getLogger().log(3, LogCategory.CORE_DETAIL, "Query data from BulkRows table:" + table.getFullName());
        // Works only when the resolved connection is a MemoryStore; any other connection makes the
        // cast throw ClassCastException.
        return ((MemoryStore)ref.connection).readRows(ref.table);
    }

    public RowReader openCursor(TableName table) throws Exception {
        TableRef ref = this.resolveTable(table);
        // Memory stores are read directly; any other connection runs a SELECT * through a cursor.
        if(ref.connection instanceof MemoryStore) {
            this.session.getLogger().log(3, LogCategory.CORE_DETAIL, "Query data from BulkRows table:" + table.getFullName());
            MemoryStore store = (MemoryStore)ref.connection;
            return new MemoryRowReader(store.openReader(ref.table, false));
        } else {
            Cursor cursor = this.selectAll(table);
            QueryResult result;
            try {
                // getTable resolves the same name again, which gives the same connection. If
                // execute fails, the cursor is closed before rethrowing; on success, the
                // CursorRowReader takes the open cursor.
                result = this.getTable(table).execute(cursor, null, 0);
            } catch (Exception e) {
                cursor.close();
                throw e;
            }
            return new CursorRowReader(cursor, result);
        }
    }

    public void setRows(TableName table, Vector rows) throws Exception {
        TableRef ref = this.resolveTable(table);
        // Only TableStore connections are supported. The whole rows vector goes to addRow in one
        // call, and an unknown table is reported under the name as passed in, suffix included.
        if(ref.connection instanceof TableStore) {
            TableStore store = (TableStore)ref.connection;
            MemoryTable memoryTable = store.getTable(ref.table);
            if(memoryTable == null) {
                throw Errors.format(ErrorCategory.BULK, "The table [{0}] does not exist.", new Object[]{table.getName()});
            } else {
                memoryTable.addRow(rows);
            }
        } else {
            throw Errors.create(ErrorCategory.BULK, "Feature is not supported.");
        }
    }

    public void insertRow(String name, Row row) throws Exception {
        this.insertRow(TableName.parse(name).build(), row);
    }

    public void insertRow(TableName table, Row row) throws Exception {
        Cursor cursor = null;
        QueryResult result = null;
        this.session.getLogger().log(3, LogCategory.CORE_DETAIL, "Insert data to BulkRows table:" + table.getFullName());
        TableRef ref = this.resolveTable(table);
        // Memory stores take the row through fillRows; other connections get a parameterized
        // INSERT that covers every column the connection reports.
        if(ref.connection instanceof MemoryStore) {
            this.fillRows(ref, row);
        } else {
            ColumnDef[] columns = null;

            try {
                columns = ref.connection.getColumns(ref.table.getCatalog(), ref.table.getSchema(), ref.table.getName(), null);
            } catch (Exception e) {
                throw Errors.wrap(e, ErrorCategory.BULK);
            }

            // A failed lookup is wrapped as a BULK error, and an empty or null column list stops
            // the insert with its own error.
            if(columns == null || columns.length <= 0) {
                throw Errors.format(ErrorCategory.BULK, "Unable to retrieve columns for table [{0}].", new Object[]{ref.table.getFullName()});
            }

            StringBuilder columnList = new StringBuilder();
            StringBuilder valueList = new StringBuilder();
            ParameterList parameters = new ParameterList();

            for(int i = 0; i < columns.length; ++i) {
                if(columnList.length() > 0) {
                    columnList.append(", ");
                    valueList.append(", ");
                }

                ColumnDef column = columns[i];
                String columnName = column.getName();
                columnList.append("[" + columnName + "]");
                // Parameters are named by their position, "0", "1" and so on. For columns A and B,
                // the text becomes "INSERT INTO <quoted table> ([A], [B]) VALUES (@0, @1)".
                String parameterName = parameters.size() + "";
                valueList.append("@" + parameterName);
                int dataType = column.getDataType();
                // Each value is looked up in the row by the connection's column name, and BOOLEAN
                // columns are converted by convertValue.
                Object value = this.convertValue(row.getValue(columnName), dataType, 0);
                parameters.add(new Parameter(parameterName, column.getDataType(), value));
            }

            SqlText sql = SqlText.parse("INSERT INTO " + quotedName(ref) + " (" + columnList.toString() + ") VALUES (" + valueList.toString() + ")");

            try {
                ParameterBinder.bind(sql, parameters, this.session.getBindOptions());
                QueryRequest request = new QueryRequest(sql, 1);
                cursor = ref.connection.prepare(request);
                result = ref.connection.execute(cursor, parameters, -100);
            } catch (Exception e) {
                // The error is logged and rethrown, and the finally block closes the result before
                // the cursor.
                this.session.getLogger().log(3, LogCategory.CORE_DETAIL, ExceptionFormatter.format(e));
                throw e;
            } finally {
                if(result != null) {
                    result.close();
                }

                if(cursor != null) {
                    cursor.close();
                }

            }
        }

    }

    public void clearRows(TableName table) throws Exception {
        Cursor cursor = null;
        QueryResult result = null;
        this.session.getLogger().log(3, LogCategory.CORE_DETAIL, "Clear data from BulkRows table:" + table.getFullName());
        TableRef ref = this.resolveTable(table);
        // For a memory store, a missing table is skipped without error.
        if(ref.connection instanceof MemoryStore) {
            MemoryStore store = (MemoryStore)ref.connection;
            MemoryTable memoryTable = store.getTable(ref.table);
            if(memoryTable != null) {
                memoryTable.clear();
            }
        } else {
            String sql = "DELETE FROM " + quotedName(ref);

            try {
                cursor = ref.connection.prepare(new QueryRequest(SqlText.parse(sql), 1));
                result = ref.connection.execute(cursor, null, 0);
            } catch (Exception e) {
                // Unlike insert, create and drop, a failed DELETE is only logged and not rethrown.
                this.session.getLogger().log(3, LogCategory.CORE_DETAIL, ExceptionFormatter.format(e));
            } finally {
                if(result != null) {
                    result.close();
                }

                if(cursor != null) {
                    cursor.close();
                }

            }
        }

    }

    public void createTable(String name, ColumnDef[] columns) throws Exception {
        this.createTable(TableName.parse(name).build(), columns);
    }

    public void createTable(TableName table, ColumnDef[] columns) throws Exception {
        this.session.getLogger().log(3, LogCategory.CORE_DETAIL, "Create BulkRows table:" + table.getFullName());
        TableRef ref = this.resolveTable(table);
        // Does nothing when the table already exists, so existing columns are never changed.
        if(!TableCheck.exists(ref.connection, ref.table)) {
            CreateTableStatement statement = new CreateTableStatement(null);
            statement.setTable(ref.table);
            ColumnSpecList specs = new ColumnSpecList();
            for(ColumnDef column : columns) {
                ColumnSpec spec = new ColumnSpec();
                spec.name = column.getName();
                spec.dataType = DataTypeNames.of(column.getDataType());
                // Size and precision are passed as text, and DataTypeNames.of turns the numeric
                // type code into a type name.
                spec.size = column.getColumnSize() + "";
                spec.precision = column.getPrecision() + "";
                specs.add(spec);
            }

            statement.setColumns(specs);
            SqlText sql = SqlText.parse(SqlGenerator.getInstance().generate(statement));
            Cursor cursor = null;
            QueryResult result = null;

            try {
                cursor = ref.connection.prepare(new QueryRequest(sql, 1));
                result = ref.connection.execute(cursor, null, 0);
            } catch (Exception e) {
                this.session.getLogger().log(3, LogCategory.CORE_DETAIL, ExceptionFormatter.format(e));
                throw e;
            } finally {
                if(result != null) {
                    result.close();
                }

                if(cursor != null) {
                    cursor.close();
                }

            }
        }

    }

    public void createResultsTable() throws Exception {
        this.session.getLogger().log(3, LogCategory.CORE_DETAIL, "Create BulkRows Results table.");
        List<ColumnDef> columns = this.getResultColumns();
        // Uses the cached getResultColumns list, so this table includes the session's bulk schema
        // columns or property columns.
        this.createTable(LAST_RESULT_INFO, columns.toArray(new ColumnDef[columns.size()]));
    }

    public ColumnDef[] buildColumns(ColumnDef[] extraColumns) throws Exception {
        ArrayList<ColumnDef> columns = new ArrayList<>();
        columns.add(new ColumnDef(0, null, null, "LastResultInfo", "Success", Types.BOOLEAN, 1, 1, 0, false, false, false, true, false, false, false, null, null, null));
        columns.add(new ColumnDef(1, null, null, "LastResultInfo", "ErrorStatusCode", Types.VARCHAR, 10, 10, 0, false, false, false, true, false, false, false, null, null, null));
        columns.add(new ColumnDef(2, null, null, "LastResultInfo", "ErrorMessage", Types.VARCHAR, 2000, 2000, 0, false, false, false, true, false, false, false, null, null, null));
        columns.add(new ColumnDef(3, null, null, "LastResultInfo", "ErrorDescription", Types.VARCHAR, 2000, 2000, 0, false, false, false, true, false, false, false, null, null, null));
        columns.add(new ColumnDef(4, null, null, "LastResultInfo", "AffectedRows", Types.INTEGER, 10, 11, 0, false, false, false, true, false, false, false, null, null, null));
        // With null extras, only the five status columns are returned. Unlike getResultColumns,
        // nothing here is cached or read from the session.
        if(extraColumns != null) {
            for(ColumnDef column : extraColumns) {
                columns.add(column);
            }
        }

        return columns.toArray(new ColumnDef[columns.size()]);
    }

    public void createResultsTable(ColumnDef[] extraColumns) throws Exception {
        // Builds from buildColumns and so ignores the session's bulk schema and properties.
        this.createTable("LastResultInfo", this.buildColumns(extraColumns));
    }

    public boolean tableExists(String name) throws Exception {
        return this.tableExists(TableName.parse(name).build());
    }

    public boolean tableExists(TableName table) throws Exception {
        TableRef ref = this.resolveTable(table);

        ColumnDef[] columns;
        try {
            // Any error while reading the columns counts as the table not existing, and so does a
            // table that reports no columns.
            columns = ref.connection.getColumns(ref.table.getCatalog(), ref.table.getSchema(), ref.table.getName(), null);
        } catch (Exception e) {
            return false;
        }

        return columns != null && columns.length > 0;
    }

    public void dropTable(TableName table) throws Exception {
        this.session.getLogger().log(3, LogCategory.CORE_DETAIL, "Drop BulkRows table:" + table.getFullName());
        TableRef ref = this.resolveTable(table);
        // For a memory store, a missing table is skipped; on the SQL path a failed DROP is logged
        // and rethrown.
        if(ref.connection instanceof MemoryStore) {
            MemoryStore store = (MemoryStore)ref.connection;
            MemoryTable memoryTable = store.getTable(ref.table);
            if(memoryTable != null) {
                store.dropTable(memoryTable);
            }
        } else {
            String sql = "DROP TABLE " + quotedName(ref);
            QueryResult result = null;
            Cursor cursor = null;

            try {
                cursor = ref.connection.prepare(new QueryRequest(SqlText.parse(sql), 1));
                result = ref.connection.execute(cursor, null, 0);
            } catch (Exception e) {
                this.session.getLogger().log(3, LogCategory.CORE_DETAIL, ExceptionFormatter.format(e));
                throw e;
            } finally {
                if(result != null) {
                    result.close();
                }

                if(cursor != null) {
                    cursor.close();
                }

            }
        }

    }

    public void reset() {
    }

    // A "#TEMP" or "#CACHE" suffix on the table name is stripped; "#CACHE" selects the cache connection.
    private TableRef resolveTable(TableName table) throws Exception {
        String name = table.getName();
        // Only the last '#' is looked at. "Orders#CACHE" becomes "Orders" on the cache connection,
        // while "Orders#X" keeps its full name on the storage connection.
        int separator = name.lastIndexOf("#");
        Connection connection = null;
        if(separator > -1) {
            String suffix = name.substring(separator + 1);
            if(Strings.matchesIgnoreCase(suffix, "TEMP")) {
                name = name.substring(0, separator);
            } else if(Strings.equalsIgnoreCase(suffix, "CACHE")) {
                connection = this.session.getCacheConnection(false);
                name = name.substring(0, separator);
            }
        }

        if(connection == null) {
            // The storage connection is used for every name that is not marked CACHE.
            connection = this.session.getStorage().getConnection();
        }

        // Catalog and schema come from the input unchanged; only the name can lose its suffix.
        TableName resolved = TableName.of(table.getCatalog(), table.getSchema(), name).build();
        return new TableRef(connection, resolved, resolved.getFullName());
    }

    /**
     * First adds any column of the row that the memory table lacks, then builds a value vector as
     * long as the table's column count and puts each value at the table's index for its name.
     * Columns the row does not have stay null; for example, a table with A, B and C and a row with
     * only C gives [null, null, c].
     */
    private void fillRows(TableRef ref, Row row) throws Exception {
        TableStore store = (TableStore)ref.connection;
        MemoryTable memoryTable = store.getTable(ref.table);
        if(memoryTable == null) {
            throw Errors.format(ErrorCategory.BULK, "The table [{0}] does not exist.", new Object[]{ref.table.getName()});
        } else {
            int i;
            if(row.isIndexed()) {
                HashMap indexMap = row.getIndexMap();
                Iterator columnNames = indexMap.keySet().iterator();

                while(columnNames.hasNext()) {
                    String columnName = (String)columnNames.next();
                    memoryTable.addColumn(columnName);
                }

                Vector values = new Vector(memoryTable.getColumnCount());
                // setSize pads the vector with nulls, so set can place values at any table index.
                values.setSize(memoryTable.getColumnCount());
                Iterator keys = indexMap.keySet().iterator();

                while(keys.hasNext()) {
                    Object key = keys.next();
                    // For indexed rows, the index map gives each column's position in the row's
                    // value list.
                    values.set(memoryTable.indexOf((String)key), row.getValueAt(((Integer)indexMap.get(key)).intValue()));
                }

                memoryTable.addRow(values);
            } else {
                String[] names = row.getNames();
                int count = names.length;

                for(i = 0; i < count; ++i) {
                    String columnName = names[i];
                    memoryTable.addColumn(columnName);
                }

                Vector values = new Vector(memoryTable.getColumnCount());
                values.setSize(memoryTable.getColumnCount());

                for(i = 0; i < count; ++i) {
                    values.set(memoryTable.indexOf(names[i]), row.getValue(names[i]));
                }

                memoryTable.addRow(values);
            }

        }
    }

    private static String quotedName(TableRef ref) throws Exception {
        return ref.table.quote('[', ']');
    }

    /**
     * BOOLEAN becomes a Boolean: true for "1", or case-insensitively "y", "yes", "true" or
     * "t", and false for anything else, including "0"; a null value stays null. All other types
     * pass the text through. The flags argument is not read.
     */
    private Object convertValue(String value, int dataType, int flags) throws ProviderException {
        if(dataType == Types.BOOLEAN && value != null) {
            if(value.equals("1") || value.equalsIgnoreCase("y") || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("true") || value.equalsIgnoreCase("T")) {
                return true;
            }

            return false;
        } else {
            return value;
        }
    }

    /**
     * Holds the connection chosen by resolveTable, the name without its suffix, and that name's
     * full text form.
     */
    class TableRef {

        public final TableName table;
        public final Connection connection;
        public final String tableName;

        public TableRef(Connection connection, TableName table, String tableName) {
            this.connection = connection;
            this.table = table;
            this.tableName = tableName;
        }
    }
}
