/*
 * Builds a bar of two AddonsTab children, one for AddonTabType F1 and one for F2, when the layout
 * is constructed. Both tabs start disabled, and selectedTab starts as null.
 */
package com.drarelio.android.fragments.booking.addons.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.drarelio.android.R;
import com.drarelio.android.common.types.AddonTabType;

public class AddonsTabbarLayout extends LinearLayout {
	private AddonsTab firstTab;
	private AddonsTab secondTab;
	private AddonTabType selectedTab = null;
	
	
	public AddonsTabbarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setupTabs(context);
	}

	public AddonsTabbarLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setupTabs(context);
	}
	
	
	
	protected void setupTabs(Context c){
		firstTab = new AddonsTab(c, AddonTabType.F1);
		firstTab.setId(R.id.id_addons_tab_f1);
		// A width of 0 with weight 1.0 on both tabs makes the layout split its space by weight, so
		// the two tabs share it equally while the height fills the bar.
		LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
		firstTab.setLayoutParams(lp);
		secondTab = new AddonsTab(c, AddonTabType.F2);
		secondTab.setId(R.id.id_addons_tab_f2);
		lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
		secondTab.setLayoutParams(lp);
		
		firstTab.setEnabled(false);
		secondTab.setEnabled(false);
		
		addView(firstTab);
		addView(secondTab);
	}
}
