/*
 * A click listener that forwards a click to onSingleClick only when the base class does not flag
 * it as a repeat.
 */
package com.drarelio.android.widgets.listener;

import android.view.View;

public abstract class OnSingleClickListener extends OnSingleClickListenerBase implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        if (isMultipleClick()){
            return;
        }
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
