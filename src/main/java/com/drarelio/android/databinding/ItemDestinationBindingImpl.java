/*
 * Binds one destination list item: it keeps the Station and listener, turns their changes into
 * dirty bits, and in executeBindings writes the station name and thumbnail and attaches the click
 * callback. The bits are 0x1 for destination, 0x2 for listener, and 0x4, set only by
 * invalidateAll, for a full rebind. Clicks on the CardView root go through mCallback1 to
 * _internalCallbackOnClick, which forwards to the listener and destination stored at that moment.
 */
package com.drarelio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.drarelio.android.R;
import com.drarelio.android.commons.ExtensionsKt;
import com.drarelio.android.dao.StationDAO;
import com.drarelio.android.fragments.destination.listeners.DestinationItemClickListener;
import com.drarelio.android.generated.callback.OnClickListener;
import com.drarelio.android.models.json.Station;
import com.drarelio.android.widgets.textview.TextViewBold;

public class ItemDestinationBindingImpl extends ItemDestinationBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.destination_image_container, 3);
    }
    @NonNull
    private final CardView mboundView0;
    @Nullable
    private final View.OnClickListener mCallback1;

    public ItemDestinationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings yields four slots: 0 the CardView root, 1 the name, 2 the thumbnail and 3
        // the image container, the last found through the id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemDestinationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[3]
            , (TextViewBold) bindings[1]
            , (ImageView) bindings[2]
            );
        this.destinationName.setTag(null);
        this.destinationThumb.setTag(null);
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Created once with source id 1; the same instance stays attached across rebinds.
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 belongs to no variable, and both masks in executeBindings include it, so
                // this pass rebinds the text, the image and the click listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable ids: 1 = destination, 2 = listener
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setDestination((Station) variable);
        }
        else if (2 == variableId) {
            setListener((DestinationItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDestination(@Nullable Station Destination) {
        this.mDestination = Destination;
        synchronized(this) {
            // OR keeps bits already pending, so several setter calls before one rebind are handled
            // in the same pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable DestinationItemClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // executeBindings never tests 0x2: the click callback reads mListener when a click
            // arrives, so a new listener takes effect without touching views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock means a setter running during this pass sets its
            // bit for the next pass rather than having it wiped.
            mDirtyFlags = 0;
        }
        Station destination = mDestination;
        String stationName = null;
        String destinationThumbnailURL = null;

        // 0x5 joins the destination bit and the full-rebind bit. After the first bind,
        // setDestination leaves 0x1: 0x1 & 0x5 is nonzero, so name and thumbnail update, while 0x1
        // & 0x4 is zero, so the click listener stays as is. A setListener call alone leaves 0x2,
        // which matches neither mask.
        if ((dirtyFlags & 0x5L) != 0) {
                    stationName = StationDAO.getName(destination);
                    // A null destination passes a null URL to loadImage.
                    destinationThumbnailURL = ((destination) != null) ? destination.thumbnailURL : null;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.destinationName, stationName);
            ExtensionsKt.loadImage(this.destinationThumb, destinationThumbnailURL, true);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        DestinationItemClickListener listener = mListener;
        // Read at click time, so the listener gets the current destination, which can be null or
        // differ from what is on screen while a rebind is pending.
        Station destination = mDestination;

        if ((listener) != (null)) {
            listener.onDestinationItemClick(callbackArg_0, destination);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): destination
        flag 1 (0x2L): listener
        flag 2 (0x4L): null
    flag mapping end*/
}
