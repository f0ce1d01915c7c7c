/*
 * Builds an element's namespace lists: applyTo hands it the lists, and each declaration is added
 * to one of them as "prefix=uri" ("=uri" for the default namespace). resolve finds the namespace
 * of a name's prefix, as in "p:item", in those lists.
 */
package QuaneRo;

class NamespaceScope {

  private StringList elementNamespaces;
  private StringList attributeNamespaces;

  public void setElementNamespaces(StringList namespaces) {
    elementNamespaces = namespaces;
  }

  public void setAttributeNamespaces(StringList namespaces) {
    attributeNamespaces = namespaces;
  }

  public void declare(String prefix, String uri, boolean onAttribute) {
    (onAttribute ? attributeNamespaces : elementNamespaces).add(prefix + "=" + uri);
  }

  /**
   * Looks in the element declarations first, then in the attribute ones; on a match the
   * namespace is put in out.
   */
  public static boolean resolve(StringList elementNs, StringList attributeNs, String name, TextBuffer out) {
    int colon = name.indexOf(':');
    String key = (colon < 0 ? "" : name.substring(0, colon)) + "=";
    for (StringList list : new StringList[] { elementNs, attributeNs }) {
      for (String decl : list) {
        if (decl.startsWith(key)) {
          out.set(decl.substring(key.length()));
          return true;
        }
      }
    }
    return false;
  }
}
