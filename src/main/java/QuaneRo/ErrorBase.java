/*
 * Base of the error messages kept as text: write puts the fields in through controlWrite, read
 * takes them from setData's text through controlRead, once (ensureRead). A number takes the given
 * count of 16-bit characters, a text its length in two and then its characters.
 */
package QuaneRo;

import java.util.BitSet;

abstract class ErrorBase {
	protected TextBuffer text = new TextBuffer();
	private final BitSet flags = new BitSet();
	private String data;
	private int position;

	protected abstract void write(TextBuffer buffer) throws CertificateException;

	protected abstract void read() throws CertificateException;

	public String getData() {
		ensureRead();
		TextBuffer buffer = new TextBuffer();
		write(buffer);
		return buffer.getText();
	}

	public void setData(String data) {
		this.data = data;
		position = 0;
	}

	protected void ensureRead() {
		if (data != null) {
			read();
			data = null;
		}
	}

	protected void setFlag(int flag, boolean value) {
		flags.set(flag, value);
	}

	protected void controlWrite(TextBuffer buffer, int value, int size) {
		for (int i = size - 1; i >= 0; i--)
			buffer.append(String.valueOf((char)(value >>> (16 * i))));
	}

	protected void controlWrite(TextBuffer buffer, String value) {
		controlWrite(buffer, value.length(), 2);
		buffer.append(value);
	}

	protected int controlRead(int size) {
		int value = 0;
		for (; size > 0; size--)
			value = (value << 16) | data.charAt(position++);
		return value;
	}

	// a negative size reads a text's length from the data
	protected void controlRead(TextBuffer buffer, int size) {
		if (size < 0)
			size = controlRead(2);
		buffer.append(data.substring(position, position + size));
		position += size;
	}

	@Override
	public String toString() {
		text.set(getClass().getSimpleName() + " flags " + flags);
		return text.getText();
	}
}
