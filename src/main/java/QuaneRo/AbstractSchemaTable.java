/*
 * Collects column definitions for one table and writes each one as a schema row through
 * schemaWriter. initialize runs configure and then load, and load needs the HTTP method, path and
 * settings that configure sets up. Inside load, columns come first from the subclass's loadColumns
 * and then from metadata text that getParameters returns under the table's lowercased name. When
 * IncludeCustomFields is on, load next sends a request with this object as the response handler.
 * publishColumns then writes every entry of the shared columns list, in list order.
 */
package QuaneRo;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public abstract class AbstractSchemaTable extends TableSchemaBase implements SchemaProvider, ResponseHandler {

    /**
     * Columns wait here until publishColumns writes them, one schema row each, in insertion order;
     * readMetadataColumns appends to this list.
     */
    protected ArrayList<ColumnMetadata> columns = new ArrayList<>();
    /**
     * Set in configure from the IncludeCustomFields setting; when it is false, load sends no
     * request.
     */
    protected boolean includeCustomFields;

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public void initialize(ProviderContext providerContext) throws ProviderException {
        this.configure(providerContext);
        this.load();
    }

    public void configure(ProviderContext providerContext) throws ProviderException {
        super.setup(providerContext);
        // A missing or empty setting gives the default of true, so the request is sent unless it
        // is turned off explicitly.
        this.includeCustomFields = Strings.toBoolean(this.settings.getProperty("IncludeCustomFields"), true);
        this.httpMethod = "get";
        this.requestPath = "/";
    }

    public void load() throws ProviderException {
        this.loadColumns();
        this.readMetadataColumns();
        // The request is built from url and the path and method set in configure, which is why
        // configure must run before load.
        if(this.includeCustomFields) {
            this.request.setUrl(this.url);
            this.request.setPath(this.requestPath);
            this.request.setMethod(this.httpMethod);
            this.sendRequest(this.client, this.context, this, this.request);
        }

        // Publishing comes last so that columns from both loadColumns and the metadata text are
        // written together.
        this.publishColumns();
    }

    public abstract void loadColumns() throws ProviderException;

    public void readMetadataColumns() throws ProviderException {
        // The key is the lowercased table name, so table "Orders" reads entry "orders". The base
        // getParameters returns an empty table, so nothing is read unless a subclass overrides it.
        String metadata = (String) this.getParameters().get(this.tableName.toLowerCase());
        if(!Strings.isEmpty(metadata)) {
            try {
                MetadataParser parser = new MetadataParser(this.settings, null);
                Row[] rows = parser.getRows(parser.parse(metadata));
                // If a failure happens partway, the columns added before it stay in the list and
                // are still published.
                for(Row row : rows) {
                    String type = row.getValue("info:type");
                    // Rows whose info:type is missing, or is anything other than data or input in
                    // any letter case, add no column.
                    if(type != null && (type.equalsIgnoreCase("data") || type.equalsIgnoreCase("input"))) {
                        ColumnMetadata column = new ColumnMetadata(row.getValue("info:name"), this.tableName, this.settings.getSchema(), this.settings.getCatalog());
                        column.setFromMetadata(true);
                        this.populateColumn(row, column);
                        this.columns.add(column);
                    }
                }
            } catch (Exception e) {
                // Metadata that cannot be read is ignored.
            }
        }

    }

    /**
     * Copies info: and other: fields from the row onto the given column and returns that same
     * column. Missing values fall back to defaults: empty text, "string" for the data type, false
     * for flags and -1 for the column size.
     */
    public ColumnMetadata populateColumn(Row row, ColumnMetadata column) throws ProviderException {
        column.key = Strings.toBoolean(row.getValue("info:iskey"), false);
        column.dataType = Strings.defaultIfEmpty(row.getValue("info:datatype"), "string");
        column.description = Strings.defaultIfEmpty(row.getValue("info:description"), "");
        column.filterable = Strings.toBoolean(row.getValue("info:filterable"), false);
        column.internalName = Strings.defaultIfEmpty(row.getValue("other:internalname"), "");
        column.filterName = Strings.defaultIfEmpty(row.getValue("other:filtername"), "");
        column.aggregate = Strings.defaultIfEmpty(row.getValue("other:aggregate"), "");
        column.columnSize = Strings.toInt(row.getValue("info:columnsize"), -1);
        column.readOnly = Strings.toBoolean(row.getValue("info:isreadonly"), false);
        column.required = Strings.toBoolean(row.getValue("info:required"), false);
        column.otherRequired = Strings.toBoolean(row.getValue("other:isrequired"), false);
        column.references = Strings.defaultIfEmpty(row.getValue("info:references"), "");
        StringBuilder values = new StringBuilder();

        // All info:value entries are joined with commas; for example, values "a", "b" and "c"
        // become "a,b,c". With no entries, setValues is never called.
        for(int i = 0; i < row.getCount("info:value"); ++i) {
            if(i > 0) {
                values.append(",");
            }

            values.append(row.getIndexedValue("info:value", i));
        }

        if(values.length() > 0) {
            column.setValues(values.toString());
        }

        // The column counts as input only when info:type equals input, ignoring case; data columns
        // get false.
        column.input = Strings.equalsIgnoreCase(row.getValue("info:type"), "input");
        column.precision = Strings.defaultIfEmpty(row.getValue("info:precision"), "");
        column.scale = Strings.defaultIfEmpty(row.getValue("info:scale"), "");
        // Every other:* field is also stored as an extra, and writeColumnMetadata writes these
        // extras after the fixed fields.
        String[] otherNames = row.findNames("other:*");

        for(int i = 0; i < otherNames.length; ++i) {
            column.setExtra(otherNames[i], row.getValue(otherNames[i]));
        }

        return column;
    }

    /**
     * Returns a new empty table on each call, so readMetadataColumns finds no metadata unless this
     * is overridden.
     */
    public Hashtable getParameters() {
        return new Hashtable();
    }

    public void publishColumns() throws ProviderException {
        Row currentRow = this.schemaWriter.getCurrentRow();
        // When there is at least one column and the writer's current row is indexed, the row gets
        // an empty index map and value vector before the first column is written. With no columns,
        // the row is left as it is.
        if(this.columns.size() > 0 && currentRow.isIndexed()) {
            currentRow.setIndexMap(new HashMap());
            currentRow.setValues(new Vector());
        }

        for(ColumnMetadata column : this.columns) {
            this.writeColumnMetadata(column);
        }

    }

    /**
     * Empty table, schema and catalog names are first filled from this table and the settings. The
     * method then puts the fixed fields, the optional fields and the extras, and commits one row
     * for this column.
     */
    public void writeColumnMetadata(ColumnMetadata column) throws ProviderException {
        if(Strings.isEmpty(column.getTableName())) {
            column.setTableName(this.tableName);
        }

        if(Strings.isEmpty(column.getSchemaName())) {
            column.setSchemaName(this.settings.getSchema());
        }

        if(Strings.isEmpty(column.getCatalogName())) {
            column.setCatalogName(this.settings.getCatalog());
        }

        this.schemaWriter.put("TableName", column.getTableName());
        this.schemaWriter.put("BaseSchemaName", column.getSchemaName());
        this.schemaWriter.put("BaseCatalogName", column.getCatalogName());
        this.schemaWriter.put("IsKey", column.isKey() + "");
        this.schemaWriter.put("IsReadOnly", column.isReadOnly() + "");
        // A true other:isrequired wins; otherwise info:required decides. For example, other true
        // and info false writes "true", while other false and info true also writes "true".
        if(column.isOtherRequired()) {
            this.schemaWriter.put("IsRequired", column.isOtherRequired() + "");
        } else {
            this.schemaWriter.put("IsRequired", column.isRequired() + "");
        }

        this.schemaWriter.put("IsHidden", column.isHidden() + "");
        this.schemaWriter.put("ColumnName", column.getColumnName());
        this.schemaWriter.put("DataTypeName", column.getDataTypeName());
        this.schemaWriter.put("IsPseudoColumn", column.isPseudoColumn() + "");
        this.schemaWriter.put("other:internalname", column.getInternalName());
        this.schemaWriter.put("other:filterable", column.isFilterable() + "");
        this.schemaWriter.put("other:filtername", column.getFilterName());
        this.schemaWriter.put("other:aggregate", column.getAggregate());
        this.schemaWriter.put("Description", column.getDescription());
        this.schemaWriter.put("Values", column.getValues());
        this.schemaWriter.put("References", column.getReferences());
        this.schemaWriter.put("NumericPrecision", column.getPrecision());
        this.schemaWriter.put("NumericScale", column.getScale());
        // IsNullable and IsStandardColumn are written only when they are set, and ColumnSize only
        // when it is not negative, so the default of -1 from populateColumn leaves that field out.
        if(column.getNullable() != null) {
            this.schemaWriter.put("IsNullable", Strings.toText(column.getNullable()));
        }

        if(column.getStandardColumn() != null) {
            this.schemaWriter.put("IsStandardColumn", Strings.toText(column.getStandardColumn()));
        }

        if(column.getColumnSize() > -1) {
            this.schemaWriter.put("ColumnSize", column.getColumnSize() + "");
        }

        // Extras are put after the fixed fields, including names that match fixed keys such as
        // other:internalname.
        Enumeration<String> keys = column.getExtras().keys();

        while(keys.hasMoreElements()) {
            String key = keys.nextElement();
            this.schemaWriter.put(key, column.getExtras().get(key));
        }

        this.schemaWriter.commitRow();
    }
}
