/*
 * A row of named text values in insertion order; names match case-insensitively and may repeat.
 * An indexed row instead maps each name to a position in a value Vector.
 */
package QuaneRo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class Row {
  private final ArrayList<String> names = new ArrayList<String>();
  private final ArrayList<String> values = new ArrayList<String>();
  private HashMap indexMap;
  private Vector indexedValues;

  public Row() {
  }

  public Row(HashMap indexMap, Vector values) {
    this.indexMap = indexMap;
    this.indexedValues = values;
  }

  public String get(String name) {
    if (indexMap != null) {
      Integer index = (Integer) indexMap.get(name);
      return index == null ? null : (String) indexedValues.get(index);
    }
    return getIndexedValue(name, 0);
  }

  public String getValue(String name) {
    return get(name);
  }

  /**
   * Replaces the first value of the name, or adds the name when it is not there.
   */
  public void set(String name, String value) {
    for (int i = 0; i < names.size(); i++) {
      if (names.get(i).equalsIgnoreCase(name)) {
        values.set(i, value);
        return;
      }
    }
    add(name, value);
  }

  public void put(String name, String value) {
    set(name, value);
  }

  public void add(String name, String value) {
    names.add(name);
    values.add(value);
  }

  public int getCount(String name) {
    int count = 0;
    for (String n : names) {
      if (n.equalsIgnoreCase(name)) {
        count++;
      }
    }
    return count;
  }

  public String getIndexedValue(String name, int index) {
    for (int i = 0; i < names.size(); i++) {
      if (names.get(i).equalsIgnoreCase(name) && index-- == 0) {
        return values.get(i);
      }
    }
    return null;
  }

  public String[] getNames() {
    ArrayList<String> distinct = new ArrayList<String>();
    for (String n : names) {
      if (!containsIgnoreCase(distinct, n)) {
        distinct.add(n);
      }
    }
    return distinct.toArray(new String[0]);
  }

  /**
   * Names that equal the pattern, or that start with its text before a trailing "*".
   */
  public String[] findNames(String pattern) {
    boolean prefix = pattern.endsWith("*");
    String text = prefix ? pattern.substring(0, pattern.length() - 1) : pattern;
    ArrayList<String> found = new ArrayList<String>();
    for (String n : names) {
      boolean match = prefix ? n.regionMatches(true, 0, text, 0, text.length()) : n.equalsIgnoreCase(text);
      if (match && !containsIgnoreCase(found, n)) {
        found.add(n);
      }
    }
    return found.toArray(new String[0]);
  }

  private static boolean containsIgnoreCase(ArrayList<String> list, String name) {
    for (String n : list) {
      if (n.equalsIgnoreCase(name)) {
        return true;
      }
    }
    return false;
  }

  public boolean isIndexed() {
    return indexMap != null;
  }

  public HashMap getIndexMap() {
    return indexMap;
  }

  public void setIndexMap(HashMap indexMap) {
    this.indexMap = indexMap;
  }

  public void setValues(Vector values) {
    this.indexedValues = values;
  }

  public Object getValueAt(int index) {
    return indexedValues.get(index);
  }
}
