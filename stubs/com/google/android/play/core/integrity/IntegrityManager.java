// Stand-in for Play Integrity's manager: no Play services here, so each token request fails with
// IntegrityServiceException(API_NOT_AVAILABLE), as on a device without the Play Store.
package com.google.android.play.core.integrity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class IntegrityManager {
  public static final int API_NOT_AVAILABLE = -1;

  public Task<IntegrityTokenResponse> requestIntegrityToken(IntegrityTokenRequest request) {
    return Tasks.forException(new IntegrityServiceException(API_NOT_AVAILABLE));
  }
}
