package detector;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.detector.MathUtils;

/**
 * <p>This class detects a rectangular region of black points around a center
 * point of an image.</p>
 *
 */
public final class RectangleDetector {

  private static final int INIT_SIZE = 10;

  public final BitMatrix image;
  public final int width;
  public final int height;
  public final int left;
  public final int right;
  public final int top;
  public final int bottom;

  public RectangleDetector(BitMatrix image) throws NotFoundException {
    this(image,INIT_SIZE, image.getWidth() / 2,image.getHeight() / 2);
  }

  /**
   * The start box spans initSize around (x, y), with integer halving: initSize 10 at (50, 40)
   * gives left 45, right 55, top 35, bottom 45. Any edge outside the image throws, so every later
   * scan starts in range.
   */
  public RectangleDetector(BitMatrix image, int initSize,int x,int y) throws NotFoundException {
    this.image = image;
    width = image.getWidth();
    height = image.getHeight();
    int halfsize = initSize / 2;
    this.left = x - halfsize;
    this.right = x + halfsize;
    this.top = y - halfsize;
    this.bottom = y + halfsize;

    if (top < 0 || this.left < 0 || bottom >= height || right >= width) {
      throw NotFoundException.getNotFoundInstance();
    }
  }

  /**
   * Checks from..to inclusive on one line, with fixed as the other coordinate. It stops at the
   * first hit and returns false when from > to. In vertical mode the loop value is the first
   * argument of image.get, otherwise the second.
   */
  public boolean hasBlackInRange(int from, int to,int fixed,boolean vertical) {
    if (vertical) {
      for (int y = from; y <= to; y++) {
        if (image.get(y,fixed)) {
          return true;
        }
      }
    } else {
      for (int x = from; x <= to; x++) {
        if (image.get(fixed,x)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Attempts to locate a rectangle in the image.
   *
   * @return the rectangle as an array of 4 points.
   * @throws NotFoundException if the rectangle grows beyond the image
   */
  public ResultPoint[] findCorners() throws NotFoundException {
    ResultPoint pointA;
    ResultPoint pointB;
    ResultPoint pointC;
    ResultPoint pointD;
    int left = this.left;
    int right = this.right;
    int top = this.top;
    int bottom = this.bottom;

    boolean sizeExceeded = false;
    boolean boundMoved = true;

    boolean boundMovedX = false;
    boolean boundMovedY = false;
    boolean boundMovedLeft = false;
    boolean boundMovedTop = false;

    // Grow the borders outwards as long as black points are found on them
    while (boundMoved) {

      // Each pass can move all four sides. Growing one side lengthens the lines the others scan,
      // so passes repeat until a full pass moves nothing.
      boundMoved = false;

      boolean blackOnBorder = true;
      // Until a side has moved once, it keeps stepping outward over white too, so a box starting
      // in empty space still reaches the black. The moved flags persist across passes, so after
      // that a white border line stops the side.
      while ((blackOnBorder || !boundMovedX) && right < width) {
        blackOnBorder = hasBlackInRange(top, bottom, right, false);
        if (blackOnBorder) {
          right++;
          boundMovedX = true;
          boundMoved = true;
          continue;
        }
        if (!boundMovedX) {
          right++;
        }
      }

      // Reaching the image edge ends the whole search with NotFoundException; the box must stay
      // strictly inside.
      if (right >= width) {
        sizeExceeded = true;
        break;
      }

      blackOnBorder = true;
      while ((blackOnBorder || !boundMovedY) && bottom < height) {
        blackOnBorder = hasBlackInRange(left, right, bottom, true);
        if (blackOnBorder){
          bottom++;
          boundMovedY = true;
          boundMoved = true;
          continue;
        }
        if (!boundMovedY) {
          bottom++;
        }
      }

      if (bottom >= height) {
        sizeExceeded = true;
        break;
      }

      blackOnBorder = true;
      while ((blackOnBorder || !boundMovedLeft) && left >= 0) {
        blackOnBorder = hasBlackInRange(top, bottom, left, false);
        if (blackOnBorder) {
          left--;
          boundMovedLeft = true;
          boundMoved = true;
          continue;
        }
        if (!boundMovedLeft) {
          left--;
        }
      }

      if (left < 0) {
        sizeExceeded = true;
        break;
      }

      blackOnBorder = true;
      while ((blackOnBorder || !boundMovedTop) && top >= 0) {
        blackOnBorder = hasBlackInRange(left, right, top, true);
        if (blackOnBorder) {
          top--;
          boundMovedTop = true;
          boundMoved = true;
          continue;
        }
        if (!boundMovedTop) {
          top--;
        }
      }

      if (top < 0) {
        sizeExceeded = true;
        break;
      }
    }

    if (sizeExceeded) {
      throw NotFoundException.getNotFoundInstance();
    }

    // The box width also bounds the corner search along the top and bottom.
    int maxSize = right - left;

    pointA = null;
    //Search diagonals across the bottom left corner
    for (int i = 1; i < maxSize && pointA == null; i++) {
      // The i-th segment cuts the corner at offset i. The nearest black hit on the first segment
      // that has one becomes the corner.
      pointA = findBlackPointBetween(left, bottom - i, left + i, bottom);
    }
    if (pointA == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    pointB = null;
    //Search diagonals across the top left corner
    for (int i = 1; i < maxSize && pointB == null; i++) {
      pointB = findBlackPointBetween(left, top + i, left + i, top);
    }
    if (pointB == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    pointC = null;
    //Search diagonals across the top right corner
    for (int i = 1; i < maxSize && pointC == null; i++) {
      pointC = findBlackPointBetween(right, top + i,right - i,top);
    }
    if (pointC == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    pointD = null;
    //Search diagonals across the bottom right corner
    for (int i = 1; i < maxSize && pointD == null; i++) {
      pointD = findBlackPointBetween(right, bottom - i,right - i,bottom);
    }
    if (pointD == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    float aX = pointA.getX();
    float bX = pointB.getX();
    float cX = pointC.getX();
    float dX = pointD.getX();

    float aY = pointA.getY();
    float bY = pointB.getY();
    float cY = pointC.getY();
    float dY = pointD.getY();

    // Each corner is shifted by one pixel, with signs chosen by which half of the width pointD
    // lies in. The result order is B, A, C, D.
    ResultPoint[] corners = dX < width / 2f ? new ResultPoint[] { new ResultPoint(bX - 1, bY + 1), new ResultPoint(aX + 1, aY + 1),
                                                                  new ResultPoint(cX - 1, cY - 1), new ResultPoint(dX + 1, dY - 1), }
                                          : new ResultPoint[] { new ResultPoint(bX + 1, bY + 1), new ResultPoint(aX + 1, aY - 1),
                                                                new ResultPoint(cX - 1, cY + 1), new ResultPoint(dX - 1, dY - 1), };

    return corners;
  }

  /**
   * Attempts to locate a black point between two given points.
   *
   * @return the first black point on the line, or null if there is none
   */
  public ResultPoint findBlackPointBetween(float beginX, float beginY,float endX, float endY) {
    // Samples round(length) points from the start; the end point itself is never sampled. For
    // (10,20) to (13,16) the length is 5, giving steps of 0.6 and -0.8. Here dy holds the x step
    // and dx the y step. Equal endpoints give zero samples and null.
    double d = beginX - endX;
    double e = beginY - endY;
    int f = MathUtils.round((float) Math.sqrt(d * d + e * e));
    float dy = (endX - beginX) / f;
    float dx = (endY - beginY) / f;

    for (int i = 0; i < f; i++) {
      int x = MathUtils.round(beginX + i * dy);
      int y = MathUtils.round(beginY + i * dx);
      if (image.get(x,y)) {
        return new ResultPoint(x, y);
      }
    }
    return null;
  }

}
