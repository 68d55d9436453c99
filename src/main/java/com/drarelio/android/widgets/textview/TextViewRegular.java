/*
 * A TextView that sets its typeface to NotoSans-Regular.ttf from TypefaceProvider. Every
 * constructor calls init after super, so the font applies to views built in code and to views
 * inflated from XML.
 */
package com.drarelio.android.widgets.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drarelio.android.utils.fonts.TypefaceProvider;

public class TextViewRegular extends TextView {

	public TextViewRegular(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init(){
		// The layout editor preview, where isInEditMode is true, keeps the default font.
		if(!isInEditMode()){
			Typeface typeface = TypefaceProvider.getTypeFace(getContext(), "NotoSans-Regular.ttf");
			this.setTypeface(typeface);
		}
	}
	public TextViewRegular(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TextViewRegular(Context context) {
		super(context);
		init();
	}

	
}
