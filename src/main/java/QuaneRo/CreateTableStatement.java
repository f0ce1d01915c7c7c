/*
 * A CREATE TABLE statement: the table and its columns, written out by SqlGenerator.
 */
package QuaneRo;

public class CreateTableStatement {
  TableName table;
  ColumnSpecList columns;

  public CreateTableStatement(Object context) {
  }

  public void setTable(TableName table) {
    this.table = table;
  }

  public void setColumns(ColumnSpecList columns) {
    this.columns = columns;
  }
}
