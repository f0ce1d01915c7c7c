/*
 * The ConfigException under the name some parts call it by.
 */
package QuaneRo;

public class InvalidSettingException extends ConfigException {
  public InvalidSettingException(String message) {
    super(message);
  }
}
