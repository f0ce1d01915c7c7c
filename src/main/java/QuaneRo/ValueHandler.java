/*
 * The common type of the handlers that are given column values as callbacks.
 */
package QuaneRo;

public interface ValueHandler {
}
