/*
 * A provider of a table's schema, set up from a provider context.
 */
package QuaneRo;

public interface SchemaProvider {
  String getDescription();

  void initialize(ProviderContext providerContext) throws ProviderException;
}
