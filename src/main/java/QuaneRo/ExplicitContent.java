/*
 * The content of a ContentInfo, e.g. a SignedData.
 */
package QuaneRo;

public class ExplicitContent extends Asn1Value {
	public Object value;
}
