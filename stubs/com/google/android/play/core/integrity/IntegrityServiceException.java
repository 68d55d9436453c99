// Stand-in for Play Integrity's error: carries the Play error code.
package com.google.android.play.core.integrity;

public class IntegrityServiceException extends RuntimeException {
  private final int errorCode;

  public IntegrityServiceException(int errorCode) {
    super("Integrity API error (" + errorCode + ")");
    this.errorCode = errorCode;
  }

  public int getErrorCode() {
    return errorCode;
  }
}
