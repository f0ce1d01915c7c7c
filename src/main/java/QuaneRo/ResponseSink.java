/*
 * Callback interface that receives a response's header bytes, its body bytes and a final status
 * code with a message.
 */
package QuaneRo;

public interface ResponseSink {
  void writeHeader(byte[] header);

  void writeBody(byte[] body);

  void onStatus(int statusCode, String errorMessage);
}
