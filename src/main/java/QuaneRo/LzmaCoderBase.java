/*
 * State shared by LZMA coders: the state machine, the four last match distances (reps) and the
 * adaptive probabilities, each reset to 1024 through ArrayFill.
 */
package QuaneRo;

abstract class LzmaCoderBase {
  final int posMask;
  final int[] reps = new int[4];
  LzmaState state;

  final short[][] isMatch = new short[12][16];
  final short[] isRep = new short[12], isRep0 = new short[12], isRep1 = new short[12],
      isRep2 = new short[12];
  final short[][] isRep0Long = new short[12][16];
  final short[][] distSlots = new short[4][64];
  // Slots 4 to 13 have 1 to 5 footer bits: tree sizes 2, 2, 4, 4, ... 32, 32.
  final short[][] distSpecial = new short[10][];
  final short[] distAlign = new short[16];

  LzmaCoderBase(int pb) {
    posMask = (1 << pb) - 1;
    for (int i = 0; i < distSpecial.length; i++) {
      distSpecial[i] = new short[2 << (i >> 1)];
    }
  }

  // Match lengths 2 to 4 have their own distance slot set; longer ones share the last.
  static int getDistState(int len) {
    return len < 6 ? len - 2 : 3;
  }

  private static void fillWithDefault(short[][]... groups) {
    for (short[][] group : groups) {
      for (short[] probs : group) {
        ArrayFill.fillWithDefault(probs);
      }
    }
  }

  public void reset() {
    reps[0] = reps[1] = reps[2] = reps[3] = 0;
    state = new LzmaState();
    fillWithDefault(isMatch, isRep0Long, distSlots, distSpecial,
        new short[][] {isRep, isRep0, isRep1, isRep2, distAlign});
  }

  abstract static class LengthCoder {
    final short[] choice = new short[2];
    final short[][] low = new short[16][8], mid = new short[16][8];
    final short[] high = new short[256];

    void reset() {
      fillWithDefault(low, mid, new short[][] {choice, high});
    }
  }

  abstract static class LiteralCoder {
    private final int lc;
    private final int literalPosMask;

    LiteralCoder(int lc, int lp) {
      this.lc = lc;
      literalPosMask = (1 << lp) - 1;
    }

    // The high lc bits of the previous byte and the low lp bits of the position.
    final int getSubcoderIndex(int prevByte, int pos) {
      return (prevByte >> (8 - lc)) + ((pos & literalPosMask) << lc);
    }

    abstract static class LiteralSubcoder {
      final short[] probs = new short[0x300];

      void reset() {
        ArrayFill.fillWithDefault(probs);
      }
    }
  }
}
