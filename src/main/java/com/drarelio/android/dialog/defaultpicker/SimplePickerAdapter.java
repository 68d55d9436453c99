/*
 * Backs the picker list with code/name entries, showing each name beside a mark that is set for
 * the entry whose code equals the selected code. It keeps two lists: an unmodifiable view of the
 * list it was given, which every filter pass reads, and a working copy that getCount, getItem and
 * getView use. The filter matches names case-insensitively by substring and replaces the working
 * list when results are published.
 */
package com.drarelio.android.dialog.defaultpicker;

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
import com.drarelio.android.models.CodeName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SimplePickerAdapter extends BaseAdapter implements Filterable {

    /**
     * Caches a row's views in its tag so recycled rows skip the view lookups.
     */
    static class ViewHolder {
        public TextView text;
        public ImageView radio;
    }

    // items contains the current working set of items - could be filtered
    private List<CodeName> mItems;
    // The unfiltered items, used as the source for every filter pass
    private List<CodeName> mUnfilteredItems;
    private String mSelectedCode;
    private LayoutInflater mInflater;
    @SuppressWarnings("unused")
    private Context mContext;
    private boolean mIsFiltered = false;
    private Filter mFilter;


    public SimplePickerAdapter(Context context, List<CodeName> items) {
        // reference the context
        mContext = context;
        // wrap the list in an unmodifiable view
        mUnfilteredItems = Collections.unmodifiableList(items);
        // The working list starts as a copy, so replacing it after filtering leaves the source
        // untouched. The unmodifiable view still reflects later changes to the caller's list.
        mItems = new ArrayList<>(items);

        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // return the items size
        return mItems.size();
    }

    @Override
    public Filter getFilter() {
        // The filter is built once and reused on every later call.
        if (mFilter != null) {
            return mFilter;
        }
        return mFilter = new Filter() {
            @SuppressLint("DefaultLocale")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new Filter.FilterResults();
                // Both sides are lowercased, so "ger" matches "Germany", "Algeria" and "Niger". An
                // empty constraint returns a fresh copy of all items.
                if (!TextUtils.isEmpty(constraint)) {
                    String filter = constraint.toString().toLowerCase();
                    List<CodeName> tempList = new ArrayList<>();

                    // The lock is the Filter object itself, since this refers to the anonymous
                    // class here.
                    synchronized (this) {
                        // Filter on the unfiltered items rather the current items presented.
                        for (CodeName item : mUnfilteredItems) {
                            if (item.name.toLowerCase().contains(filter)) {
                                tempList.add(item);
                            }
                        }
                        results.values = tempList;
                        results.count = tempList.size();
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
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread, so the list is replaced and the view notified where the
                // ListView reads the data.
                mItems = (List<CodeName>) filterResults.values;
                mIsFiltered = !TextUtils.isEmpty(charSequence);
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public CodeName getItem(int position) {
        // get item
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // get item id
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // init the view holder
        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dialog_picker_list_item, parent, false);

            // bind the controls
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.picker_item_name);
            holder.radio = (ImageView) convertView.findViewById(R.id.picker_item_checkbox);
            convertView.setTag(holder);
        } else {
            // reuse the view holder
            holder = (ViewHolder) convertView.getTag();
        }

        // get the model
        final CodeName model = mItems.get(position);

        // Reset first, because a recycled row may still carry the mark from the entry it last
        // showed.
        holder.radio.setSelected(false);
        if (model != null) {
            // bind model
            holder.text.setText(model.name);

            final String code = model.code;
            // A null selected code marks no row.
            if (code.equals(mSelectedCode)) {
                holder.radio.setSelected(true);
            }
        } else {
            holder.text.setText("");
        }
        return convertView;
    }

    /**
     * This does not notify the list, so it is meant to be called before the adapter is attached,
     * as SimpleListPicker does.
     */
    public void setSelectedCode(String selectedCode) {
        mSelectedCode = selectedCode;
    }
}
