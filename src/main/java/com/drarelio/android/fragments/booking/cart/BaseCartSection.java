/*
 * Builds one collapsible section of the cart inside a shared container. addHeader inflates a title
 * row with label, price, info icon and arrow. addBody inflates a details group below it, and
 * addBodyItem appends label and price rows into that group. Prices go through the booking
 * session's price formatter, and count labels through BookingHelper. Call order matters:
 * setHeaderClickable, setHeaderInfoIconClickable and toggleBody use views that addHeader sets, and
 * addBodyItem writes into the group that addBody creates.
 */
package com.drarelio.android.fragments.booking.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarelio.android.R;
import com.drarelio.android.booking.helper.general.BookingHelper;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.pritarel.tma.android.shared.lib.models.Amount;

public class BaseCartSection {
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected ViewGroup mContainer;
    protected ViewGroup mHeader;
    protected ViewGroup mBody;
    protected ImageView mInfoIcon;
    protected ImageView mArrowIcon;
    private BookingSession mSession;

    public BaseCartSection(LayoutInflater inflater, ViewGroup container, BookingSession session) {
        this.mInflater = inflater;
        this.mContainer = container;
        // The context comes from the container, so a null container fails here.
        this.mContext = container.getContext();
        this.mSession = session;
    }

    /**
     * Inflates a row against mBody without attaching it, so addBody must have run. The info icon
     * is shown and wired only when a listener is given; otherwise it is GONE and takes no space.
     */
    private ViewGroup getBodyItemLayout(String label, String price, View.OnClickListener onInfoClick) {
        LinearLayout item = (LinearLayout) mInflater.inflate(R.layout.cart_section_details_item, mBody, false);
        ((TextView) item.findViewById(R.id.cart_item_label)).setText(label);
        ((TextView) item.findViewById(R.id.cart_item_price)).setText(price);
        ImageView info = (ImageView) item.findViewById(R.id.cart_item_info);
        if (onInfoClick != null) {
            info.setVisibility(View.VISIBLE);
            info.setOnClickListener(onInfoClick);
        } else {
            info.setVisibility(View.GONE);
        }
        return item;
    }

    public void addBody() {
        // Each call inflates a fresh body and replaces mBody, so later items go into the newest
        // body only.
        mBody = (ViewGroup) mInflater.inflate(R.layout.cart_section_details, mContainer, false);
        mContainer.addView(mBody);
    }

    public void addBodyItem(int originalItemCount, String item, Amount price) {
        addBodyItem(originalItemCount, item, price, null);
    }

    public void addBodyItem(int originalItemCount, String item, Amount price, View.OnClickListener onInfoClick) {
        // The count and name are merged into one label by BookingHelper, and the price text comes
        // from the session formatter.
        ViewGroup v = getBodyItemLayout(getLabelTextFromAmount(originalItemCount, item), getPriceTextFromAmount(price), onInfoClick);
        mBody.addView(v);
    }

    public void addBodyItem(String label, String price) {
        addBodyItem(label, price, null);
    }

    public void addBodyItem(String label, String price, final View.OnClickListener onInfoClick) {
        ViewGroup v = getBodyItemLayout(label, price, onInfoClick);
        mBody.addView(v);
    }

    public void addHeader(String section, Amount price) {
        addHeader(section, getPriceTextFromAmount(price));
    }

    protected String getLabelTextFromAmount(int amount, String label) {
        return BookingHelper.getLabelTextFromAmount(amount, label);
    }

    protected String getPriceTextFromAmount(Amount amount) {
        return mSession.priceFormatter.getFormattedPrice(amount);
    }

    /**
     * Unlike setHeaderClickable, this checks for null, so it is a no-op before addHeader.
     */
    public void setHeaderArrowVisibility(int visibility) {
        if (mArrowIcon != null) {
            mArrowIcon.setVisibility(visibility);
        }
    }

    public void setHeaderClickable() {
        // Needs addHeader first, because both mArrowIcon and mHeader are null until then. After
        // this, a tap anywhere on the header toggles the body.
        mArrowIcon.setVisibility(View.VISIBLE);
        mHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBody();
            }
        });
    }

    public void setHeaderInfoIconClickable(View.OnClickListener onInfoClick) {
        mInfoIcon.setVisibility(View.VISIBLE);
        mInfoIcon.setOnClickListener(onInfoClick);
    }

    /**
     * Flips the body and swaps the arrow to match. A visible body becomes GONE with the right
     * arrow; otherwise it becomes VISIBLE with the down arrow. Does nothing before addBody.
     */
    public void toggleBody() {
        if (mBody != null) {
            if (mBody.getVisibility() == View.VISIBLE) {
                mBody.setVisibility(View.GONE);
                mArrowIcon.setImageResource(R.drawable.ic_booking_steps_arrow_right_sel);
            } else {
                mBody.setVisibility(View.VISIBLE);
                mArrowIcon.setImageResource(R.drawable.ic_booking_steps_arrow_down);
            }
        }
    }

    /**
     * Replaces mHeader, mInfoIcon and mArrowIcon with the new header's views. The icons keep their
     * layout visibility until the setters above change them.
     */
    public void addHeader(String section, String price) {
        mHeader = (ViewGroup) mInflater.inflate(R.layout.cart_section_title, mContainer, false);

        TextView text = (TextView) mHeader.findViewById(R.id.cart_price_type);
        text.setText(section);
        text = (TextView) mHeader.findViewById(R.id.cart_price);
        text.setText(price);

        mInfoIcon = (ImageView) mHeader.findViewById(R.id.cart_price_info);
        mArrowIcon = (ImageView) mHeader.findViewById(R.id.cart_icon_arrow);

        mContainer.addView(mHeader);
    }
}
