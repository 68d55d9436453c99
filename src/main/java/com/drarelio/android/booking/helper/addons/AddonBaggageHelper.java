package com.drarelio.android.booking.helper.addons;

import com.drarelio.android.booking.models.ProductClass;
import com.drarelio.android.dao.AddonDAO;

/**
 * Core helper for baggages' service and UI.
 *
 */
public class AddonBaggageHelper {

  /**
   * Determine whether having included baggage in fare bundle package.
   */
  public static boolean isIncludedInFareBundle(String productClass) {
    // Equals is called on the constant, so a null product class gives false.
    return ProductClass.F2.name().equals(productClass)
        || ProductClass.F3.name().equals(productClass)
        || ProductClass.F4.name().equals(productClass);
  }

  /**
   * Return included baggage code for active fare bundle package. Return null if no baggage is
   * included.
   */
  public static String getIncludedBaggage(String productClass) {
    // F2 and F4 include PB30 and F3 includes PB25, while any other class, or null, has none.
    if (ProductClass.F2.name().equals(productClass) || ProductClass.F4.name().equals(productClass)) {
      return "PB30";

    } else if (ProductClass.F3.name().equals(productClass)) {
      return "PB25";

    } else {
      return null;
    }
  }

  /**
   * Get included baggage name.
   */
  public static String getIncludedBaggageName(String productClass) {
    String code = getIncludedBaggage(productClass);
    // The name lookup happens only when the bundle includes a code.
    if (code != null) {
      return AddonDAO.getNameByCode(code);
    }
    return null;
  }
}
