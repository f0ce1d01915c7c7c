/*
 * The address of the service resource a session is opened for.
 */
package QuaneRo;

class ResourceUri {
  private final String uri;

  public ResourceUri(String uri) {
    this.uri = uri;
  }

  @Override
  public String toString() {
    return uri;
  }
}
