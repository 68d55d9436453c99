/*
 * Shows a destination's photos as swipeable pages, one page per image URL in the list given at
 * construction. The page count is taken from the list size once, when the adapter is built. Each
 * page inflates its own layout and starts an asynchronous Picasso load into it. The inflated view
 * is itself the page key, so destroyItem and isViewFromObject treat the object the pager hands
 * back as that view.
 */
package com.drarelio.android.fragments.destination.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.drarelio.android.R;
import com.drarelio.android.models.json.Destination;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DestinationImagePagerAdapter  extends PagerAdapter {


    private Context mContext;
    private LayoutInflater mInflater;
    private Destination mDestination;

    /**
     * Fixed at construction, so adding to or removing from the list afterwards does not change the
     * number of pages.
     */
    private int mNumberOfPages;


    private List<String> mImages;

    public DestinationImagePagerAdapter(Context context, List<String> images, Destination destination) {
        super();

        this.mContext = context;
        this.mDestination = destination;
        this.mImages = images;
        mInflater = LayoutInflater.from(context);

        // The images list must be non-null here, because size() is called on it.
        this.mNumberOfPages = mImages.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mNumberOfPages;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mInflater.inflate(R.layout.destination_pager_item, container, false);
        final ImageView image = (ImageView) itemView.findViewById(R.id.destination_detail_viewpager_scaledImage);

        // If there is no destination, a blank URL or no list entry for the position, no load is
        // started and the image keeps whatever the layout defines.
        if(mDestination != null) {
            if(mImages != null) {
                if(mImages.size() > position) {
                    if(!TextUtils.isEmpty(mImages.get(position))) {
                        Picasso.get().load(mImages.get(position))
                                .placeholder(R.drawable.square_image_placeholder)
                                .into(image);
                    }
                }
            }
        }

        // The page is inserted at child index 0; the pager places pages by position, not by child
        // order.
        container.addView(itemView, 0);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the inflated view as its key.
        return view == object;
    }


}
