package com.drarelio.android.fragments.booking.addons.tab;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.drarelio.android.common.types.AddonTabType;

/**
 * One tab of AddonsTabbarLayout, labelled with its bundle type.
 */
public class AddonsTab extends TextView {

	public AddonsTab(Context context, AddonTabType type) {
		super(context);
		setGravity(Gravity.CENTER);
		setText(type.name());
	}
}
