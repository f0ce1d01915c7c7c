/*
 * Keeps an element's namespace lists and a duplicate-free list of used namespace names, which are
 * compared through TextBuffer.matches. reset clears every list and sets the element id back to -1.
 * applyTo hands the element and attribute lists to a NamespaceScope, and matchesNamespace resolves
 * names against the same lists.
 */
package QuaneRo;

/**
 * Tracks the element namespaces and the namespaces in use for an XML element.
 */
class NamespaceContext {

  private int elementId;
  private StringList elementNamespaces = new StringList();
  private StringList attributeNamespaces = new StringList();
  private StringList usedNamespaces = new StringList();

  public NamespaceContext() {
    reset();
  }

  public void reset() {
    usedNamespaces.clear();
    // -1 marks that no element id has been set.
    elementId = -1;
    elementNamespaces.clear();
    attributeNamespaces.clear();
  }

  public int getElementId() {
    return elementId;
  }

  public void setElementId(int xmlElementId) {
    elementId = xmlElementId;
  }

  public void applyTo(NamespaceScope builder) {
    builder.setElementNamespaces(elementNamespaces);
    builder.setAttributeNamespaces(attributeNamespaces);
  }

  public boolean matchesNamespace(String name, TextBuffer namespace) {
    return NamespaceScope.resolve(elementNamespaces, attributeNamespaces, name, namespace);
  }

  /**
   * A linear scan that compares with TextBuffer.matches rather than String.equals, so it follows
   * that method's rules.
   */
  public boolean isUsed(String name) {
    TextBuffer ns = new TextBuffer();
    ns.set(name);

    for (int i = 0; i < usedNamespaces.size(); i++) {
      if (ns.matches(usedNamespaces.get(i))) {
        return true;
      }
    }

    return false;
  }

  public int getUsedCount() {
    return usedNamespaces.size();
  }

  /**
   * Adds a name only when no match exists, so repeated adds leave a single entry.
   */
  public void addUsed(String name) {
    if (!isUsed(name)) {
      usedNamespaces.add(name);
    }
  }

  public void removeUsed(String name) {
    TextBuffer ns = new TextBuffer();
    ns.set(name);

    // Scans from the end and removes only the last matching entry.
    for (int i = usedNamespaces.size() - 1; i >= 0; i--) {
      if (ns.matches(usedNamespaces.get(i))) {
        usedNamespaces.removeAt(i);
        break;
      }
    }
  }

  public void copyUsedTo(StringList dest) {
    // Replaces dest's contents; dest is cleared even when no names are in use.
    dest.clear();

    for (int i = 0; i < usedNamespaces.size(); i++) {
      dest.add(usedNamespaces.get(i));
    }
  }

  @Override
  public String toString() {
    TextBuffer s = new TextBuffer();
    s.set("XmlElementId:");
    s.append(elementId + "");
    s.append(" UsedNS:");
    s.append(usedNamespaces.toString());
    s.append(" EleNS:");
    s.append(elementNamespaces.toString());
    return s.toString();
  }
}
