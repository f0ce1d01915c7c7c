/*
 * File helpers.
 */
package QuaneRo;

import java.io.File;

/**
 * Tests whether a file or directory exists at the path.
 */
public class FileUtils {
	public static boolean exists(String path) {
		return new File(path).exists();
	}
}
