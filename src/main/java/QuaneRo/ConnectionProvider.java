/*
 * Opens service connections for a ProviderDelegate and tells whether its sessions are anonymous.
 */
package QuaneRo;

interface ConnectionProvider {
  ServiceConnection openConnection(ResourceUri uri) throws Exception;

  boolean isAnonymous();
}
