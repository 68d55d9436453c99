/*
 * Draws a header strip over the seat picker: a translucent light-grey background, divider lines
 * along the top and bottom edges, and one text label per HeaderObject. Each label's horizontal
 * position is its x unit times the current unit size. Callers supply labels through setContent and
 * scale through setUnitSize. Both only store values, so they take effect on the next draw.
 */
package com.drarelio.android.dialog.seatpicker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.drarelio.android.R;
import com.drarelio.android.helper.TabletHelper;

import java.util.List;

public class SeatPickerNavHeader extends View {

    private Paint mPaint;
    private TextPaint mTextPaint;
    private List<SeatSelector.HeaderObject> items;

    private float mTextSize;

    private float mUnitSize;

    /**
     * The text baseline y and left offset, 30 and 22 by default, are replaced once setUnitSize is
     * called.
     */
    private float HEIGHT_PADDING = 30;
    private float SIDE_PADDING = 22;


    public SeatPickerNavHeader(Context context) {
        super(context);
        init();
    }

    public SeatPickerNavHeader(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public SeatPickerNavHeader(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init();
    }

    private void init(){
        mTextPaint = new TextPaint();
        Resources res = getResources();
        mTextSize = res.getDimension(R.dimen.seat_header_text_size);
        mTextPaint.setColor(res.getColor(R.color.text_default));
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);

        mPaint = new Paint();
        mPaint.setColor(getContext().getResources().getColor(R.color.standard_divider));
        mPaint.setStrokeWidth(res.getDimension(R.dimen.cell_divider_height));
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An alpha of 200 out of 255 lets the seats underneath show through faintly.
        canvas.drawARGB(200, 245, 245, 245);

        if (mPaint != null){
            canvas.drawLine(0,0 , getWidth(), 0, mPaint);
            canvas.drawLine(0,getHeight() , getWidth(), getHeight(), mPaint);
        }

        if (items != null){
            for (SeatSelector.HeaderObject item: items) {
                // The text is drawn at baseline HEIGHT_PADDING. For example, with unit size 36 and
                // item.x 2, x = 30 + 2 × 36 = 102.
                canvas.drawText(item.indicator, SIDE_PADDING + (item.x * mUnitSize), HEIGHT_PADDING, mTextPaint);
            }
        }
    }

    public void setContent(List<SeatSelector.HeaderObject> items){
        this.items = items;
    }

    public void setUnitSize(float unitSize){
        mUnitSize = unitSize;
        // Both paddings scale to five sixths of a unit, so unit size 36 gives 30. On tablets the
        // baseline shrinks further to two thirds, which gives 20.
        HEIGHT_PADDING = mUnitSize * 5/6;
        SIDE_PADDING = mUnitSize * 5/6;
        if (TabletHelper.isTablet()){
            HEIGHT_PADDING = HEIGHT_PADDING * 2 / 3;
        }
    }

}
