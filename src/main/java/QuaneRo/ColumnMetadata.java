/*
 * A column of a table's schema: its names, type, flags and texts, and extra values written under
 * their own names. A column size of -1 means unset.
 */
package QuaneRo;

import java.util.Hashtable;

/**
 * The names and value list are private with accessors; type, texts and flags are public fields
 * written directly and read back through getters.
 */
public class ColumnMetadata {
  private String columnName, tableName, schemaName, catalogName, values;
  private boolean fromMetadata;
  /**
   * Created once and final, so extras last the column's life. setExtra with an existing name
   * replaces its value, and Hashtable throws NullPointerException on a null name or value.
   */
  private final Hashtable<String, String> extras = new Hashtable<>();
  public String dataType, description, internalName, filterName, aggregate, references, precision, scale;
  public boolean key, filterable, readOnly, required, otherRequired, input, hidden, pseudoColumn;
  /**
   * Boxed so that null means not known, apart from true and false; unboxing a null here throws, so
   * callers check first.
   */
  public Boolean nullable, standardColumn;
  /**
   * getColumnSize returns the -1 as is, so callers must test for it before using the size.
   */
  public int columnSize = -1;

  /**
   * Table, schema and catalog can be changed later through setters; the column name is fixed here.
   */
  public ColumnMetadata(String columnName, String tableName, String schemaName, String catalogName) {
    this.columnName = columnName;
    this.tableName = tableName;
    this.schemaName = schemaName;
    this.catalogName = catalogName;
  }

  public void setFromMetadata(boolean fromMetadata) { this.fromMetadata = fromMetadata; }
  public void setValues(String values) { this.values = values; }
  public void setExtra(String name, String value) { extras.put(name, value); }
  /**
   * Returns the live map, so changes made by the caller change this column's extras.
   */
  public Hashtable<String, String> getExtras() { return extras; }
  public String getTableName() { return tableName; }
  public void setTableName(String tableName) { this.tableName = tableName; }
  public String getSchemaName() { return schemaName; }
  public void setSchemaName(String schemaName) { this.schemaName = schemaName; }
  public String getCatalogName() { return catalogName; }
  public void setCatalogName(String catalogName) { this.catalogName = catalogName; }
  public String getColumnName() { return columnName; }
  /**
   * Read from the public dataType field, which holds the type's name as text.
   */
  public String getDataTypeName() { return dataType; }
  public String getDescription() { return description; }
  public String getInternalName() { return internalName; }
  public String getFilterName() { return filterName; }
  public String getAggregate() { return aggregate; }
  public String getValues() { return values; }
  public String getReferences() { return references; }
  public String getPrecision() { return precision; }
  public String getScale() { return scale; }
  public boolean isKey() { return key; }
  public boolean isFilterable() { return filterable; }
  public boolean isReadOnly() { return readOnly; }
  public boolean isRequired() { return required; }
  public boolean isOtherRequired() { return otherRequired; }
  public boolean isHidden() { return hidden; }
  public boolean isPseudoColumn() { return pseudoColumn; }
  public Boolean getNullable() { return nullable; }
  public Boolean getStandardColumn() { return standardColumn; }
  public int getColumnSize() { return columnSize; }
}
