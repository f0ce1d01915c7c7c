/*
 * The LZMA state machine: states 0 to 6 follow a literal, 7 to 11 follow a match or rep.
 */
package QuaneRo;

final class LzmaState {
  private int value;

  int get() {
    return value;
  }

  boolean isLiteral() {
    return value < 7;
  }

  void updateLiteral() {
    value = value <= 3 ? 0 : value <= 9 ? value - 3 : value - 6;
  }

  void updateMatch() {
    value = value < 7 ? 7 : 10;
  }

  void updateLongRep() {
    value = value < 7 ? 8 : 11;
  }

  void updateShortRep() {
    value = value < 7 ? 9 : 11;
  }
}
