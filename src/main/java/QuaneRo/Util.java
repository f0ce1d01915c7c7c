/*
 * The text helpers of Strings under the name some parts call them by, with row copying, error
 * paths, certificate store types and byte/text conversion.
 */
package QuaneRo;

public class Util extends Strings {
  public static void copyRow(Row source, Row target, boolean overwrite) {
    applyParameters(source, target, overwrite);
  }

  public static String coalesce(String value, String fallback) {
    return defaultIfEmpty(value, fallback);
  }

  public static boolean parseBoolean(String value, boolean fallback) {
    return toBoolean(value, fallback);
  }

  // the JSON paths where an error answer holds its description and its codes
  public static void setErrorPaths(Row row, String[] descriptionPaths, String[] codePaths) {
    row.set("ErrorDescriptionPaths", String.join(",", descriptionPaths));
    row.set("ErrorCodePaths", String.join(",", codePaths));
  }

  // 0 for PFXFILE (the default), the store type JwtBuilder opens; -1 for any other
  public static int toCertStoreType(String name) {
    return equalsIgnoreCase(defaultIfEmpty(name, "PFXFILE"), "PFXFILE") ? 0 : -1;
  }

  public static byte[] getBytes(String text) {
    return Bytes.toBytes(text);
  }

  // URL-encodes the text of the bytes for a form
  public static byte[] encode(byte[] data) {
    return getBytes(encodeUrl(toText(data)));
  }

  public static String toText(byte[] data) {
    return Bytes.toText(data);
  }
}
