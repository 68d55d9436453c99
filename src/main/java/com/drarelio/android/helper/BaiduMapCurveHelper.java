/*
 * Declares an empty public helper class with no fields or methods.
 */
package com.drarelio.android.helper;

public class BaiduMapCurveHelper {
}
