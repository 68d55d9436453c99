package contextfix;

import android.content.Context;

/** Whether a fragment's getContext() may be answered after detach; never needed here. */
public final class ContextFixUtil {
  private ContextFixUtil() {
  }

  public static boolean needsGetContextFix(Context context) {
    return false;
  }
}
