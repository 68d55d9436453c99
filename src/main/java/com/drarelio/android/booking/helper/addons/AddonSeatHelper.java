/*
 * Compares a segment's current seats (segment.PaxSeats) with the edited selection
 * (changedPaxSeats) to work out which seats to assign and which to unassign. Seats are matched
 * with NVPaxSeatHelper.isSamePaxSeat. A fare bundle check follows the same enum-name test as the
 * baggage helper.
 */
package com.drarelio.android.booking.helper.addons;

import com.drarelio.android.booking.models.LocSegment;
import com.drarelio.android.booking.models.ProductClass;
import com.pritarel.navitaire.booking.PaxSeat;

import com.pritarel.tma.navitaire.helper.NVPaxSeatHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Core helper for seats' service and UI.
 *
 */
public class AddonSeatHelper {

  /**
   * Get list of paxSeats to assign.
   */
  public static List<PaxSeat> getSeatsToAssign(LocSegment locSegment) {
    List<PaxSeat> result = new ArrayList<>();

    // Keeps each changed seat that has no match among the current seats. For current [A] and
    // changed [A, B], the result is [B]. Duplicates in changedPaxSeats are each kept, in input
    // order.
    for (PaxSeat seat : locSegment.changedPaxSeats) {
      boolean found = false;
      for (PaxSeat paxSeat : locSegment.segment.PaxSeats) {
        if (NVPaxSeatHelper.isSamePaxSeat(paxSeat, seat)) {
          found = true;
          break;
        }
      }

      if (!found) {
        result.add(seat);
      }
    }

    return result;
  }

  /**
   * Get list of paxSeats to unassign.
   */
  public static List<PaxSeat> getSeatsToUnassign(LocSegment locSegment) {
    List<PaxSeat> result = new ArrayList<>();

    // Mirror of getSeatsToAssign. For current [A, C] and changed [A, B], the result is [C]. If
    // changedPaxSeats is empty, every current seat is returned.
    for (PaxSeat paxSeat : locSegment.segment.PaxSeats) {
      boolean found = false;
      for (PaxSeat seat : locSegment.changedPaxSeats) {
        if (NVPaxSeatHelper.isSamePaxSeat(paxSeat, seat)) {
          found = true;
          break;
        }
      }

      if (!found) {
        result.add(paxSeat);
      }
    }

    return result;
  }

  /**
   * Determine whether having included seat in fare bundle package.
   */
  public static boolean isIncludedInFareBundle(String productClass) {
    // Exact, case-sensitive match on the enum names F2, F3 and F4; a null productClass gives
    // false.
    return ProductClass.F2.name().equals(productClass)
        || ProductClass.F3.name().equals(productClass)
        || ProductClass.F4.name().equals(productClass);
  }
}
