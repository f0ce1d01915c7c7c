/*
 * The settings of a DriverConnection as a SettingsSource.
 */
package QuaneRo;

public class ConnectionSettings implements SettingsSource {
  private final Row settings;

  public ConnectionSettings(DriverConnection connection) {
    settings = connection.settings;
  }

  public String getSetting(String name) {
    return settings.get(name);
  }

  public String getProperty(String name) {
    return getSetting(name);
  }
}
