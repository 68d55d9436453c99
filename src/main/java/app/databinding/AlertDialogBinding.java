/*
 * Binds an alert dialog layout that declares no variables. The constructor maps the root and three
 * child views through viewIds, sets the one dirty bit and asks for a rebind. executeBindings then
 * only clears that bit, so a rebind never writes to any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.drarelio.android.R;

public final class AlertDialogBinding extends AlertBaseBinding {

    /**
     * Each child id gets its slot in the array that mapBindings returns; slot 0 is the root, so
     * the ids take 1 to 3 and the array size is 4.
     */
    public static final SparseIntArray viewIds;
    public long mDirtyFlags = -1L;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.alertDescription, 1);
        viewIds.put(R.id.buttonPositive, 2);
        viewIds.put(R.id.buttonNegative, 3);
    }

    public AlertDialogBinding(View view) {
        this(view, mapBindings(null, view, 4, null, viewIds));
    }

    private AlertDialogBinding(View view, Object[] objects) {
        super(view);
        ((ConstraintLayout) objects[0]).setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Bit 1 is the only dirty bit, so hasPendingBindings() stays true until the first
            // executeBindings() pass clears it.
            mDirtyFlags = 1L;
        }
        requestRebind();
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
            mDirtyFlags = 0;
        }
    }

    @Override
    public final synchronized boolean hasPendingBindings() {
        return mDirtyFlags != 0L;
    }

    @Override
    protected final boolean onFieldChange(int i, Object o, int i2) {
        return false;
    }
}
