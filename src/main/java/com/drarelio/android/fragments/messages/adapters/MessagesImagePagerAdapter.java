/*
 * Pages through image URLs, inflating one page per position and filling it through Picasso with a
 * placeholder until the image loads. The page count is read once from the list's size at
 * construction, so later changes to that list don't change the number of pages.
 */
package com.drarelio.android.fragments.messages.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.drarelio.android.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MessagesImagePagerAdapter extends PagerAdapter {

    private int mNumberOfPages;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> mImages;

    public MessagesImagePagerAdapter(Context context, List<String> images) {
        mContext = context;
        mImages = images;
        mInflater = LayoutInflater.from(context);
        mNumberOfPages = images.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object given back is the page view that instantiateItem returned, so it can be
        // removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mNumberOfPages;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View pager_item;
        pager_item = mInflater.inflate(R.layout.messages_image_pager_item, container, false);
        ImageView image = (ImageView)pager_item.findViewById(R.id.image_slide_image);
        // Throws when position is past the list's current size, since the count is fixed at
        // construction.
        Picasso.get().load(mImages.get(position)).placeholder(R.drawable.img_placeholder_mainimage).into(image);
        container.addView(pager_item, 0);
        return pager_item;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page view serves as its own key, so identity is enough.
        return view == object;
    }

}
