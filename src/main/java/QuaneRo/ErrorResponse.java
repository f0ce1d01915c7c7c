/*
 * Holds a numeric error code and a text reason, serialized to and from a buffer through the
 * controlRead and controlWrite helpers of ErrorBase. Both getters call ensureRead before returning
 * a field. write and read handle the fields in the same order, code first and then reason.
 */
package QuaneRo;

// The error response.
class ErrorResponse extends ErrorBase {
	/**
	 * Stores the error code.
	 */
	private int code;

	/**
	 * Stores the error reason.
	 */
	private TextBuffer reasonBuffer;

	/**
	 * Constructs a new error response.
	 */
	public ErrorResponse() {
		reasonBuffer = new TextBuffer();

		// Update flags
		setFlag(29, false);

		// Set defaults
		this.code = 0;
	}

	/**
	 * Gets the numeric error code.
	 * 
	 * @return Returns the numeric error code.
	 */
	public int getCode() {
		ensureRead();

		// Return the configured error code.
		return this.code;
	}

	/**
	 * Gets the descriptive error reason.
	 * 
	 * @return Returns the descriptive error reason.
	 */
	public String getReason() {
		ensureRead();

		// Return the configured error reason.
		return this.reasonBuffer.getText();
	}

	/**
	 * Writes the object to a buffer.
	 * 
	 * @param stringBuffer
	 *            the destination buffer
	 * @throws CertificateException
	 *             if writing fails
	 */
	@Override
	protected void write(TextBuffer stringBuffer) throws CertificateException {
		// Write to the buffer
		controlWrite(stringBuffer, this.code, 1);
		controlWrite(stringBuffer, this.reasonBuffer.getText());
	}

	/**
	 * Reads the object from the data buffer.
	 * 
	 * @throws CertificateException
	 *             if reading fails
	 */
	@Override
	protected void read() throws CertificateException {
		// Refresh values
		this.code = controlRead(1);
		// The reason buffer is emptied before controlRead writes into it, so text from an earlier
		// read does not carry over.
		this.reasonBuffer.clear();
		controlRead(this.reasonBuffer, -1);
	}

	/**
	 * Override to print debug information.
	 */
	@Override
	public String toString() {
		// Initialize
		super.toString();

		// Write error response information
		this.text.append("\r\n\t\t\tCode: ");
		// super.toString() is called only for its effect on the shared text buffer, and its return
		// value is ignored. Because getCode and getReason call ensureRead, printing may trigger a
		// read.
		this.text.append(getCode());
		this.text.append("\r\n\t\t\tReason: ");
		this.text.append(getReason());

		// Return the string content
		return this.text.getText();
	}
}
