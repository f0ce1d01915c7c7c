/*
 * Writes statements as SQL text with [bracket] quoted names.
 */
package QuaneRo;

public class SqlGenerator {
  private static final SqlGenerator instance = new SqlGenerator();

  public static SqlGenerator getInstance() {
    return instance;
  }

  /**
   * Character types take the size, e.g. "CREATE TABLE [T] ([A] VARCHAR(10), [B] BOOLEAN)".
   */
  public String generate(CreateTableStatement statement) {
    StringBuilder sql = new StringBuilder("CREATE TABLE ").append(statement.table.quote('[', ']')).append(" (");
    for (int i = 0; i < statement.columns.size(); i++) {
      ColumnSpec spec = statement.columns.get(i);
      sql.append(i > 0 ? ", [" : "[").append(spec.name).append("] ").append(spec.dataType);
      if (spec.dataType.endsWith("CHAR")) {
        sql.append('(').append(spec.size).append(')');
      }
    }
    return sql.append(')').toString();
  }
}
