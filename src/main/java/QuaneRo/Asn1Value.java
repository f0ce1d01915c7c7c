/*
 * A value in an ASN.1 structure, marked whether it stands in an explicit tag (the default).
 */
package QuaneRo;

public class Asn1Value {
	protected boolean explicit = true;

	public void setExplicit(boolean explicit) {
		this.explicit = explicit;
	}
}
