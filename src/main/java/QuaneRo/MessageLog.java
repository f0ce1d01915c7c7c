/*
 * Logs messages with their severity to a LogSink.
 */
package QuaneRo;

public class MessageLog {
  private final LogSink sink;

  public MessageLog(LogSink sink) {
    this.sink = sink;
  }

  public void log(String message, Severity severity) {
    sink.log(severity + ": " + message);
  }
}
