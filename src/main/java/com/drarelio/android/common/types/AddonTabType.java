package com.drarelio.android.common.types;

/**
 * The two tabs of the add-ons bar, named after the fare bundles they show.
 */
public enum AddonTabType {
    F1, F2
}
