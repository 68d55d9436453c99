/*
 * Adapts a list of Station objects to a picker ListView. Stations with an empty code become
 * non-clickable header rows that show their countryCode, and all other stations become item rows
 * with a selection indicator. Selection is tracked as a set of station codes. Multi-check mode
 * only changes the indicator drawable from radio to checkbox. Rows past the end of the data are
 * padded with invisible placeholders, and an optional distance label appears on a few leading
 * rows.
 */
package com.drarelio.android.dialog.stationpicker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.drarelio.android.R;
import com.drarelio.android.dao.StationDAO;
import com.drarelio.android.models.json.Station;

import java.text.NumberFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StationAdapter extends BaseAdapter implements ListAdapter {
    private List<Station> mData;

    /**
     * This flag is read only in getView, so it must be set before setData triggers the redraw.
     */
    private boolean mIsShowingDistanceItems = false;

    /**
     * The set is created lazily, so it stays null until a station is added or toggled, and
     * getSelectedStationSet can return null.
     */
    private Set<String> mSelectedStationSet;

    private boolean mIsMultiCheck = false;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private LayoutInflater mInflater;

    /**
     * Whole numbers in the default locale, with grouping. For example, 12345.6 formats as "12,346"
     * in English locales.
     */
    private static final NumberFormat DISTANCE_FORMAT;

    static {
        DISTANCE_FORMAT = NumberFormat.getNumberInstance();
        DISTANCE_FORMAT.setMaximumFractionDigits(0);
        DISTANCE_FORMAT.setMinimumFractionDigits(0);
    }

    public StationAdapter(Context context, boolean isCheckBoxStation){
        mInflater = LayoutInflater.from(context);
        mIsMultiCheck = isCheckBoxStation;
    }

    /**
     * This adds to the set without notifying the list, so it suits seeding the selection before
     * data arrives.
     */
    public void addSelectedStation(String code){
        if (mSelectedStationSet == null){
            mSelectedStationSet = new HashSet<String>();
        }
        mSelectedStationSet.add(code);
    }

    @Override
    public int getCount() {
        // Always report at least 8 rows; missing rows are shown as invisible placeholders
        if (mData != null && mData.size() >= 8) {
            return mData.size();
        }

        return 8;
    }

    @Override
    public int getItemViewType(int position) {
        Station data = getItem(position);
        // A null placeholder counts as an item row, so padding rows use the item layout and keep
        // item height.
        if (data != null && TextUtils.isEmpty(data.code)) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    public Set<String> getSelectedStationSet() {
        return mSelectedStationSet;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        int rowType = getItemViewType(position);

        // Recycling is safe because getViewTypeCount reports two types: the ListView only hands
        // back a convertView inflated for the same row type.
        if (convertView == null) {
            if (rowType == TYPE_HEADER) {
                convertView = mInflater.inflate(R.layout.dialog_station_list_item_header, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.picker_header);
                convertView.setTag(holder);
            } else {
                convertView = mInflater.inflate(R.layout.dialog_picker_list_item, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.picker_item_name);
                holder.radio = (ImageView) convertView.findViewById(R.id.picker_item_checkbox);
                holder.distance = (TextView) convertView.findViewById(R.id.picker_item_text_right);

                if (mIsMultiCheck){
                    holder.radio.setBackgroundResource(R.drawable.checkbox_red_selector_vd);
                } else {
                    holder.radio.setBackgroundResource(R.drawable.radio_red_selector_vd);
                }

                convertView.setTag(holder);
            }

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Station data = getItem(position);
        if (data != null) {
            convertView.setVisibility(View.VISIBLE);
            if (rowType == TYPE_HEADER) {
                holder.text.setText(data.countryCode);
            } else {
                holder.text.setText(StationDAO.getStationString(data));

                if (mSelectedStationSet != null && mSelectedStationSet.contains(data.code)){
                    holder.radio.setSelected(true);
                } else {
                    holder.radio.setSelected(false);
                }

                // Only positions 1 to 3 get a distance label. Every other row hides the label, so
                // a recycled view does not keep a stale value.
                if (mIsShowingDistanceItems && position > 0 && position <= 3) {
                    holder.distance.setVisibility(View.VISIBLE);
                    // The distance is divided by 1000 and rounded to whole kilometres. For
                    // example, 2600 becomes 2.6 and then shows as "3 km".
                    holder.distance.setText(DISTANCE_FORMAT.format(data.distance / 1000f) + " km");
                } else {
                    holder.distance.setVisibility(View.GONE);
                }
            }

        } else {
            // INVISIBLE rather than GONE keeps the placeholder's space, so the list still occupies
            // its minimum row count.
            convertView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    static class ViewHolder {
        public TextView text;
        public TextView distance;
        public ImageView radio;
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Placeholder rows count as items and are therefore clickable. getItem returns null for
        // them, so click handlers must check for null.
        return getItemViewType(position) == TYPE_ITEM;
    }

    public void setData(List<Station> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setIsShowingDistanceItems(boolean show) {
        mIsShowingDistanceItems = show;
    }

    @Override
    public Station getItem(int index) {
        // Any index at or beyond the data size, including every index when the data is null,
        // yields null. That null is what marks a row as a placeholder.
        if (mData != null && mData.size() > index) {
            return mData.get(index);
        }
        return null;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    /**
     * Toggles the code: a second call with the same code removes it. The list is then notified so
     * every visible indicator is redrawn.
     */
    public void handleItemSelected(String stationCode){
        if (mSelectedStationSet == null){
            mSelectedStationSet = new HashSet<String>();
        }

        if (mSelectedStationSet.contains(stationCode)){
            mSelectedStationSet.remove(stationCode);
        } else {
            mSelectedStationSet.add(stationCode);
        }

        notifyDataSetChanged();
    }
}
