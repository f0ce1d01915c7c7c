/*
 * One column of a table or result: where it comes from, its name, java.sql.Types code and sizes.
 */
package core;

/**
 * Stores just name, type, size and precision; the other constructor arguments are accepted but not
 * kept, so no getter returns them.
 */
public class ColumnDef {
  private final String name;
  private final int dataType;
  private final int columnSize;
  private final int precision;

  public ColumnDef(int ordinal, String catalog, String schema, String table, String name, int dataType, int columnSize,
      int precision, int scale, boolean key, boolean autoIncrement, boolean readOnly, boolean nullable, boolean hidden,
      boolean unique, boolean caseSensitive, String typeName, String label, Object defaultValue) {
    this.name = name;
    this.dataType = dataType;
    this.columnSize = columnSize;
    this.precision = precision;
  }

  public ColumnDef(String name, int dataType, int columnSize) {
    // The short form reuses columnSize as precision, with scale 0 and nullable true; new
    // ColumnDef("Name", Types.VARCHAR, 20) reports precision 20.
    this(0, null, null, null, name, dataType, columnSize, columnSize, 0, false, false, false, true, false, false, false, null, null, null);
  }

  public String getName() {
    return name;
  }

  public int getDataType() {
    return dataType;
  }

  public int getColumnSize() {
    return columnSize;
  }

  public int getPrecision() {
    return precision;
  }
}
