/*
 * Abstracts opening input and output streams by column name and file, reading a whole text file
 * and getting a length, so callers need no direct file access.
 */
package QuaneRo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface StreamProvider {

    InputStream openInput(String colName, String sourceFile,
        boolean append) throws IOException, DriverException;

    OutputStream openOutput(String colName, String outputFile,
        boolean append) throws IOException, DriverException;

    String readText(String textFile) throws IOException,
        DriverException;

    long getLength(String file) throws IOException, DriverException;
}
