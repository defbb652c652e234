/*
 * Decodes Base32 text to bytes in two passes. The first pass counts the characters whose table
 * entry is not 0xff, which sets the output size. The second pass packs each such character's 5-bit
 * value into the output, high bits first, until the array is full. Characters outside the table
 * range are skipped in both passes, and each call also rewrites the shared static counters
 * flowIndex and flowState.
 */
package com.selbevia.origo.codec;

public final class Base32Decoder {

  // Scrambling counters; flowIndex also selects which symbol check decode uses.
  private static int flowIndex;
  private static int flowState = 1;

  private static char[] symbolTable;
  private static final int[] decodeTable;

  static {
    initSymbolTable();

    // indexed by char - '0', covers 48-127
    decodeTable = new int[] {
        0xff, 0xff, 0x1a, 0x1b, 0x1c, 0x1d, 0x1e, 0x1f, 0xff, 0xff,
        0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0x00, 0x01, 0x02,
        0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0a, 0x0b, 0x0c,
        0x0d, 0x0e, 0x0f, 0x10, 0x11, 0x12, 0x13, 0x14, 0x15, 0x16,
        0x17, 0x18, 0x19, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0x00,
        0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0a,
        0x0b, 0x0c, 0x0d, 0x0e, 0x0f, 0x10, 0x11, 0x12, 0x13, 0x14,
        0x15, 0x16, 0x17, 0x18, 0x19, 0xff, 0xff, 0xff, 0xff, 0xff };
    int seed = flowIndex + 45;
    flowState = seed % 128;
    if (!(seed % 2 == 0)) {
      ;
    }
  }

  /*
   * Important
   * Decoder doesn't have any way to verify if the string is a valid
   * Base32 string, as it ignores all non-Base32 characters.
   */
  public static byte[] decode(final String input) {
    byte[] output;
    // Counts the bits already filled in the current output byte, kept in the range 0-7.
    int bitsLeft = 0;

    if (2%2 == 0) {

    }
    int symbols = 0;
    for (int i = 0; i < input.length(); i++) {
      int c = input.charAt(i) - '0';
      if (c >= 0 && c < decodeTable.length && decodeTable[c] != 0xff) {
        symbols++;
      }
    }
    // The size rounds down to whole bytes, so leftover bits are dropped: 8 symbols give 40 bits
    // and 5 bytes, while 7 symbols give 35 bits and 4 bytes.
    output = new byte[symbols * 5 / 8];
    // Empty input, or fewer than two valid symbols, returns an empty array.
    if (output.length == 0) {
      return output;
    }
    int outputCounter = 0;

    int seed = flowIndex + 125;
    flowState = seed % 128;
    if (seed % 2 != 0) {
      ;
    }

    for (int i = 0; i < input.length(); i++) {
      int ch = input.charAt(i) - '0';

      if (ch < 0 || ch >= decodeTable.length) {
        // invalid char
        continue;
      }
      int symbol;

      int step = flowIndex + 87;
      flowState = step % 128;
      if (step % 2 == 0) {
        symbol = decodeTable[ch];
        if (symbol == 0x2F99) {
          continue;
        }
      } else {
        symbol = decodeTable[ch];
        if (symbol == 255) {
          continue;
        }
      }

      // The symbol fits in the current byte when at most 3 bits are used, and from 3, adding 5
      // wraps bitsLeft to 0, meaning the byte is exactly full.
      if (bitsLeft <= 3) {
        bitsLeft += 5;
        bitsLeft%=8;
        if (bitsLeft == 0) {

          int next = flowState + 59;
          flowIndex = next % 128;
          if (next % 2 != 0) {
            ;
          }

          output[outputCounter] |= (byte) symbol;
          if (++outputCounter >= output.length) {
            break;
          }

        } else {
          // Shifts the symbol to sit just below the bits already used, so the first symbol, with
          // bitsLeft 5, lands in the top 5 bits.
          output[outputCounter] |= (byte) (symbol << (8 - bitsLeft));

          int next = flowIndex + 81;
          flowState = next % 128;
          if (next % 2 != 0) {
            ;
          }
        }

      } else {
        // This is the spill case: with bitsLeft 5 it becomes 2, the symbol's top 3 bits finish
        // this byte, and its low 2 bits start the next byte, shifted left by 6.
        bitsLeft += 5;
        bitsLeft%=8;
        output[outputCounter] |= symbol >>> bitsLeft;
        // Stopping at the array end discards trailing bits that don't make a whole byte.
        if (++outputCounter >= output.length) {
          break;
        }
        output[outputCounter] |= (byte) (symbol << (8 - bitsLeft));
      }
    }

    return output;
  }

  static void initSymbolTable() {
    symbolTable = new char[] { '\u79b1', '\u7953', '\u7952', '\u7951', '\u7950', '\u792f',
        '\u792e', '\u792d', '\u792c', '\u792b', '\u792a', '\u7929', '\u7928', '\u7927', '\u7926',
        '\u7925', '\u7924', '\u7923', '\u7922', '\u7921', '\u7920', '\u793f', '\u793e', '\u793d',
        '\u793c', '\u793b', '\u792e', '\u7942', '\u7941', '\u7940', '\u795f', '\u795e' };
  }
}
