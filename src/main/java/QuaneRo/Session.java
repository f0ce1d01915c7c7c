/*
 * A connection's session: its settings, the in-memory storage, the cache database, the log and
 * the values its parts share.
 */
package QuaneRo;

import java.util.HashMap;
import java.util.Map;

public class Session {
  private final HashMap<SessionProperty, Object> properties = new HashMap<SessionProperty, Object>();
  private final MemoryStore storage = new MemoryStore();
  private final LogDriverBase logger;
  private CacheDatabase cache;

  /**
   * Reads the Logfile setting from the connection's settings.
   */
  public Session(Map<String, String> settings) {
    logger = LogDriverBase.open(settings.get("Logfile"));
  }

  public TableStore getStorage() {
    return storage;
  }

  /**
   * The cache database; when there is none, create makes it, else this gives null.
   */
  public Connection getCacheConnection(boolean create) throws Exception {
    if (cache == null && create) {
      cache = new CacheDatabase();
    }
    return cache;
  }

  public LogDriverBase getLogger() {
    return logger;
  }

  public Object getProperty(SessionProperty property) {
    return properties.get(property);
  }

  public void setProperty(SessionProperty property, Object value) {
    properties.put(property, value);
  }

  public BulkSchema getBulkSchema() {
    return (BulkSchema) getProperty(SessionProperty.BulkSchema);
  }

  /**
   * The marker prefix of named parameters in SQL text.
   */
  public String getBindOptions() {
    return "@";
  }

  public void close() throws Exception {
    if (cache != null) {
      cache.close();
    }
    logger.close();
  }
}
