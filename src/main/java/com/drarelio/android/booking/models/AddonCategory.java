/*
 * Maps add-on kinds to category keys. findByName matches a key exactly and returns null when
 * nothing matches. Five constants share the empty key, so an empty string yields
 * PRIORITY_CHECK_IN, the first one declared.
 */
package com.drarelio.android.booking.models;

public enum AddonCategory {

    BAGGAGE("baggage"),
    MEAL("meal"),
    SEAT("seat"),
    SPORTS("sports"),
    PRIORITY_CHECK_IN(""),
    INSURANCE(""),
    INSURANCE_COVID(""),
    SEAT_DISCOUNT(""),
    LOUNGE(""),
    ;

    String category;

    AddonCategory(String category) {
        this.category = category;
    }

    public static AddonCategory findByName(String category) {
        for (AddonCategory addonCategory : values()) {
            if (addonCategory.category.equals(category)) {
                return addonCategory;
            }
        }
        return null;
    }
}
