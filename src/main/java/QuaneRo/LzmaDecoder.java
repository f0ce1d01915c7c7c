/*
 * Decodes an LZMA stream into an output window. Each step uses the range decoder and the adaptive
 * probabilities from LzmaCoderBase to pick a literal, a new match or a repeated match.
 * decodeDistance and decodeRep update the shared reps distance history and the state machine, and
 * these in turn choose which probabilities the literal and length decoders use for the next
 * symbol. When the window is full the range decoder must report a clean finish, or the input is
 * rejected as corrupted.
 */
package QuaneRo;

import java.io.IOException;

/**
 * The decoder for LZMA compression.
 *
 */
public final class LzmaDecoder extends LzmaCoderBase {
  /**
   * The output window for LZ77 backreferences.
   */
  public final OutputWindow      outWindow;

  /**
   * The range decoder to use for decompressing symbols.
   */
  public final RangeDecoder rangeDecoder;

  /**
   * The decoder for literals.
   */
  private final LiteralDecoder     literalDecoder;

  /**
   * The decoder for match lengths.
   */
  private final LenDecoder         matchLenDecoder = new LenDecoder();

  /**
   * The decoder for repetitive match lengths.
   */
  private final LenDecoder         repLenDecoder   = new LenDecoder();

  /**
   * Creates a new LZMA decoder that processes symbols using the provided range
   * decoder, writing output to the LZ77 output window.
   *
   * @param outWindow the output window used for LZ77 backreferences
   * @param rangeDecoder the range decoder used for decoding symbols
   * @param lc the number of literal context bits
   * @param lp the number of literal position bits
   * @param pb the number of position bits
   */
  public LzmaDecoder(OutputWindow outWindow,
                          RangeDecoder rangeDecoder,
                          int lc,
                          int lp,
                          int pb) {
    // pb goes to the base class; lc and lp only size the literal decoder's table of sub-decoders.
    super(pb);

    this.outWindow = outWindow;
    this.rangeDecoder = rangeDecoder;

    this.literalDecoder = new LiteralDecoder(lc, lp);
    // Runs after the literal decoder exists because the override below resets it along with both
    // length decoders.
    this.reset();
  }

  @Override
  public void reset() {
    super.reset();

    this.literalDecoder.reset();
    this.matchLenDecoder.reset();
    this.repLenDecoder.reset();
  }

  /**
   * Decodes the stream into the output window.
   *
   * @throws IOException if an error happens or the uncompressed data is
   * corrupted
   */
  public void decode() throws IOException {
    this.outWindow.resumePending();

    // The loop ends only when the window has no space left, and the range decoder must be finished
    // at that point, so the window's capacity has to match the uncompressed length.
    while (this.outWindow.hasSpace()) {
      // Decode next item.
      final int posState = this.outWindow.getPos() & this.posMask;

      // Decode next literal.
      if (this.rangeDecoder.decodeBit(this.isMatch[this.state.get()],
          posState) == 0) {
        // A 0 bit under the isMatch probability for the current state and position state means the
        // next byte is a literal.
        this.literalDecoder.decodeLiteral();
        continue;
      }

      int i;
      // A 0 under isRep means a new match with an explicit distance, and a 1 means one of the four
      // remembered distances is reused.
      if (this.rangeDecoder.decodeBit(this.isRep,
          this.state.get()) == 0) {
        i = this.decodeDistance(posState);
      }
      else {
        i = this.decodeRep(posState);
      }

      // Copy a chunk of i bytes from the given distance back into the
      // output window.
      this.outWindow.copyMatch(this.reps[0], i);
    }

    // Complete decoding of the LZMA stream.
    this.rangeDecoder.normalize();

    // Input that leaves the range decoder unfinished once the window is full is treated as
    // corruption.
    if (!this.rangeDecoder.isFinished()) {
      throw new CorruptedInputException();
    }
  }

  /**
   * Decodes the length and general distance for a block and updates the
   * internal decoding state.
   *
   * @return the byte length of the decoded block
   * @throws IOException if an error happens
   */
  private int decodeDistance(final int posState) throws IOException {
    // Rotate the three previous distances to the back.
    this.state.updateMatch();
    this.reps[3] = this.reps[2];
    this.reps[2] = this.reps[1];
    this.reps[1] = this.reps[0];

    // Decode the match length.
    final int i = this.matchLenDecoder.decodeLength(posState);

    // Decode the distance slot; the slot set depends on the length.
    final int distSlot = this.rangeDecoder.decodeBitTree(this.distSlots[getDistState(i)]);

    // Slots under 4 are the distance itself.
    if (distSlot < 4) {
      this.reps[0] = distSlot;
    }
    else {
      // Above slot 3, the implicit leading 1 and the slot's low bit form the top two bits,
      // followed by numFooterBits more. Example: slot 9 gives 3 footer bits and a base of (2|1)<<3
      // = 24, covering 24 to 31; slot 14 gives 6 footer bits and a base of 128.
      final int numFooterBits = (distSlot >> 1) - 1;
      this.reps[0] = (2 | (distSlot & 1)) << numFooterBits;

      // Slots 4 to 13 read all their footer bits from their own reverse bit tree, indexed from
      // slot 4.
      if (distSlot < 14) {
        this.reps[0] |= this.rangeDecoder.decodeReverseBitTree(this.distSpecial[distSlot - 4]);
      }
      else {
        // From slot 14 up, the footer is split: the upper numFooterBits-4 bits come directly
        // without probabilities, and the low 4 bits come from the shared alignment tree. Example:
        // slot 14 takes 2 direct bits shifted left by 4, then 4 aligned bits.
        this.reps[0] |= this.rangeDecoder.decodeDirectBits(numFooterBits - 4) << 4;
        this.reps[0] |= this.rangeDecoder.decodeReverseBitTree(this.distAlign);
      }
    }

    // reps[0] now holds the new distance, which decode passes to copyMatch together with this
    // length.
    return i;
  }

  /**
   * Performs the general bookkeeping necessary to retrieve repeated matches.
   *
   * @param posState the number of the relative position state
   * @return the byte length of the matched block
   * @throws IOException if an error happens
   */
  private int decodeRep(final int posState) throws IOException {
    // A 0 under isRep0 reuses the newest distance; a further 0 under isRep0Long makes a one-byte
    // short rep that skips the length decoder and uses its own state update.
    if (this.rangeDecoder.decodeBit(this.isRep0,
        this.state.get()) == 0) {
      if (this.rangeDecoder.decodeBit(this.isRep0Long[this.state.get()],
          posState) == 0) {
        this.state.updateShortRep();
        return 1;
      }
    }
    else {
      // An older distance that is chosen moves to the front and the entries ahead of it shift back
      // one place. Example: choosing reps[2] turns [a,b,c,d] into [c,a,b,d], and choosing reps[3]
      // gives [d,a,b,c].
      final int distance;

      if (this.rangeDecoder.decodeBit(this.isRep1,
          this.state.get()) == 0) {
        distance = this.reps[1];
      }
      else {
        if (this.rangeDecoder.decodeBit(this.isRep2,
            this.state.get()) == 0) {
          distance = this.reps[2];
        }
        else {
          distance = this.reps[3];
          this.reps[3] = this.reps[2];
        }

        this.reps[2] = this.reps[1];
      }

      this.reps[1] = this.reps[0];
      this.reps[0] = distance;
    }

    // Both a long rep of reps[0] and a rep of an older distance reach this update.
    this.state.updateLongRep();

    // Rep lengths have their own length decoder, so their statistics stay separate from those of
    // new matches.
    return this.repLenDecoder.decodeLength(posState);
  }

  /**
   * The decoder for match lengths and repeating lengths.
   */
  class LenDecoder extends LzmaCoderBase.LengthCoder {
    /**
     * Reads and returns the predicted length of a block.
     *
     * @param posState the relative position state of the block
     * @return the byte length of the block
     * @throws IOException if an error occurs
     */
    int decodeLength(int posState) throws IOException {
      final int length;

      // Two choice bits pick a range. Low codes start at 2, mid codes at 10 and high codes at 18.
      // Example: a0 = 1, a1 = 0 and a mid-tree value of 3 give 3 + 2 + 8 = 13.
      final int a0 = LzmaDecoder.this.rangeDecoder.decodeBit(this.choice, 0);

      if (a0 == 0) {
        // The low and mid trees are chosen per position state, while the high tree is shared by
        // all of them.
        length = LzmaDecoder.this.rangeDecoder.decodeBitTree(this.low[posState])
            + 2;
      }
      else {
        final int a1 = LzmaDecoder.this.rangeDecoder.decodeBit(this.choice, 1);

        if (a1 == 0) {
          length = LzmaDecoder.this.rangeDecoder.decodeBitTree(this.mid[posState])
              + 2
              + 8;
        }
        else {
          length = LzmaDecoder.this.rangeDecoder.decodeBitTree(this.high)
              + 2
              + 8
              + 8;
        }
      }

      return length;
    }
  }

  /**
   * The decoder for literal symbols in the output stream.
   */
  class LiteralDecoder extends LzmaCoderBase.LiteralCoder {
    /**
     * The collection of individual literal decoders based on context.
     */
    LiteralSubDecoder[] subDecoders;

    /**
     * Initializes the output stream literal decoder using the given number of
     * high-order literal context bits and low-order literal position bits.
     *
     * @param numPrevBits the number of literal context bits to use
     * @param numPosBits the number of literal position bits to use
     */
    LiteralDecoder(int numPrevBits, int numPosBits) {
      super(numPrevBits, numPosBits);

      // There is one sub-decoder for every combination of the two bit counts. Example: 3 and 0
      // give 1 << 3 = 8 sub-decoders.
      this.subDecoders = new LiteralSubDecoder[1 << (numPosBits + numPrevBits)];

      for (int i = 0; i < this.subDecoders.length; i++) {
        this.subDecoders[i] = new LiteralSubDecoder();
      }
    }

    /**
     * Resets the model frequency counts.
     */
    void reset() {
      for (int i = 0; i < this.subDecoders.length; i++) {
        this.subDecoders[i].reset();
      }
    }

    /**
     * Decodes a predicted literal value from the output stream.
     *
     * @throws IOException if an error occurs
     */
    void decodeLiteral() throws IOException {
      // The base class's getSubcoderIndex picks the sub-decoder from getByte(0) of the window and
      // the current position.
      final int subIndex =
          this.getSubcoderIndex(LzmaDecoder.this.outWindow.getByte(0),
              LzmaDecoder.this.outWindow.getPos());
      this.subDecoders[subIndex].decodeSymbol();
    }

    /**
     * Helper class to manage frequency counts for predicting output stream
     * literals.
     */
    class LiteralSubDecoder extends LzmaCoderBase.LiteralCoder.LiteralSubcoder {
      /**
       * Uses the range decoder to decode a symbol using the predictive model
       * and write it to the output window.
       */
      void decodeSymbol() throws IOException {
        // symbol starts at 1 so its leading 1 marks how many bits are done. After eight bits it
        // lies between 0x100 and 0x1FF, and the byte cast below drops that marker bit.
        int symbol = 1;

        // In a literal state, each bit's probability depends only on the bits decoded so far.
        if (LzmaDecoder.this.state.isLiteral()) {
          // Plain literal: decode the byte without a match byte.
          do {
            symbol = (symbol << 1)
                | LzmaDecoder.this.rangeDecoder.decodeBit(this.probs, symbol);
          } while (symbol < 0x100);
        }
        else {
          // Use the byte at the last match distance as context.
          int matchByte = LzmaDecoder.this.outWindow.getByte(LzmaDecoder.this.reps[0]);

          int matchBit, bit;
          // offset stays 0x100, selecting the match-aware probabilities, while each decoded bit
          // equals the matching bit of matchByte. The first mismatch clears it to 0 for good, and
          // later bits then use the plain probabilities. Example: match bit 1 with decoded bit 1
          // keeps 0x100, but match bit 1 with decoded bit 0 gives 0x100 & ~0x100 = 0.
          int offset = 0x100;
          do {
            // Shifting first moves the next match bit into the 0x100 position that the mask below
            // tests.
            matchByte <<= 1;
            matchBit = matchByte & offset;
            bit = LzmaDecoder.this.rangeDecoder.decodeBit(this.probs, offset + matchBit
                + symbol);
            symbol = (symbol << 1) | bit;
            offset &= ~matchBit ^ (0 - bit);
          } while (symbol < 0x100);
        }

        // Only the low eight bits are written, and the state is then updated for a literal.
        LzmaDecoder.this.outWindow.putByte((byte)symbol);
        LzmaDecoder.this.state.updateLiteral();
      }
    }
  }

}
