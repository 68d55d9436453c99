/*
 * Forwards every text change in a watched view to KeypressLogicProcessor, tagged with the page id
 * and the view's id from UbaManager, with no key flags. The before and after callbacks do nothing.
 */
package com.belnevio.uba;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.EnumSet;

class UbaTextWatcher implements TextWatcher {
    private long pageId;
    /**
     * Weak, so the watcher does not keep the view alive; the id lookup is given the reference
     * itself.
     */
    private WeakReference<View> viewRef;
    private static final EnumSet<KeypressPayload.KeyFlag> FLAGS_NONE = EnumSet.of(KeypressPayload.KeyFlag.NONE);

    public UbaTextWatcher(View view, long pageId) {
        this.pageId = pageId;
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public WeakReference<View> getViewRef() {
        return viewRef;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The id is looked up on each change rather than stored once.
        String id = UbaManager.getInstance().getIdForView(viewRef);
        KeypressLogicProcessor.getInstance().process(pageId, id, s, start, before, count, FLAGS_NONE);
    }
}
