package com.drarelio.android.widgets.edittext;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;
import com.drarelio.android.utils.fonts.TypefaceProvider;

/**
 * TMA Edit text widget - use Noto Sans Font
 */
public class TMATextInputEditText extends TextInputEditText {
    /** Initial Widget */
    public TMATextInputEditText(Context context) {
        // Each constructor calls init() after super, so the font is set before the view is shown.
        super(context);
        init();
    }

    /** Initial Widget */
    public TMATextInputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** Initial Widget */
    public TMATextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /** to do any initial tasks */
    private void init() {
        // The layout editor preview keeps the default typeface; only a running app asks
        // TypefaceProvider for the Noto Sans file.
        if (!isInEditMode()) {
            setTypeface(TypefaceProvider.getTypeFace(getContext(), "NotoSans-Regular.ttf"));
        }
    }
}
