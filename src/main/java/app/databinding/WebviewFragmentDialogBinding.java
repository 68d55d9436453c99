/*
 * Maps webview_fragment_dialog through an id table into four slots and passes the header, the
 * frame and the web view to the base constructor. No variable is bound; the dirty flag only keeps
 * a pass pending until the first one clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.drarelio.android.R;

/**
 * Binds webview_fragment_dialog: the header, the web view's frame and the web view. It binds no
 * variables.
 */
public final class WebviewFragmentDialogBinding extends WebContentBinding {
    /**
     * Slot 0 is the root, which the constructor casts to LinearLayout, and the ids fill slots 1 to
     * 3. These indices must match those read by the private constructor and the count of 4 passed
     * to mapBindings.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.header_view, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.web_view, 3);
    }

    public WebviewFragmentDialogBinding(View view) {
        this(view, mapBindings(null, view, 4, null, sViewsWithIds));
    }

    private WebviewFragmentDialogBinding(View view, Object[] bindings) {
        // The casts throw ClassCastException if the container id is not a FrameLayout or web_view
        // is not a WebView in the inflated layout.
        super(view, (View) bindings[1], (FrameLayout) bindings[2], (WebView) bindings[3]);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final synchronized boolean hasPendingBindings() {
        return mDirtyFlags != 0L;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
