/*
 * Lets fragments set the host activity's title and reach its toolbar.
 */
package com.drarelio.android.activities;

import androidx.appcompat.widget.Toolbar;

public interface IBaseActivity {
    void onFragmentAttached(String title);

    Toolbar getToolbar();
}
