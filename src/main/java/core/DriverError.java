/*
 * The records of a failure, one per exception in its cause chain: Source, Code, Message and, for
 * SQL errors, SQLState.
 */
package core;

import QuaneRo.DriverException;
import QuaneRo.ProviderException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class DriverError {
  /**
   * Listed in cause-chain order, records.get(0) being the exception given; each map keeps its keys
   * in insertion order, Source first, which ADLSSQLException's formatting relies on.
   */
  public final ArrayList<Map<String, String>> records = new ArrayList<Map<String, String>>();

  public DriverError(Throwable e) {
    for (Throwable t = e; t != null; t = t.getCause()) {
      Map<String, String> record = new LinkedHashMap<String, String>();
      // The category name for a ProviderException, "SQL" for any SQLException, otherwise the
      // class's simple name.
      record.put("Source", t instanceof ProviderException ? ((ProviderException) t).getCategory().name()
          : t instanceof SQLException ? "SQL" : t.getClass().getSimpleName());
      // The vendor code of a SQLException, else a DriverException's code, else 0.
      record.put("Code", String.valueOf(t instanceof SQLException ? ((SQLException) t).getErrorCode()
          : t instanceof DriverException ? ((DriverException) t).getCode() : 0));
      // getMessage may be null, and the null is stored as it is.
      record.put("Message", t.getMessage());
      if (t instanceof SQLException) {
        record.put("SQLState", ((SQLException) t).getSQLState());
      }
      records.add(record);
    }
  }
}
