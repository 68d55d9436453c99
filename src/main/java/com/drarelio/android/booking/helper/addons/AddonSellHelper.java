package com.drarelio.android.booking.helper.addons;

import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.booking.models.LocSSR;
import com.drarelio.android.booking.models.LocSegment;
import com.drarelio.android.dao.AddonDAO;
import com.drarelio.android.dao.CarrierDAO;
import com.drarelio.android.models.json.Addon;
import com.drarelio.android.models.json.Carrier;
import com.pritarel.navitaire.booking.PaxSSR;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Addon manager helps determine add ons to request / cancel.
 *
 */
public class AddonSellHelper {
  /** Extra SSRs to exclude from cancellation */
  private final static Set<String> SSRS_NOT_TO_CANCEL =
      new HashSet<>(Arrays.asList("INFT", "BZ01", "BZ02", "XCF"));

  private final static Set<String> SSRS_NOT_TO_CANCEL_MMB =
      new HashSet<>(Arrays.asList("XCK0", "XCKN"));

  /**
   * Collects the PaxSSRs of a locSegment that are to be cancelled into result.
   */
  public static void determineWhichToCancel(LocSegment locSegment, List<PaxSSR> result) {
    // The carrier is looked up once per segment, and a null carrier makes every SSR skip at the
    // support check.
    String carrierCode = locSegment.segment.FlightDesignator_2.getCarrierCode();
    Carrier cpcCarrier = CarrierDAO.getCarrier(carrierCode);

    // Filters run in order, and an SSR reaching the end is cancelled unless a selected SSR matches
    // it.
    for (PaxSSR activeSSR : locSegment.segment.PaxSSRs) {
      if (SSRS_NOT_TO_CANCEL.contains(activeSSR.getSSRCode())) {
        // Exclude SSRs that must never be cancelled.
        continue;
      }

      // Ufirst add ons should not be cancelled in MMB flow.
      if (locSegment.flowType != FlowType.BOOKING
          && SSRS_NOT_TO_CANCEL_MMB.contains(activeSSR.getSSRCode())) {
        // Any flow other than BOOKING keeps XCK0 and XCKN.
        continue;
      }

      if (cpcCarrier == null || !cpcCarrier.SSRCodes.contains(activeSSR.getSSRCode())) {
        // Exclude SSR which is not supported by the carrier.
        continue;
      }

      // Retrieve addon category type from DAO.
      Addon addon = AddonDAO.getAddon(activeSSR.getSSRCode());
      // Addons with no category are never cancelled.
      if (addon == null || addon.category == null) {
        continue;
      }

      boolean foundSSRForCancellation = true;
      // With no selected SSRs, every SSR passing the filters is cancelled.
      if (locSegment.selectedSSRs != null && locSegment.selectedSSRs.size() > 0) {
        // If request contained the SSR , do not cancel
        for (LocSSR ssr : locSegment.selectedSSRs.values()) {
          if (ssr.isSameAsPaxSSR(activeSSR)) {
            foundSSRForCancellation = false;
            break;
          }
        }
      }

      if (foundSSRForCancellation) {
        // Results are appended without clearing the list, so one list can collect across segments.
        result.add(activeSSR);
      }
    }
  }
}
