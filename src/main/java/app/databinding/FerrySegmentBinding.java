/*
 * Binds the ferry segment layout by mapping the root and seven child views into an eight-slot
 * array. The view in slot 2 goes to the base as its LinearLayout container. Like the other
 * variable-free bindings, construction and invalidateAll() both set bit 1 and request a rebind,
 * and hasPendingBindings() reads that bit under the same lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.drarelio.android.R;

/**
 * Ferry segment layout with no bound variables: executeBindings() only clears the flag, and onFieldChange() ignores every
 * change.
 */
public final class FerrySegmentBinding extends SegmentBaseBinding {

    public static final SparseIntArray viewIds;
    public long mDirtyFlags = -1L;

    static {
        viewIds = new SparseIntArray();
        // Slot numbers must stay distinct and below the 8 passed to mapBindings, which sets the
        // size of the array.
        viewIds.put(R.id.include, 1);
        viewIds.put(R.id.journey_container, 2);
        viewIds.put(R.id.segment_container, 3);
        viewIds.put(R.id.layoutFerryInfo, 4);
        viewIds.put(R.id.iInfo, 5);
        viewIds.put(R.id.tFerryInfo, 6);
        viewIds.put(R.id.flight_details_segment_bottom_border, 7);
    }

    public FerrySegmentBinding(View view) {
        this(view, mapBindings(null, view, 8, null, viewIds));
    }

    private FerrySegmentBinding(View view, Object[] objects) {
        // Slot 2 is the view registered as journey_container, so changing that entry changes what
        // the base's container field holds, and the cast fails if that view is not a LinearLayout.
        super(view, (LinearLayout) objects[2]);
        ((ConstraintLayout) objects[0]).setTag(null);
        setRootTag(view);
        synchronized (this) {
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
        // This reads mDirtyFlags under the same lock that every write in this class takes, so it
        // never sees a value that is only partly set.
        return mDirtyFlags != 0L;
    }

    @Override
    protected final boolean onFieldChange(int i, Object o, int i2) {
        return false;
    }
}
