/*
 * Binarizer that keeps 32 histogram buckets and estimates a black-point threshold from them.
 * findPeakOffset finds the histogram's two main peaks and the deepest valley between them, and
 * returns that valley as a luminance value.
 */
package app.barcode.sampling;

import decoder.BarcodeNotFoundException;
import decoder.Binarizer;
import decoder.LuminanceSource;

public final class ScanReader extends Binarizer {

  public final int[] counts;
  /**
   * Shared zero-length array, so a new reader holds no data without allocating.
   */
  public static final byte[] EMPTY = new byte[0];
  public byte[] data;
  public BitMatrix matrix;
  
  public ScanReader(LuminanceSource byteFilter) {
    super(byteFilter);
    counts = new int[32];
    data = EMPTY;
  }

  public static int findPeakOffset(int[] counts) throws BarcodeNotFoundException {
    int numCounts = counts.length;
    int maxPeak = 0;
    int maxValue = 0;
    int maxValuePeak = 0;
    //	1.ピーク箇所(先頭か末尾)を発見
    for (int i = 0; i < numCounts; i++) {
      // maxValue and maxPeak track the same maximum. The first bucket that holds it becomes the
      // first peak.
      int fromFirst = counts[i];
      if (fromFirst > maxValue) {
        maxValue = fromFirst;
        maxValuePeak = i;
      }
      if (fromFirst > maxPeak) {
        maxPeak = fromFirst;
      }
    }
    //	2.この端から一番離れている可能性のある場所をマーク
    int maxValuePeakSec = 0;
    int maxValuePeakResult = 0;
    for (int j = 0; j < numCounts; j++) {
      int fromEnd = j - maxValuePeak;
      // Weights each count by its squared distance from the first peak, so the second peak is
      // large and far away.
      int score = counts[j] * fromEnd * fromEnd;
      if (score > maxValuePeakSec) {
        maxValuePeakResult = j;
        maxValuePeakSec = score;
      }
    }
    //	3.逆側の端を特定(どっちが端かわからないため)
    if (maxValuePeak > maxValuePeakResult) {
      int temp = maxValuePeak;
      maxValuePeak = maxValuePeakResult;
      maxValuePeakResult = temp;
    }
    // With 32 buckets the limit is 2, so peaks two or fewer buckets apart mean no usable contrast.
    if (maxValuePeakResult - maxValuePeak <= numCounts / 16) {
      throw BarcodeNotFoundException.INSTANCE;
    }
    //	4.閾値の求まっていない逆側から黒からの距離が一番離れているとこを探す
    int bestValley = maxValuePeakResult - 1;
    int bestValleyScore = -1;
    for (int k = maxValuePeakResult - 1; k > maxValuePeak; k--) {
      int distFromFirst = k - maxValuePeak;
      int dist = maxValuePeakResult - k;
      // The score favours buckets far from the lower peak (squared), still before the upper peak,
      // and with low counts.
      int value = distFromFirst * distFromFirst * dist * (maxPeak - counts[k]);
      if (value > bestValleyScore) {
        bestValley = k;
        bestValleyScore = value;
      }
    }
    // Shifting left by 3 multiplies by 8, which spreads 32 buckets over 0 to 255. For example,
    // bucket 12 gives 96.
    return bestValley << 3;
  }
}
