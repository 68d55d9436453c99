package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.drarelio.android.R;

/**
 * Binds the alert layout with no variables; it only registers itself on the root view and tracks
 * one dirty flag.
 */
public final class AlertDialogBinding extends AlertBaseBinding {

    public static final SparseIntArray viewIds;
    public long mDirtyFlags = -1L;

    static {
        viewIds = new SparseIntArray();
        // Slots 1 to 3 here plus root slot 0 make up the 4 passed below.
        viewIds.put(R.id.alertDescription, 1);
        viewIds.put(R.id.buttonPositive, 2);
        viewIds.put(R.id.buttonNegative, 3);
    }

    public AlertDialogBinding(View view) {
        Object[] objects = ViewDataBinding.f(view, 4, viewIds);
        super(view);
        ((ConstraintLayout) objects[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        i();
    }

    @Override
    public final void b() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final synchronized boolean d() {
        return mDirtyFlags != 0L;
    }

    @Override
    public final boolean g(Object o, int i, int i2) {
        return false;
    }
}
