/*
 * Where a session's log goes. This base logs nothing; subclasses write the messages somewhere.
 */
package QuaneRo;

import java.util.Vector;

public class LogDriverBase {
  private final String name;

  public LogDriverBase(String configPath, String connectionString, Vector configuration) {
    this.name = connectionString;
  }

  /**
   * The Logfile setting: JAVALOG://name gives a JavaLogDriver; none, or any other, logs nothing.
   */
  static LogDriverBase open(String logfile) {
    if (logfile != null && logfile.startsWith("JAVALOG://")) {
      return new JavaLogDriver(null, logfile, null);
    }
    return new LogDriverBase(null, logfile, null);
  }

  public void log(int level, LogCategory category, String text) throws Exception {
    write(level, "[" + category + "] " + text, false);
  }

  protected String getName() {
    return name;
  }

  protected void write(int level, String message, boolean full) throws Exception {
  }

  protected void flush() throws Exception {
  }

  protected void close() throws Exception {
  }
}
