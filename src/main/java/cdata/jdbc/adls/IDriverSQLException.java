/*
 * Contract for querying and formatting a driver error's sources, codes and properties, visiting
 * it, or unwrapping its DriverError.
 */
package cdata.jdbc.adls;

import core.DriverError;

public interface IDriverSQLException {
  boolean containsErrorSource(String source);

  int getErrorCodeFromSource(String source);

  boolean containsErrorCode(int code);

  String findErrorProperty(String name);

  String formatErrorRecords();

  void visit(Object visitor) throws Exception;

  DriverError unwrap();
}
