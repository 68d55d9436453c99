/*
 * Holds one calendar grid cell and paints it: its date, label, bounds and flags. The constructor
 * picks background, font, size and text colour once from the flags. Draw then applies them with a
 * single reused Paint, stage by stage.
 */
package com.drarelio.android.widgets.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.drarelio.android.R;
import com.drarelio.android.utils.fonts.TypefaceProvider;

import java.util.Calendar;

public class CalendarCell {

	protected Paint mPaint;
	private int dx;
	private int dy;
	
	/*
	 * Data fields
	 */
	protected String mText;
	private Calendar mCalendar;
	protected Rect mBound;
	private boolean isSelectable;
	private boolean isTitle;
	private boolean isCurrentChecked;
	private boolean isSameMonth;
	
	/*
	 * Background
	 */
	private int mColorBg;
	
	/*
	 * Divider
	 */
	private int mColorDivider;
	private float mDividerHeight;

	/*
	 * Text
	 */
	private Typeface mTypeface;
	private float mTextSize;
	private int mColorText;

	public CalendarCell(Context context, Calendar date, String text, Rect bound,
			boolean isSelectable, boolean isTitle, boolean currentChecked,
			boolean isSameMonth) {
		mCalendar = date;
		mText = text;
		mBound = bound;
		this.isSelectable = isSelectable;
		this.isTitle = isTitle;
		this.isCurrentChecked = currentChecked;
		this.isSameMonth = isSameMonth;
		
		Resources res = context.getResources();
		// Title wins over checked, and checked wins over the plain style. Text colour depends on
		// selectability only in the plain branch.
		if (isTitle) {
			mColorBg = context.getResources().getColor(R.color.window_bg);
			mTypeface = TypefaceProvider.getTypeFace(context, "NotoSans-Regular.ttf");
			mTextSize = res.getDimension(R.dimen.cell_title_size);
			mColorText = res.getColor(R.color.text_gray);
		} else if (currentChecked) {
			mColorBg = context.getResources().getColor(
					R.color.hk_purple);
			mTypeface = TypefaceProvider.getTypeFace(context, "NotoSans-Regular.ttf");
			mTextSize = res.getDimension(R.dimen.cell_text_size);
			mColorText = res.getColor(R.color.hk_white);
		} else {
			mColorBg = context.getResources().getColor(R.color.hk_white);
			mTypeface = TypefaceProvider.getTypeFace(context, "NotoSans-Regular.ttf");
			mTextSize = res.getDimension(R.dimen.cell_text_size);
			if (isSelectable) {
				mColorText = res.getColor(R.color.text_default);
			}
			else {
				mColorText = res.getColor(R.color.text_gray_light);
			}
		}

		mColorDivider = context.getResources().getColor(R.color.standard_divider);
		mDividerHeight = res.getDimension(R.dimen.cell_divider_height);

		// Draw reuses this one Paint and sets its colour again before each stage.
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
	}

	protected void draw(Canvas canvas) {
		mPaint.setColor(mColorBg);
		float oval_radius = 10.0f;
		
		// For a 50 px high cell the inset is 50 / 5 = 10, so the rounded rectangle sits 10 px
		// inside every edge. Unchecked cells fill their whole bound.
		if(isCurrentChecked) {
			// inset the highlight by a fifth of the cell height
			int cellHeight = mBound.bottom - mBound.top;
			int answer = cellHeight / 5;
			RectF rect  = new RectF(mBound.left + answer, mBound.top + answer, mBound.right - answer, mBound.bottom - answer);
			canvas.drawRoundRect(rect, oval_radius, oval_radius, mPaint);
		}
		else {
			canvas.drawRect(mBound.left, mBound.top, mBound.right, mBound.bottom, mPaint);
		}
		
		// Cells outside the month get background and divider but no label.
		if(isTitle || isSameMonth) {
			mPaint.setTypeface(mTypeface);
			mPaint.setTextSize(mTextSize);
			mPaint.setColor(mColorText);
	
			// Half the text width moves x left. With ascent -30 and descent 8, dy = (int)(-22) / 2
			// = -11, which puts the baseline 11 px below the centre plus a 2 px nudge.
			dx = (int) (mPaint.measureText(mText) / 2);
			dy = (int) (mPaint.ascent() + mPaint.descent()) / 2;
	
			canvas.drawText(mText, mBound.centerX() - dx, mBound.centerY() - dy + 2, mPaint);
		}
		
		mPaint.setColor(mColorDivider);
		mPaint.setStrokeWidth(mDividerHeight);
		
		// The divider runs along the bottom edge at the divider thickness.
		canvas.drawLine(mBound.right, mBound.bottom, mBound.left, mBound.bottom, mPaint);
	}
	
	public Rect getBound() {
		return mBound;
	}
	
	public Calendar getDate() {
		return mCalendar;
	}
	
	public int getDayOfMonth() {
		// Non-numeric labels such as titles give 0. So does null, since parseInt rejects it with
		// NumberFormatException.
		return isNumberical(mText)? Integer.parseInt(mText) : 0;
	}

	public boolean getIsSelectable() {
		return isSelectable;
	}

	public boolean hitTest(int x, int y) {
		// Rect.contains counts the left and top edges as inside but not the right and bottom, so a
		// point on a shared edge belongs to one cell only.
		return mBound.contains(x, y);
	}
	
	public boolean isNumberical(String inputstr) {
		try {
			Integer.parseInt(inputstr);
			return true;
		}
		catch (NumberFormatException e) {
			return false;
		}
	}
	
	@Override
	public String toString() {
		return mText + "(" + mBound.toString() + ")";
	}
}
