/*
 * Feeds a ListView with currencies, mixing header rows, which have a null code, and selectable
 * currency rows. The list can be narrowed by typed text. setDataset keeps a read-only full list
 * plus a working copy in mItems. The Filter builds a new list from the full list on its worker
 * thread, and publishResults swaps that list into mItems and refreshes the view. The selected code
 * only decides which row shows its check mark; nothing in the adapter changes it on a click.
 */
package com.drarelio.android.dialog.currencypicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelio.android.R;
import com.drarelio.android.dao.CurrencyDAO;
import com.drarelio.android.models.json.ExternalCurrency;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CurrencyListAdapter extends BaseAdapter implements Filterable {

    /**
     * Row kinds: a null code makes a header, any other code a selectable currency row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private Context mContext;
    private List<ExternalCurrency> mItems;
    private LayoutInflater mInflater;
    /**
     * The full list that every filter pass starts from, so a shorter query widens the result again
     * instead of narrowing an already filtered list.
     */
    private List<ExternalCurrency> mUnfilteredItems;
    /**
     * True while a non-empty query is applied, as set by publishResults.
     */
    private boolean mIsFiltered = false;
    private String mSelectedCode;
    private Filter mFilter;

    public CurrencyListAdapter(Context context, boolean isBooking) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Returns 0 until setDataset has run, since the constructor sets no items.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public Filter getFilter() {
        // The filter is built once on first use and reused, so every query goes through the same
        // instance.
        if (mFilter != null) {
            return mFilter;
        }
        return mFilter = new Filter() {

            @SuppressLint("DefaultLocale")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                // Matching is a case-insensitive substring test on the currency's name or its
                // code, e.g. "eu" matches a row with code "EUR". Header rows have no code, so they
                // match by name only. An empty or null query returns a copy of the full list.
                if (!TextUtils.isEmpty(constraint)) {

                    String query = constraint.toString().toLowerCase();

                    List<ExternalCurrency> filteredItems = new ArrayList<>();

                    // Here `this` is the Filter itself, so the lock guards this block against
                    // other filter passes only.
                    synchronized (this) {
                        for (ExternalCurrency item : mUnfilteredItems) {
                            String currencyName = CurrencyDAO.getName(item);
                            if (currencyName.toLowerCase().contains(query) ||
                                    (item.code != null && item.code.toLowerCase().contains(query))) {
                                filteredItems.add(item);
                            }

                        }
                        results.values = filteredItems;
                        results.count = filteredItems.size();
                    }
                } else {
                    synchronized (this) {
                        results.values = new ArrayList<>(mUnfilteredItems);
                        results.count = mUnfilteredItems.size();
                    }
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the UI thread, so mItems is replaced there; the values
                // are the lists built in performFiltering.
                mItems = (List<ExternalCurrency>) results.values;
                mIsFiltered = !TextUtils.isEmpty(constraint);
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public ExternalCurrency getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two view types, one per row kind, so the ListView recycles header and currency rows
     * separately; getView relies on this when it reuses a holder from convertView.
     */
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
        return getItemViewType(position) == TYPE_ITEM;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).code == null ? TYPE_HEADER : TYPE_ITEM;
    }

    public String getSelectedCode() {
        return mSelectedCode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        int type = getItemViewType(position);

        // A new row is inflated only when no recycled view is offered; its holder is stored as the
        // view's tag so later reuse skips the findViewById calls.
        if (convertView == null) {
            if (type == TYPE_HEADER) {
                convertView = mInflater.inflate(R.layout.dialog_station_list_item_header, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.picker_header);

                convertView.setTag(holder);
            } else {
                convertView = mInflater.inflate(R.layout.dialog_picker_list_item_currency, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.picker_item_name);
                holder.radio = (ImageView) convertView.findViewById(R.id.picker_item_checkbox);
                holder.rightText = (TextView) convertView.findViewById(R.id.picker_item_text_right);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ExternalCurrency item = mItems.get(position);
        if (type == TYPE_HEADER) {
            holder.text.setText(CurrencyDAO.getName(item));
        } else {
            // Cleared first because a recycled row may still show the check mark of the currency
            // it held before.
            holder.radio.setSelected(false);
            if (item != null) {
                holder.text.setText(CurrencyDAO.getName(item));
                holder.rightText.setText(item.code);
                // Rows of the item type always have a non-null code, so equals is safe here; a
                // null mSelectedCode simply matches nothing.
                if (item.code.equals(mSelectedCode)) {
                    holder.radio.setSelected(true);
                }
            } else {
                holder.text.setText("");
                holder.rightText.setText("");
            }

        }

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    static class ViewHolder {
        public TextView text;
        public ImageView radio;
        public TextView rightText;
    }

    /**
     * mUnfilteredItems is a read-only view of the caller's list, while mItems is a separate copy.
     * There is no notifyDataSetChanged here, and an active filter is not reapplied, so the data
     * should be set before the adapter is attached.
     */
    public void setDataset(List<ExternalCurrency> items) {
        mUnfilteredItems = Collections.unmodifiableList(items);
        mItems = new ArrayList<>(items);
    }

    /**
     * Only updates the field; the check marks change on the next redraw.
     */
    public void setSelectedCode(String code) {
        mSelectedCode = code;
    }

}
