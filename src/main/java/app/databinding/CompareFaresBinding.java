/*
 * Stores isSecondSelected and tracks it with dirty bits, but executeBindings writes no view. A
 * change therefore only marks bindings as pending until the next pass clears them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_compare_fares. Its one variable, isSecondSelected (which fare tab is shown), is
 * kept for the dialog; the layout maps only its root.
 */
public final class CompareFaresBinding extends ViewDataBinding {
    public static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 0x1 marks isSecondSelected and bit 0x2 a full invalidation. The starting value of -1
     * keeps hasPendingBindings true until the first pass.
     */
    private long mDirtyFlags = -1L;
    /**
     * Boxed, so it reads null until setIsSecondSelected is called, and the getter returns it
     * unchanged.
     */
    private Boolean mIsSecondSelected;

    public CompareFaresBinding(View view) {
        this(view, mapBindings(null, view, 1, null, sViewsWithIds));
    }

    private CompareFaresBinding(View view, Object[] bindings) {
        super(null, view, 0);
        ((View) bindings[0]).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public Boolean getIsSecondSelected() {
        return mIsSecondSelected;
    }

    public void setIsSecondSelected(Boolean isSecondSelected) {
        mIsSecondSelected = isSecondSelected;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The value cannot be set by variable id, so callers must use setIsSecondSelected.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public synchronized boolean hasPendingBindings() {
        return mDirtyFlags != 0L;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
