/*
 * Builds a map info-window view that shows a station title and adds a grey right arrow when the
 * destination code resolves to a known destination.
 */
package com.drarelio.android.widgets.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarelio.android.R;
import com.drarelio.android.dao.content.DestinationDAO;

public class BaiduInfoWindowButton extends FrameLayout {
	
	private String mTitle;
	private String mStationCode;

    public BaiduInfoWindowButton(final Context context) {
        super(context);
        init(context);
    }

    public BaiduInfoWindowButton(final Context context, final AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public BaiduInfoWindowButton(final Context context, final AttributeSet attr, final int defStyle) {
        super(context, attr, defStyle);
        init(context);
    }

    /**
     * Fields are set before init so the inflated label gets this title and code; the other
     * constructors leave both null.
     */
    public BaiduInfoWindowButton(final Context context, String title, String destinationCode) {
        super(context);
        mStationCode = destinationCode;
        mTitle = title;
        init(context);
    }
    
	public void init(final Context context) {
        final LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attach set to true returns this container, so the lookup below searches
        // the newly added children.
        final View view = layoutInflater.inflate(R.layout.infowindow_route, this, true);
        TextView routeOverview = (TextView) view.findViewById(R.id.route_station_name);
        
        routeOverview.setText(mTitle);
        
        // The arrow goes in the end slot only; zero ids leave the other three slots empty.
        if(DestinationDAO.getDestinationByCode(mStationCode) != null) {
        	routeOverview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_booking_arrow_right_grey, 0);
        }
    }
}
