/*
 * Declares a callback that receives one key/value pair per call and returns nothing.
 */
package QuaneRo;

/**
 * Generic interface used to pass key/value pairs to function without returning a value.
 */
public interface KeyValueConsumer {
	void accept(String key, String value);
}
