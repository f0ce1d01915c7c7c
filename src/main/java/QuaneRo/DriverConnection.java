/*
 * A connection as its OAuth parts see it: the connection's settings by name.
 */
package QuaneRo;

public class DriverConnection {
  final Row settings;

  public DriverConnection(Row settings) {
    this.settings = settings;
  }
}
