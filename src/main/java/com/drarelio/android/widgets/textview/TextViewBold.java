/*
 * A TextView that sets its typeface to NotoSans-Bold.ttf from TypefaceProvider, outside the layout
 * editor preview. Every constructor calls init after super, so the font applies whether the view
 * is built in code or from XML.
 */
package com.drarelio.android.widgets.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drarelio.android.utils.fonts.TypefaceProvider;

public class TextViewBold extends TextView {

	public TextViewBold(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init(){
		if(!isInEditMode()){
			Typeface typeface = TypefaceProvider.getTypeFace(getContext(), "NotoSans-Bold.ttf");
			this.setTypeface(typeface);
		}
	}
	public TextViewBold(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TextViewBold(Context context) {
		super(context);
		init();
	}

	
}
