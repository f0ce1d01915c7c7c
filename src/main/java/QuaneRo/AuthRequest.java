/*
 * The OAuth request of OperationContext under the name some parts call it by.
 */
package QuaneRo;

public class AuthRequest extends OperationContext {
  public AuthRequest(ConfigProperties config, Row inputs) {
    super(config, inputs);
  }
}
