/*
 * PKCS #7 SignedData: the encapsulated content info and the embedded certificates.
 */
package QuaneRo;

import java.util.Vector;

public class SignedData {
	public ContentInfo encapContentInfo = new ContentInfo();
	public Vector certificates = new Vector();

	public SignedData() {
		encapContentInfo.content = new ExplicitContent();
	}
}
