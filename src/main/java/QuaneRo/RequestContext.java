/*
 * What a caller asks a session for: the connection settings the session is made with.
 */
package QuaneRo;

import java.util.Map;

class RequestContext {
  private final Map<String, String> settings;

  public RequestContext(Map<String, String> settings) {
    this.settings = settings;
  }

  public Map<String, String> getSettings() {
    return settings;
  }
}
