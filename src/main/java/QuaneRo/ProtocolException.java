/*
 * An unchecked protocol failure with a numeric code.
 */
package QuaneRo;

class ProtocolException extends RuntimeException {
    private final int code;

    public ProtocolException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
