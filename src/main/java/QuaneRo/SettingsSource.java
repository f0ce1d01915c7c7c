/*
 * Gives a connection setting's text by name.
 */
package QuaneRo;

public interface SettingsSource {
  String getSetting(String name);
}
