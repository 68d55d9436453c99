/*
 * A TabHost whose tabs are built from plain title strings. setUpTabs calls setup, then adds one
 * tab per title, tagged with that title, with an inflated tab_content_page view as its indicator
 * and an empty View as its content. Finally it removes the dividers between tabs.
 */
package com.drarelio.android.widgets.tab;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.drarelio.android.R;

public class CustomTabHost extends TabHost {
	private Context mContext;

	public CustomTabHost(Context context, final AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public CustomTabHost(final Context context) {
		super(context);
		mContext = context;
	}

	private View createTabView(final String text) {
		// mContext must be an Activity, because its inflater is used. Inflating with a null root
		// means the layout's root params are not applied.
		View view =   ((Activity) mContext).getLayoutInflater().inflate(R.layout.tab_content_page, null);
		TextView tv = (TextView) view.findViewById(R.id.tab_text);
		tv.setText(text);
		return view;
	}
	public void setUpTabs(String ... titles){
		 setup();
	        for (String tabName : titles) {
	        	TabSpec tabSpec = newTabSpec(tabName);
	            tabSpec.setIndicator(createTabView(tabName));
				tabSpec.setContent(new EmptyTabFactory());
				addTab(tabSpec);
			}
	        getTabWidget().setDividerDrawable(null);
	}
	private class EmptyTabFactory implements TabContentFactory {

		@Override
		public View createTabContent(String tag) {
			return new View(mContext);
		}

	}
}
