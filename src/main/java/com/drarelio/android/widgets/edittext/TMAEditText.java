package com.drarelio.android.widgets.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.drarelio.android.utils.fonts.TypefaceProvider;

/**
 * TMA Edit text widget - use Noto Sans Font
 */
public class TMAEditText extends EditText {
    /** Initial Widget */
    public TMAEditText(Context context) {
        // Every constructor ends in init(), so the font applies however the view is created.
        super(context);
        init();
    }

    /** Initial Widget */
    public TMAEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** Initial Widget */
    public TMAEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /** to do any initial tasks */
    private void init() {
        // The layout editor preview keeps the default typeface, so the font is only loaded in a
        // running app.
        if (!isInEditMode()) {
            setTypeface(TypefaceProvider.getTypeFace(getContext(), "NotoSans-Regular.ttf"));
        }
    }
}
