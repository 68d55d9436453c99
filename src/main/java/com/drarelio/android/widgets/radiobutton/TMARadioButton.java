/*
 * A RadioButton that sets its label typeface to NotoSans-Regular.ttf, loaded through
 * TypefaceProvider. Every constructor runs init after super, so this applies however the view is
 * created.
 */
package com.drarelio.android.widgets.radiobutton;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.drarelio.android.utils.fonts.TypefaceProvider;

public class TMARadioButton extends RadioButton {
	public TMARadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The font is skipped in the layout editor preview, where isInEditMode is true, so the
		// preview keeps the default typeface.
		if (!isInEditMode()) {
			Typeface typeface = TypefaceProvider.getTypeFace(getContext(),
					"NotoSans-Regular.ttf");
			this.setTypeface(typeface);
		}
	}

	public TMARadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TMARadioButton(Context context) {
		super(context);
		init();
	}

}
