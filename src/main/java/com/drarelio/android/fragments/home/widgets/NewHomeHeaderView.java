/*
 * A subclass of HomeHeaderView that adds nothing: each constructor passes straight to the matching
 * parent constructor, so it inflates and behaves exactly like the parent.
 */
package com.drarelio.android.fragments.home.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class NewHomeHeaderView extends HomeHeaderView {
    public NewHomeHeaderView(Context context) {
        super(context);
    }

    public NewHomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewHomeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
