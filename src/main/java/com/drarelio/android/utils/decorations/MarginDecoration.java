/*
 * Sets item spacing for a grid RecyclerView: each non-header item gets small top and bottom
 * margins, plus a regular margin on the left when its counted position is a multiple of spanCount,
 * or on the right otherwise. Sizes and span count are read from resources once in the constructor,
 * and setNumOfHeaders must be called before layout so the leading header items are skipped.
 */
package com.drarelio.android.utils.decorations;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drarelio.android.R;

public class MarginDecoration extends RecyclerView.ItemDecoration {
    private int marginRegular;
    private int marginSmall;
    private int spanCount;
    private int numOfHeaders = 0;

    public MarginDecoration(Context context) {
        marginRegular = context.getResources().getDimensionPixelSize(R.dimen.padding_regular);
        marginSmall = context.getResources().getDimensionPixelSize(R.dimen.padding_small);

        spanCount = context.getResources().getInteger(R.integer.home_span_count);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);

        // Headers keep only the offsets set by super; a -1 NO_POSITION also returns here, since it
        // is below any non-negative numOfHeaders.
        if (itemPosition < numOfHeaders) return; // header view

        // With spanCount 2 and one header, item 1 counts as 2 and gets the regular left margin,
        // while item 2 counts as 3 and gets the regular right margin.
        int position = itemPosition + numOfHeaders;

        if (position % spanCount == 0) { // wider margin on the left side
            outRect.set(marginRegular, marginSmall, marginSmall, marginSmall);
        } else {
            outRect.set(marginSmall, marginSmall, marginRegular, marginSmall);
        }
    }

    public void setNumOfHeaders(int numOfHeaders) {
        this.numOfHeaders = numOfHeaders;
    }
}
