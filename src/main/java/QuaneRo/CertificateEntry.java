/*
 * One loaded certificate with the alias it is found by.
 */
package QuaneRo;

public class CertificateEntry {
	public CertificateChoices certificate;
	public String alias;
	public String subjectDisplay;
}
