/*
 * The PropertySource over a connection's ConnectionSettings.
 */
package QuaneRo;

public class SettingsPropertySource implements PropertySource {
  private final ConnectionSettings settings;

  public SettingsPropertySource(ConnectionSettings settings) {
    this.settings = settings;
  }

  /**
   * Each lookup reads the settings object given at construction, so later changes to that object
   * are seen here.
   */
  public String getProperty(String name) {
    return settings.getProperty(name);
  }

  public ConnectionSettings getSettings() {
    return settings;
  }
}
