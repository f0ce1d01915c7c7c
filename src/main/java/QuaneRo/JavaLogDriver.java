/*
 * Writes driver log messages to a java.util.logging Logger named by the connection string, mapping
 * the driver's numeric levels to Level values.
 */
package QuaneRo;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

class JavaLogDriver extends LogDriverBase {
	private Logger logger;

	public JavaLogDriver(String configPath, String connectionString, Vector configuration) {
		super(configPath, connectionString, configuration);

		// The prefix is removed by length only, so its text is never checked, and a string shorter
		// than the prefix makes substring throw. An empty remainder falls back to a fixed default
		// logger name.
		String loggerName = connectionString.substring("JAVALOG://".length());
		if (loggerName.length() == 0)
			loggerName = "ExampleVendor";

		logger = Logger.getLogger(loggerName);
	}

	@Override
	protected void write(int level, String message, boolean full) throws Exception {
		Level l = toLevel(level);
		logger.logp(l, "driver", getName(), message);
	}

	@Override
	protected void flush() throws Exception {
	}

	@Override
	protected void close() throws Exception {
	}

	/**
	 * Levels 0 to 5 map from WARNING down to FINEST; any other value gives Level.OFF.
	 */
	private Level toLevel(int level) {
		switch (level) {
			case 0:		return Level.WARNING;
			case 1:		return Level.INFO;
			case 2:		return Level.CONFIG;
			case 3:		return Level.FINE;
			case 4:		return Level.FINER;
			case 5:		return Level.FINEST;
		}
		return Level.OFF;
	}
}
