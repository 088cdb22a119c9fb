/*
 * Recovers a symbol's data codewords. Raw codewords read from the bit matrix get Reed-Solomon
 * correction, first on a primary block and then on a larger block whose data and correction sizes
 * depend on the mode read from the primary block; the joined data is then parsed.
 */
package errorcorrection;

import common.BitMatrix;
import common.DecoderResult;

import exceptions.ChecksumException;
import exceptions.FormatException;

import java.util.Map;

import reedsolomon.GaloisField;
import reedsolomon.ReedSolomonDecoder;
import reedsolomon.ReedSolomonException;

public final class ErrorCorrectionDecoder {

  private final ReedSolomonDecoder rsDecoder = new ReedSolomonDecoder(GaloisField.CODEWORD_FIELD);

  public DecoderResult decode(BitMatrix bits, Map map) throws ChecksumException, FormatException {
    byte[] codewords = new BitMatrixParser(bits).readCodewords();
    int length = 0;
    // Offsets 0-19 are corrected first because the mode comes from codeword 0, which would
    // otherwise be read from an uncorrected byte.
    correctErrors(codewords, 0, 10, 10, 0);
    // Low four bits, e.g. 0x35 gives mode 5.
    int mode = codewords[0] & 0x0F;
    if (mode == 2 || mode == 3 || mode == 4) {
      // The block at offset 20 is corrected in two passes, even offsets here and odd ones next,
      // each half using 20 correction codewords.
      correctErrors(codewords, 20, 84, 40, 1);
      correctErrors(codewords, 20, 84, 40, 2);
      length = 94;
    } else if (mode == 5) {
      correctErrors(codewords, 20, 68, 56, 1);
      correctErrors(codewords, 20, 68, 56, 2);
      length = 78;
    } else {
      throw FormatException.getInstance();
    }
    byte[] datawords = new byte[length];
    System.arraycopy(codewords, 0, datawords, 0, 10);
    System.arraycopy(codewords, 20, datawords, 10, datawords.length - 10);
    return DecodedBitStreamParser.decode(datawords, mode);
  }

  // which == 0 corrects every codeword, 1 and 2 only every other one (odd or even positions)
  private void correctErrors(byte[] codewordBytes, int start, int dataCodewords, int ecCodewords, int which) throws ChecksumException {
    int codewords = dataCodewords + ecCodewords;
    // For the 124 secondary codewords in split mode this holds 62 values; with which 1, offset i=4
    // lands at index 2.
    int[] codewordsInts = new int[(codewords / (which == 0 ? 1 : 2))];
    for (int i = 0; i < codewords; i++) {
      if (which == 0 || i % 2 == which - 1) {
        codewordsInts[i / (which == 0 ? 1 : 2)] = codewordBytes[i + start] & 0xFF;
      }
    }
    try {
      this.rsDecoder.decode(codewordsInts, ecCodewords / (which == 0 ? 1 : 2));
      // Only data positions are copied back, so the corrected error-correction codewords are
      // discarded.
      for (int i = 0; i < dataCodewords; i++) {
        if (which == 0 || i % 2 == which - 1) {
          codewordBytes[i + start] = (byte) codewordsInts[i / (which == 0 ? 1 : 2)];
        }
      }
    } catch (ReedSolomonException e) {
      throw ChecksumException.getInstance();
    }
  }
}
