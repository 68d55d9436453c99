/*
 * Supplies ViewPager pages that each show one promotion image, loaded with Picasso from the
 * promotion list passed to the constructor. The page count is fixed from that list's size at
 * construction, so later changes to the list are not reflected in getCount. instantiateItem tags
 * each image with its position and forwards taps to the listener set by
 * setOnPagerItemClickListener. The caller can map that position back to a promotion id through
 * getPromotionId.
 */
package com.drarelio.android.fragments.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.drarelio.android.R;
import com.drarelio.android.models.promotions.PromotionsNew;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomePromoPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<PromotionsNew> mPromoItems;
    private LayoutInflater mInflater;
    /**
     * This is captured once in the constructor, and a null list there throws on size().
     */
    private int mNumberOfPages;
    private OnPagerItemClickListener mListener;

    public HomePromoPagerAdapter(Context context, List<PromotionsNew> promitemArray) {
        mContext = context;
        mPromoItems = promitemArray;
        mInflater = LayoutInflater.from(mContext);
        mNumberOfPages = mPromoItems.size();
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
    public float getPageWidth(int position) {
        // On tablets each page takes half the pager width, so two promotions show side by side.
        if (mContext.getResources().getBoolean(R.bool.isTablet)) {
            return 0.5f;
        }
        return 1f;
    }

    /**
     * @param pageViewPosition
     * @return the id of promo selected, return -1 if data is not loaded
     */
    public Long getPromotionId(int pageViewPosition) {
        // Positions past the end of the list return -1; for example, with 3 promotions, position 3
        // returns -1.
        if (mPromoItems != null && mPromoItems.size() > pageViewPosition) {
            return mPromoItems.get(pageViewPosition).getId();
        }
        return -1L;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = mInflater.inflate(R.layout.home_image_pager_item, container, false);
        final ImageView imgView = (ImageView) page.findViewById(R.id.destination_detail_viewpager_scaledImage);
        // The tag holds the page position, which the click handler reads back, so the listener
        // receives a page index rather than a promotion id.
        imgView.setTag(position);

        if (mPromoItems != null) {
            //Set image
            Picasso.get().load(mPromoItems.get(position).getImageURL()).placeholder(R.drawable
                    .img_placeholder_mainimage).into(imgView);
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        // The listener is read at click time, so a listener set after pages were
                        // built still receives taps.
                        mListener.onItemClick((int) v.getTag());
                    }
                }
            });
        }
        // The page view itself is the key object: isViewFromObject compares against it and
        // destroyItem removes it.
        container.addView(page, 0);
        return page;
    }

    public void setOnPagerItemClickListener(OnPagerItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnPagerItemClickListener {
        public void onItemClick(int pageViewPosition);
    }
}
