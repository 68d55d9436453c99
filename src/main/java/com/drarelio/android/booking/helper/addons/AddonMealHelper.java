package com.drarelio.android.booking.helper.addons;

import com.drarelio.android.booking.helper.general.BookingHelper;
import com.pritarel.navitaire.booking.Segment;

/**
 * Core helper for meals' service and UI.
 *
 */
public class AddonMealHelper {
  /** Defining 96 hours */
  private static final int MEAL_ALLOWED_HOURS = 24 * 4 * 60 * 60;

  /**
   * Check whether segment is allowed to change meals.
   */
  public static boolean isSegmentMealAllowedToChange(Segment segment) {
    // MEAL_ALLOWED_HOURS is 24 * 4 * 60 * 60 = 345600, which is 96 hours counted in seconds.
    return BookingHelper.isSegmentAllowedByTime(segment, MEAL_ALLOWED_HOURS);
  }
}
