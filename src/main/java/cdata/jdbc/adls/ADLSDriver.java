/*
 * The JDBC driver: takes jdbc:adls: URLs, whose "Name=Value;" pairs are the connection's settings.
 */
package cdata.jdbc.adls;

import core.ConnectionInfo;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class ADLSDriver implements Driver {
  private static final String PREFIX = "jdbc:adls:";

  static {
    // Registering in the static block makes the driver known to DriverManager as soon as the class
    // is loaded; a registration failure surfaces as ExceptionInInitializerError, leaving the class
    // unusable.
    try {
      DriverManager.registerDriver(new ADLSDriver());
    } catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  public Connection connect(String url, Properties info) throws SQLException {
    return acceptsURL(url) ? new ADLSConnection(new ConnectionInfo(url.substring(PREFIX.length()))) : null;
  }

  public boolean acceptsURL(String url) {
    // The prefix match is case-sensitive, so JDBC:ADLS: is not accepted.
    return url.startsWith(PREFIX);
  }

  public int getMajorVersion() { return 1; }
  public int getMinorVersion() { return 0; }
  public boolean jdbcCompliant() { return false; }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
}
