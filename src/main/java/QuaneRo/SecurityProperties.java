/*
 * A set of security property names, read-only or writable.
 */
package QuaneRo;

import java.util.Set;

public class SecurityProperties {
  private final boolean readOnly;
  private final Set<String> names;

  public SecurityProperties(boolean readOnly, String... names) {
    this.readOnly = readOnly;
    this.names = Set.of(names);
  }

  public boolean isReadOnly() {
    return readOnly;
  }

  public boolean contains(String name) {
    return names.contains(name);
  }
}
