/*
 * Shows one claim tag page per confirmed bag in a ViewPager. The constructor renders every bag's
 * claim tag image into an array indexed like the bag list, so instantiateItem can look up both by
 * the same position. Each page is inflated and filled from the bag's passenger, flight and
 * boarding data. The page view is also its own key for matching and removal.
 */
package com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvonia.ssbd.R;
import com.obvonia.ssbd.common.model.ConfirmedBagObj;
import com.obvonia.ssbd.common.util.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ClaimTagViewPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Its length is fixed from the list size at construction, so a position is valid only while
     * the list keeps that size.
     */
    private Bitmap[] barcodeImgs;
    private LayoutInflater layoutInflater;
    private List<ConfirmedBagObj> confirmBagList;

    public ClaimTagViewPagerAdapter(Context context, List<ConfirmedBagObj> confirmedBagObjs) {
        this.context = context;
        barcodeImgs = new Bitmap[confirmedBagObjs.size()];
        confirmBagList = confirmedBagObjs;

        // Each image is made from the bag's claim tag number with the black and white colours, the
        // 500 and 100 size arguments and a final 0.
        for (int i = 0; i < confirmedBagObjs.size(); i++) {
            barcodeImgs[i] = Util.createClaimTagImage(
                    confirmedBagObjs.get(i).getClaimTagNo(),
                    context.getColor(R.color.black),
                    context.getColor(android.R.color.white),
                    500,
                    100,
                    0);
        }

    }

    @Override
    public int getCount() {
        return confirmBagList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.claim_tag_item, null);
        try {
            ImageView mBarCode = view.findViewById(R.id.img_bar_code);
            mBarCode.setImageResource(R.drawable.barcode);
            // This bitmap replaces the drawable set on the line before.
            mBarCode.setImageBitmap(barcodeImgs[position]);

            TextView txtBarcode = view.findViewById(R.id.txtBarcode);
            // Shows the operating carrier of the first flight segment followed directly by the
            // claim tag number, e.g. "XX" and "123456" give "XX123456".
            txtBarcode.setText(confirmBagList.get(position).getBcbpObj().getFlight_segment_list().get(0).getOper_crr_des() + confirmBagList.get(position).getClaimTagNo());

            // Builds "SURNAME/MIDDLE GIVEN" and upper-cases it later. For example, Smith, Lee and
            // Jo give "SMITH/LEE JO", and with a null or empty middle name Smith and Jo give
            // "SMITH/JO".
            String passName = "";
            passName += confirmBagList.get(position).getPax().getSurName() + "/";
            if (confirmBagList.get(position).getPax().getMiddleName() != null && !confirmBagList.get(position).getPax().getMiddleName().equals(""))
                passName += confirmBagList.get(position).getPax().getMiddleName() + " ";
            passName += confirmBagList.get(position).getPax().getGivenName();

            TextView txtPassengerName = view.findViewById(R.id.txtPassengerName);
            txtPassengerName.setText(passName.toUpperCase());

            TextView txtFromAirport = view.findViewById(R.id.txtFromAirport);
            txtFromAirport.setText(confirmBagList.get(position).getFlightInfoObj().getArrivalAirportName());

            TextView txtFlightId = view.findViewById(R.id.txtFlightID);
            txtFlightId.setText(confirmBagList.get(position).getFlightInfoObj().getFlightNumber());

            // The departure date must be in "yyyy-MM-dd" form. It is shown as a two-digit day, a
            // slash and the English month abbreviation, whatever the device locale.
            Date toDate = new SimpleDateFormat("yyyy-MM-dd").parse(confirmBagList.get(position).getFlightInfoObj().getDepartureDate());
            DateFormat mEnUsFormat = new SimpleDateFormat("dd/MMM", new Locale("en", "US"));

            TextView txtDate = view.findViewById(R.id.txtDate);
            txtDate.setText(mEnUsFormat.format(toDate));

            TextView txtBagWeight = view.findViewById(R.id.txtBagWeight);
            // For example, sequence 2 and weight 23 give "2/23".
            txtBagWeight.setText(confirmBagList.get(position).getBagSequence() + "/" + confirmBagList.get(position).getWeight());

            TextView txtToAirport = view.findViewById(R.id.txtToAirport);
            txtToAirport.setText(confirmBagList.get(position).getFlightInfoObj().getArrivalAirportCode());

            TextView txtBagSeq = view.findViewById(R.id.txtBagSeq);
            txtBagSeq.setText(confirmBagList.get(position).getBcbpObj().getFlight_segment_list().get(0).getCheck_in_seq_no());

            ViewPager vp = (ViewPager) container;
            vp.addView(view, 0);

        } catch (Exception error) {
            // Any failure while filling the fields, such as an unparsable date or a missing nested
            // object, leaves the later fields as inflated. The page is still added, so this
            // position always has a view.
            container.addView(view, 0);
        }
        return view;
    }

}
