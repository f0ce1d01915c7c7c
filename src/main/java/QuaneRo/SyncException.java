/*
 * A protocol failure raised while synchronizing, or stored to be rethrown later by SyncHandle.
 */
package QuaneRo;

class SyncException extends ProtocolException {
  public SyncException(int code, String message) {
    super(code, message);
  }
}
