package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.drarelio.android.R;

/**
 * Ferry segment layout with no bound variables: b() only clears the flag, and g() ignores every
 * change.
 */
public final class FerrySegmentBinding extends SegmentBaseBinding {

    public static final SparseIntArray viewIds;
    public long mDirtyFlags = -1L;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.include, 1);
        viewIds.put(R.id.journey_container, 2);
        viewIds.put(R.id.segment_container, 3);
        viewIds.put(R.id.layoutFerryInfo, 4);
        viewIds.put(R.id.iInfo, 5);
        viewIds.put(R.id.tFerryInfo, 6);
        viewIds.put(R.id.flight_details_segment_bottom_border, 7);
    }

    public FerrySegmentBinding(View view) {
        // 8 slots: root 0 plus the seven ids above; the container is slot 2, journey_container.
        Object[] objects = ViewDataBinding.f(view, 8, viewIds);
        super(view, (LinearLayout) objects[2]);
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
