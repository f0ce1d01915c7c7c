/*
 * A short run of the driver: rows put into a #CACHE table with BulkRowsManager, read back with
 * SELECT, then the details of a failing statement.
 */
package example;

import QuaneRo.BulkRowsManager;
import QuaneRo.Row;
import cdata.jdbc.adls.IDriverSQLException;
import core.BaseConnection;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class DriverExample {
  public static void main(String[] args) throws Exception {
    // DriverManager finds ADLSDriver, whose static block registers it; try-with-resources closes
    // the connection and with it the Session.
    try (Connection connection = DriverManager.getConnection("jdbc:adls:Logfile=JAVALOG://example;")) {
      Statement statement = connection.createStatement();
      statement.executeUpdate("CREATE TABLE [Orders] ([Name] VARCHAR(20), [Paid] BOOLEAN)");
      // The cast works because the connection is an ADLSConnection; BulkRowsManager gets the
      // connection's own Session, so the rows it inserts are seen by the SELECT below.
      BulkRowsManager bulk = new BulkRowsManager(((BaseConnection) connection).getSession());
      for (String[] order : new String[][] {{"Ann", "yes"}, {"Bob", "no"}}) {
        Row row = new Row();
        row.add("Name", order[0]);
        // Paid is given as the text yes or no, and is read back below with getBoolean.
        row.add("Paid", order[1]);
        bulk.insertRow("Orders#CACHE", row);
      }

      ResultSet rows = statement.executeQuery("SELECT * FROM [Orders]");
      ResultSetMetaData meta = rows.getMetaData();
      // Metadata columns are numbered from 1, up to and including the count.
      for (int i = 1; i <= meta.getColumnCount(); i++) {
        System.out.print(meta.getColumnName(i) + " " + meta.getColumnTypeName(i) + "(" + meta.getPrecision(i) + ")\t");
      }
      System.out.println();
      while (rows.next()) {
        System.out.println(rows.getString(1) + "\t" + rows.getBoolean(2));
      }

      try {
        // The table does not exist, so execute fails and throws an ADLSSQLException; the cast to
        // IDriverSQLException therefore works, and formatErrorRecords prints one line per
        // exception in the cause chain.
        statement.executeQuery("SELECT * FROM [Missing]");
      } catch (SQLException e) {
        System.out.println("Failed: " + ((IDriverSQLException) e).formatErrorRecords());
      }
    }
  }
}
