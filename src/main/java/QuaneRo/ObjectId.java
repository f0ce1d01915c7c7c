/*
 * An ASN.1 object identifier in dotted form.
 */
package QuaneRo;

public class ObjectId extends Asn1Value {
	public String id;
}
