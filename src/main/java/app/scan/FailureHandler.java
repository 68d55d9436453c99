/*
 * Task failure listener that receives the exception and takes no action.
 */
package app.scan;

import com.google.android.gms.tasks.OnFailureListener;

public final class FailureHandler implements OnFailureListener {

  @Override public final void onFailure(Exception error) {
  }
}
