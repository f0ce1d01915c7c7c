/*
 * A driver failure as a SQLException whose details are the records of its DriverError.
 */
package cdata.jdbc.adls;

import QuaneRo.KeyValueConsumer;
import core.DriverError;
import java.sql.SQLException;
import java.util.Map;

/**
 * Message and cause are those of the wrapped exception, and DriverError starts its records at e
 * itself, so the first record describes e and later ones its causes.
 */
class ADLSSQLException extends SQLException implements IDriverSQLException {
  private final DriverError error;

  ADLSSQLException(Exception e) {
    super(e.getMessage(), e);
    this.error = new DriverError(e);
  }

  public boolean containsErrorSource(String source) {
    return getErrorCodeFromSource(source) != -1;
  }

  /**
   * The code of the first record from the source, or -1 when there is none.
   */
  public int getErrorCodeFromSource(String source) {
    // Walks records in cause-chain order and returns the first whose Source equals the argument
    // ignoring case; Code was written by DriverError with String.valueOf, so parseInt reads it
    // back.
    for (Map<String, String> record : error.records) {
      if (record.get("Source").equalsIgnoreCase(source)) {
        return Integer.parseInt(record.get("Code"));
      }
    }
    return -1;
  }

  public boolean containsErrorCode(int code) {
    for (Map<String, String> record : error.records) {
      // Compares text exactly, so code -5 matches the stored "-5" because both sides come from
      // String.valueOf.
      if (record.get("Code").equals(String.valueOf(code))) {
        return true;
      }
    }
    return false;
  }

  public String findErrorProperty(String name) {
    for (Map<String, String> record : error.records) {
      // Returns the value of the first record holding the key, even a null one stored for a
      // Message or SQLState, without looking at later records.
      if (record.containsKey(name)) {
        return record.get(name);
      }
    }
    return null;
  }

  /**
   * One line per record, e.g. "Source=SQL; Code=42001; Message=...; SQLState=42001".
   */
  public String formatErrorRecords() {
    StringBuilder text = new StringBuilder();
    // DriverError puts Source first in each insertion-ordered record, so a newline goes before
    // every Source except the first and "; " before every other key, giving one line per record.
    visit((KeyValueConsumer) (key, value) -> text.append(key.equals("Source") && text.length() > 0 ? "\n" : "")
        .append(key.equals("Source") ? "" : "; ").append(key).append('=').append(value));
    return text.toString();
  }

  /**
   * The visitor must be a KeyValueConsumer or the cast throws ClassCastException; keys come record
   * by record, each record in insertion order.
   */
  public void visit(Object visitor) {
    for (Map<String, String> record : error.records) {
      for (Map.Entry<String, String> entry : record.entrySet()) {
        ((KeyValueConsumer) visitor).accept(entry.getKey(), entry.getValue());
      }
    }
  }

  public DriverError unwrap() {
    return error;
  }
}
