/*
 * Receives meal and sub-meal picks, each identified by its list position.
 */
package com.drarelio.android.dialog.addonspicker;

public interface AddonMealsPickerListener {
    void onMealPicked(int position);

    void onSubMealPicked(int position);
}
