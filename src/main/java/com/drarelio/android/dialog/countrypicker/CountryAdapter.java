/*
 * List adapter for picking a country, mixing header rows and country rows in one list. A row
 * counts as a header when its Country has a null code; headers carry their label in currencyCode
 * and cannot be clicked. When a location is known and GPS is requested, the nearest country is
 * placed on top under its own header and becomes the preselected code. Typing goes through the
 * Filter, which matches names, and for list types 2 and 3 also phone prefixes, against the full
 * list. notifyDataSetChanged adds the nearest section back whenever the list is not filtered.
 */
package com.drarelio.android.dialog.countrypicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelio.android.HKApplication;
import com.drarelio.android.R;
import com.drarelio.android.dao.CountryDAO;
import com.drarelio.android.models.json.Coordinate;
import com.drarelio.android.models.json.Country;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CountryAdapter extends BaseAdapter implements Filterable {
    /**
     * View type ids from getItemViewType; getViewTypeCount reports these two.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private Context mContext;

    private LayoutInflater mInflater;

    private List<Country> mData;

    /**
     * Read-only view of the list passed in and the source for every filter run; mData is the list
     * actually shown.
     */
    private List<Country> mUnfilteredCountries;

    /**
     * this will be used for filtering functionality.
     */
    private boolean mIsFiltered = false;

    /**
     * Code of the row drawn as selected. It is set to the nearest country's code when the location
     * sort runs, and otherwise only through setSelectedCode.
     */
    private String mSelectedCode;
    private Filter mFilter;

    /**
     * List types 2 and 3 show and search phone prefixes; other values show names only.
     */
    private int mListType;

    /**
     * Null unless the location sort ran; while it is set, notifyDataSetChanged adds the nearest
     * section.
     */
    private List<Country> mNearestCountries;

    public CountryAdapter(Context context, List<Country> cities, int listType, boolean needGPS) {
        mContext = context;
        mListType = listType;

        mInflater = LayoutInflater.from(mContext);

        // unmodifiableList wraps the caller's list rather than copying it, while mData is a
        // separate copy that headers can be inserted into.
        mUnfilteredCountries = Collections.unmodifiableList(cities);
        mData = new ArrayList<Country>(cities);

        /* Sort the countries by distance to the current location and show the nearest on top */
        Location currentLocation = ((HKApplication) context.getApplicationContext()).getLocation();
        if (currentLocation != null && needGPS) {
            // The list copy is shallow, so each distance written below lands on the caller's
            // Country objects. results[0] gets the distance in metres, cut to an int, and the
            // other two slots get bearings.
            List<Country> allCountries = new ArrayList<Country>(cities);

            for (Country country : allCountries) {
                float[] results = new float[3];
                Coordinate coordinate = country.coordinate;
                Location.distanceBetween(coordinate.latitude, coordinate.longitude,
                        currentLocation.getLatitude(), currentLocation.getLongitude(), results);
                country.distance = (int) results[0];
            }

            Collections.sort(allCountries, new Comparator<Country>() {
                @Override
                public int compare(Country lhs, Country rhs) {
                    // Subtracting metre counts orders the nearest first. For example, 120 and 5000
                    // give -4880, so the 120 m country sorts ahead.
                    return lhs.distance - rhs.distance;
                }
            });

            // Only one nearest country is taken; with an empty input list, get(0) throws.
            final int NEAREST_LIMIT = 1;
            mNearestCountries = new ArrayList<>(NEAREST_LIMIT);

            for (int i = 0; i < NEAREST_LIMIT; ++i) {
                mNearestCountries.add(allCountries.get(i));
                // mSelectedCode is still null at this point in the constructor, so the first
                // nearest country becomes the selection.
                if (mSelectedCode == null) {
                    mSelectedCode = allCountries.get(i).code;
                }
            }

            addNearestLocations();
        }
    }

    /**
     * Inserts at index 0 in reverse order, so the list reads: closest header, nearest countries,
     * alphabetical header, then the rest. For example, [A, B] with nearest N becomes [closest, N,
     * alphabetical, A, B].
     */
    public void addNearestLocations() {
        Country header = new Country();
        header.currencyCode = mContext.getString(R.string.country_picker_alphabetical_list);
        mData.add(0, header);
        mData.addAll(0, mNearestCountries);
        header = new Country();
        header.currencyCode = mContext.getString(R.string.country_picker_closest_to_your_location);
        mData.add(0, header);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False because header rows are disabled through isEnabled.
        return false;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Filter getFilter() {
        if (mFilter != null) {
            return mFilter;
        }
        // Created once and cached, so later calls return the same Filter.
        return mFilter = new Filter() {
            @Override
            @SuppressLint("DefaultLocale")
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();
                if (!TextUtils.isEmpty(constraint)) {
                    /**
                     * here is the actual filtering operation.
                     */
                    List<Country> filteredList = new ArrayList<Country>();

                    // Here this is the anonymous Filter, not the adapter.
                    synchronized (this) {
                        // Lower-casing both sides makes the name match case-insensitive.
                        String allLowerCaseText = constraint.toString().toLowerCase();
                        for (Country entry : mUnfilteredCountries) {
                            if (CountryDAO.getName(entry).toLowerCase().contains(allLowerCaseText)) {
                                filteredList.add(entry);
                            }

                            // For phone lists a query such as 44 matches any prefix containing 44,
                            // not only prefixes starting with it.
                            if ((mListType == 2 || mListType == 3)
                                    && entry.phonePrefix.contains(allLowerCaseText)) {
                                filteredList.add(entry);
                            }
                        }

                        filterResults.values = filteredList;
                        filterResults.count = filteredList.size();
                    }
                } else {
                    synchronized (this) {
                        // An empty query restores a fresh copy of the full list without the
                        // nearest section, which notifyDataSetChanged then puts back.
                        filterResults.values = new ArrayList<Country>(mUnfilteredCountries);
                        filterResults.count = mUnfilteredCountries.size();
                    }
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraints, FilterResults results) {
                // Replaces the shown list with the filter's result. Filter runs publishResults on
                // the main thread and performFiltering on a worker thread.
                mData = (List<Country>) results.values;
                // Must be set before notifyDataSetChanged, which reads it to decide whether to add
                // the nearest section.
                mIsFiltered = !TextUtils.isEmpty(constraints);
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public Country getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids shift when the list is filtered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).code == null ? TYPE_HEADER : TYPE_ITEM;
    }

    public String getSelectedCode() {
        return mSelectedCode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        int type = getItemViewType(position);

        // Each view type inflates its own layout, and ListView recycles views within their type,
        // so the holder fields match the row type.
        if (convertView == null) {
            if (type == TYPE_HEADER) {
                convertView = mInflater.inflate(R.layout.dialog_station_list_item_header, null);
                viewHolder = new ViewHolder();
                viewHolder.text = (TextView) convertView.findViewById(R.id.picker_header);
                convertView.setTag(viewHolder);
            } else {
                convertView = mInflater.inflate(R.layout.dialog_picker_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.text = (TextView) convertView.findViewById(R.id.picker_item_name);
                viewHolder.radio = (ImageView) convertView.findViewById(R.id.picker_item_checkbox);
                viewHolder.prefix = (TextView) convertView.findViewById(R.id.picker_item_text_right);
                convertView.setTag(viewHolder);
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Country entry = mData.get(position);

        if (type == TYPE_HEADER) {
            viewHolder.text.setText(entry.currencyCode);
        } else {
            // Cleared first because a recycled row may still show another country's selection.
            viewHolder.radio.setSelected(false);

            if (entry != null) {
                viewHolder.text.setText(CountryDAO.getName(entry));

                // Matched with equals on the entry's code, so a null selection marks no row.
                if (entry.code.equals(mSelectedCode)) {
                    viewHolder.radio.setSelected(true);
                }

                if (mListType == 2 || mListType == 3) {
                    viewHolder.prefix.setText(entry.phonePrefix);
                    viewHolder.prefix.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.text.setText("");
                viewHolder.prefix.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != TYPE_HEADER;
    }

    @Override
    public void notifyDataSetChanged() {
        // When a fresh list has just been published and no filter is active, this puts the nearest
        // section back on top; filtered results are shown without it.
        if (mNearestCountries != null && !mIsFiltered) {
            addNearestLocations();
        }
        super.notifyDataSetChanged();
    }

    public void setSelectedCode(String code) {
        mSelectedCode = code;
    }

    /**
     * Holds a row's views. Header rows fill only text, so prefix and radio stay null for them.
     */
    static class ViewHolder {
        public TextView text;
        public TextView prefix;
        public ImageView radio;
    }
}
