/*
 * Holds shared CR, LF and line-ending byte constants, plus a lock object that guards deferred
 * errors. Exceptions stored in pendingError or pendingFailure are rethrown by throwPending on the
 * calling thread, error first, and each is cleared as it is thrown.
 */
package QuaneRo;

class SyncHandle {

  public static final byte[] CR = new byte[1];
  public static final byte[] LF = new byte[1];
  public static final byte[] CRLF = new byte[2];
  public static final byte[] DOUBLE_CRLF = new byte[4];

  static {
    CR[0] = 13;
    LF[0] = 10;
    CRLF[0] = 13;
    CRLF[1] = 10;
    DOUBLE_CRLF[0] = 13;
    DOUBLE_CRLF[1] = 10;
    DOUBLE_CRLF[2] = 13;
    DOUBLE_CRLF[3] = 10;
  }

  protected SyncException pendingError = null;

  protected SyncException pendingFailure = null;

  protected Object lock = null;

  protected SyncHandle(Object lock) {
    setLock(lock);
  }

  public void setLock(Object lock) {
    // A null lock is rejected because throwPending synchronizes on it.
    if (lock == null) {
      throw new SyncException(202,
          "Synchronization object cannot be null.");
    }
    this.lock = lock;
  }

  /**
   * The finally block clears each field before the exception leaves, so every stored exception is
   * thrown once. When both are set, the first call throws pendingError and the second throws
   * pendingFailure.
   */
  protected void throwPending() throws SyncException {
    synchronized (lock) {
      if (pendingError != null) {
        try {
          throw pendingError;
        } finally {
          pendingError = null;
        }
      }

      if (pendingFailure != null) {
        try {
          throw pendingFailure;
        } finally {
          pendingFailure = null;
        }
      }
    }
  }

  public void onSyncError(int errorCode, String errorDescription) {
  }

}
