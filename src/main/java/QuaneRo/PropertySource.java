/*
 * Gives connection properties by name and the connection settings they come from.
 */
package QuaneRo;

public interface PropertySource {
  String getProperty(String name);

  ConnectionSettings getSettings();
}
