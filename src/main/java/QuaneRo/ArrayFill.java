/*
 * Fills primitive arrays with a fixed value through Arrays.fill.
 */
package QuaneRo;

import java.util.Arrays;

/**
 * Provides static methods for memory fill operations on arrays of primitive types.
 *
 */
public abstract class ArrayFill {
	/**
	 * Fills a short[] with the value 1024.
	 * 
	 * @param array The array to fill.
	 */
	public static final void fillWithDefault(short[] array) {
		// Every element becomes 1024. An empty array is left unchanged, and a null array makes
		// Arrays.fill throw NullPointerException.
		Arrays.fill(array, (short)1024);
	}
}
