/*
 * Maps the root of dialog_checkin_confirmation, clears its tag and keeps one dirty bit.
 * executeBindings only resets that bit, because no view is written.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

/**
 * Binds dialog_checkin_confirmation, which binds no variables: only its root is mapped.
 */
public final class CheckinConfirmationBinding extends AlertBaseBinding {
    public static final SparseIntArray sViewsWithIds = null;
    /**
     * Set to -1 so bindings count as pending until the first executeBindings clears them.
     */
    public long mDirtyFlags = -1L;

    public CheckinConfirmationBinding(View view) {
        // With a null id map, mapBindings fills one slot, the root, which the private constructor
        // reads as bindings[0].
        this(view, mapBindings(null, view, 1, null, sViewsWithIds));
    }

    private CheckinConfirmationBinding(View view, Object[] bindings) {
        super(view);
        ((View) bindings[0]).setTag(null);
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
