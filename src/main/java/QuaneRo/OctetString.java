/*
 * The octets of a DER value, taken as they are.
 */
package QuaneRo;

public class OctetString {
	public byte[] value;

	public void decode(byte[] der) {
		value = der;
	}
}
