/*
 * An ordered list of strings that can drop an entry by its index.
 */
package QuaneRo;

import java.util.ArrayList;

class StringList extends ArrayList<String> {

  public void removeAt(int index) {
    remove(index);
  }
}
