/*
 * Compression settings: dictionary size as a power of two, match finder, end marker, level.
 */
package QuaneRo;

class CompressionSettings {
  public int level;
  int dictionaryBits;
  int matchFinder;
  boolean endMarker;

  void configure(int dictionaryBits, int matchFinder, boolean endMarker) {
    this.dictionaryBits = dictionaryBits;
    this.matchFinder = matchFinder;
    this.endMarker = endMarker;
  }
}
