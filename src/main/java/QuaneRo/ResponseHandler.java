/*
 * Receives the answer to a data-service request: its headers, its body and its status.
 */
package QuaneRo;

public interface ResponseHandler extends ResponseSink {
}
