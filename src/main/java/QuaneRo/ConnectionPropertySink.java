/*
 * Receives connection property values by name as ints, flags, codes or strings; setDetailedValue
 * adds an optional number and the names of related flag and code properties.
 */
package QuaneRo;

public interface ConnectionPropertySink {
  void setIntValue(String propName, int value);
  void setFlagValue(String propName, int value);
  void setCodeValue(String propName, int code);
  void setStringValue(String propName, String value);
  void setDetailedValue(String propName, String flagPropName, String codePropName, String value, double numericValue, boolean hasNumericValue ); 
}
