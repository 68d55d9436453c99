/*
 * Base binding that holds the segment layout's LinearLayout container and passes 0 observed fields
 * to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class SegmentBaseBinding extends ViewDataBinding {
    public final LinearLayout container;

    public SegmentBaseBinding(
        View view,
        LinearLayout container2
    ) {
        super(null, view, 0);
        container = container2;
    }
}
