package com.drarelio.android.booking.helper.addons;

import com.drarelio.android.dao.ArbitraryDAO;
import com.pritarel.navitaire.booking.PaxSSR;
import com.pritarel.navitaire.booking.Segment;

/**
 * Core helper for priority's service and UI.
 *
 */
public class AddonPriorityHelper {

  /**
   * Determine whether the SSR is a priority service.
   */
  public static boolean isPrioritySSR(PaxSSR ssr) {
    // matches needs the whole code to be XCKN or XCK0, and these are the codes AddonSellHelper
    // keeps outside the booking flow.
    return ssr != null && ssr.getSSRCode().matches("XCKN|XCK0");
  }

  /**
   * Determine whether priority service is applicable to segment. Priority service cannot be
   * selected if origin station is blocked for Ufirst.
   */
  public static boolean isPriorityApplicable(Segment segment) {
    // Only the departure station is checked.
    return !ArbitraryDAO.isUfirstBlockedStation(segment.DepartureStation);
  }
}
