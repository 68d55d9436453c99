/*
 * Builds a vertical, collapsible receipt section: a tappable title row inflated from
 * receipt_section_title, with a details LinearLayout below it that starts hidden. Callers set the
 * title text with updateTitleLayout and append label and price rows with insertDetailsItemLayout.
 * Tapping the title shows or hides the details and swaps the arrow icon to match. init creates the
 * inflater, title, arrow and details views that every other instance method uses, and each
 * constructor calls it.
 */
package com.drarelio.android.widgets.receiptexpandlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarelio.android.R;

public class ReceiptSectionExpandLayout extends LinearLayout implements
		View.OnClickListener {

	private LinearLayout mDetailsLayout;
	private ViewGroup mTitleLayout;
	private LayoutInflater mInflater;
	private Context mContext;
	private ImageView mIconArrow;

	/**
	 * Makes the arrow visible if it is not already. The row is inflated with mDetailsLayout only
	 * to get matching layout params, since attach is false, and is then added explicitly, so rows
	 * appear in call order. The returned row can later be passed to updateProcessFeeItemLayout.
	 */
	public ViewGroup insertDetailsItemLayout(final String label,
			final String price) {
		if (mIconArrow.getVisibility() != View.VISIBLE) {
			mIconArrow.setVisibility(View.VISIBLE);
		}

		LinearLayout childLayout = (LinearLayout) mInflater.inflate(
				R.layout.itinerary_receipt_child_sub_item, mDetailsLayout,
				false);

		((TextView) childLayout
				.findViewById(R.id.itinerary_receipt_child_sub_item_label))
				.setText(label);
		((TextView) childLayout
				.findViewById(R.id.itinerary_receipt_child_sub_item_price))
				.setText(price);

		mDetailsLayout.addView(childLayout);

		return childLayout;
	}

	/**
	 * Static, so it can rewrite any row returned by insertDetailsItemLayout without a section
	 * instance. It changes the label and price in place and adds no new row.
	 */
	public static void updateProcessFeeItemLayout(ViewGroup parent,
			final String label, final String price) {

		((TextView) parent
				.findViewById(R.id.itinerary_receipt_child_sub_item_label))
				.setText(label);
		((TextView) parent
				.findViewById(R.id.itinerary_receipt_child_sub_item_price))
				.setText(price);

	}

	public void updateTitleLayout(String label, String price) {

		((TextView) mTitleLayout
				.findViewById(R.id.receipt_section_label))
				.setText(label);
		((TextView) mTitleLayout
				.findViewById(R.id.receipt_section_price))
				.setText(price);
	}

	public void init(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);

		// Sets full-width, content-height params and vertical stacking so the title sits above the
		// details.
		setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setOrientation(VERTICAL);

		// Title before details: the order of these two calls decides the order of the children.
		addTitleLayout();
		addDetailsLayout();
	}

	private void addTitleLayout() {

		// add title layout
		mTitleLayout = (ViewGroup) mInflater.inflate(
				R.layout.receipt_section_title, this, false);

		// set on click listener
		mTitleLayout.setOnClickListener(this);

		// expand/collapse arrow icon
		mIconArrow = ((ImageView) mTitleLayout
				.findViewById(R.id.receipt_section_arrow));

		this.addView(mTitleLayout);
	}

	private void addDetailsLayout() {

		// add details layout
		mDetailsLayout = new LinearLayout(mContext);
		mDetailsLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mDetailsLayout.setOrientation(LinearLayout.VERTICAL);
		// Details start hidden; onClick is where they are made visible.
		mDetailsLayout.setVisibility(View.GONE);

		this.addView(mDetailsLayout);
	}

	@Override
	public void onClick(View v) {

		// check on the title layout
		if (v.getId() == R.id.receipt_section_title_layout) {
			if (mDetailsLayout.getVisibility() == View.VISIBLE) {
				mDetailsLayout.setVisibility(View.GONE);
				mIconArrow
						.setImageResource(R.drawable.ic_booking_arrow_right_white);
			} else {
				mDetailsLayout.setVisibility(View.VISIBLE);
				mIconArrow
						.setImageResource(R.drawable.ic_booking_steps_arrow_down);
			}
		}
	}

	public ReceiptSectionExpandLayout(Context context) {
		super(context);
		init(context);
	}

	public ReceiptSectionExpandLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ReceiptSectionExpandLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

}
