/*
 * Receives log output as one string per call.
 */
package QuaneRo;

public interface LogSink {
  void log(String content);
}
