/*
 * Names of connection properties.
 */
package QuaneRo;

public class PropertyKeys {
  public static final String AZURE_TENANT = "AzureTenant";
}
