/*
 * Reads the first element as an integer and accepts only 0 to 4, throwing ProtocolException 600
 * otherwise.
 */
package QuaneRo;

class SaslCode extends ProtocolMessage {

    public int getSaslCode() {

        int code = this.toInt(this.getElement(0));
        if(code < 0 || code > 4) {
            throw new ProtocolException(600, "Invalid SASL Code.");
        }

        return code;
    }
}
