/*
 * Samples a square barcode grid from a binarized image. Each row of cell centres is mapped through
 * a perspective transform to image coordinates. Points up to one pixel outside the image are
 * clamped to its edge, and the pixel under each point is read into a new BitMatrix. Any point
 * lying further out makes the method throw BarcodeNotFoundException.
 */
package app.barcode.sampling;

import decoder.BarcodeNotFoundException;

/**
 * 大まかな検出結果からバーコードのピクセルを拾って行く。
 */
public final class GridSampler {

  /**
   * dimension is the number of cells per row and size the number of rows; each must be positive.
   */
  public static BitMatrix sampleGrid(BitMatrix image,
                                     int dimension,
                                     int size,
                                     PerspectiveTransform transform) throws BarcodeNotFoundException {

    if (dimension <= 0 || size <= 0) {
      throw BarcodeNotFoundException.INSTANCE;
    }
    BitMatrix bits = new BitMatrix(dimension, size);
    // Holds x and y for every cell in the row, in the order x0, y0, x1, y1 and so on.
    float[] points = new float[2 * dimension];
    for (int y = 0; y < size; y++) {
      int max = points.length;
      float iValue = (float) y + 0.5f;
      for (int x = 0; x < max; x += 2) {
        // Cell centres sit at half-integers. With dimension 3, the x values are 0.5, 1.5 and 2.5.
        points[x] = (float) (x / 2) + 0.5f;
        points[x + 1] = iValue;
      }
      //射影変換
      for (int x = 0, last = max - 1; x < last; x += 2) {
        float px = points[x];
        float py = points[x + 1];
        // Homogeneous projection: both coordinates are divided by the same denominator, the third
        // row of the transform applied to the point.
        float denominator = transform.a13 * px + transform.a23 * py + transform.a33;
        points[x] = (transform.a11 * px + transform.a21 * py + transform.a31) / denominator;
        points[x + 1] = (transform.a12 * px + transform.a22 * py + transform.a32) / denominator;
      }
      boolean success;

      //外れ値検出
      max = image.width;
      success = true;
      // This pass starts at the row's first point and stops once a point is clamped in neither x
      // nor y. The pass from the end does the same, so only runs of points at each end are checked
      // for being off the image.
      for (int x = 0, last = points.length - 1; x < last && success; x += 2) {
        int px = (int) points[x];
        int py = (int) points[x + 1];
        // A point more than one pixel outside is treated as a failed detection rather than
        // clamped.
        if (px < -1 || px > max || py < -1 || py > image.height) {
          throw BarcodeNotFoundException.INSTANCE;
        }
        if (px == -1) {
          points[x] = 0.0f;
          success = true;
        } else if (px == max) {
          points[x] = max - 1;
          success = true;
        } else {
          success = false;
        }
        if (py == -1) {
          points[x + 1] = 0.0f;
          success = true;
        } else if (py == image.height) {
          points[x + 1] = image.height - 1;
          success = true;
        }
      }
      //外れ値検出(逆)
      success = true;
      for (int x = points.length - 2; x >= 0 && success; x -= 2) {
        int px = (int) points[x];
        int py = (int) points[x + 1];
        if (px < -1 || px > max || py < -1 || py > image.height) {
          throw BarcodeNotFoundException.INSTANCE;
        }
        if (px == -1) {
          points[x] = 0.0f;
          success = true;
        } else if (px == max) {
          points[x] = max - 1;
          success = true;
        } else {
          success = false;
        }
        if (py == -1) {
          points[x + 1] = 0.0f;
          success = true;
        } else if (py == image.height) {
          points[x + 1] = image.height - 1;
          success = true;
        }
      }

      //実処理
      for (int x = 0, len = points.length; x < len; x += 2) {
        // Interior points that were not clamped can still fall outside the image. The resulting
        // array error is turned into BarcodeNotFoundException.
        try {
          if (image.get((int) points[x], (int) points[x + 1])) {
            // The cell at column x / 2 of row y is set when the sampled pixel is set.
            bits.set(x / 2, y);
          }
        } catch (ArrayIndexOutOfBoundsException aioobe) {
          throw BarcodeNotFoundException.INSTANCE;
        }
      }
    }
    return bits;
  }
}
