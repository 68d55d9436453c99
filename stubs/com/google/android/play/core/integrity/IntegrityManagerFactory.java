// Stand-in for Play Integrity (com.google.android.play:integrity is not served here and Google Play
// can't be reached): the manager it creates answers every request with "API not available".
package com.google.android.play.core.integrity;

import android.content.Context;

public final class IntegrityManagerFactory {
  private IntegrityManagerFactory() {
  }

  public static IntegrityManager create(Context context) {
    return new IntegrityManager();
  }
}
