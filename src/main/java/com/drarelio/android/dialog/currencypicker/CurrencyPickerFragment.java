/*
 * Shows a searchable currency list from CurrencyDAO in a fixed-size dialog and reports the chosen
 * ExternalCurrency to a caller-supplied listener. show() sets the preselected code and the
 * listener on a new instance. onCreateView gets the filter field and the list, and
 * onActivityCreated then creates the CurrencyListAdapter, loads its data, scrolls to the
 * preselected currency and installs the click handler. Typing re-runs the adapter's filter. A pick
 * is reported on a row click or, failing that, from the adapter's selected code when the dialog is
 * dismissed or cancelled.
 */
package com.drarelio.android.dialog.currencypicker;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import com.drarelio.android.R;
import com.drarelio.android.dao.CurrencyDAO;
import com.drarelio.android.dialog.BaseDialogFragmentFixedSize;
import com.drarelio.android.models.json.ExternalCurrency;

import logging.AppLogger;

import java.util.List;

public class CurrencyPickerFragment extends BaseDialogFragmentFixedSize {

    private CurrencyListAdapter mAdapter;
    /**
     * May be null, in which case the adapter gets no data and the list shows nothing.
     */
    private List<ExternalCurrency> mItems;
    private EditText mFilterText;
    private ListView mListView;
    private OnCurrencyPickedListener mListener;

    public static final String ARG_SELECTED_CODE = "selectedCode";
    /**
     * The code passed to show(), overwritten by a row click when a listener is set; once non-null
     * it stops dismiss() and onCancel() from reporting the adapter's code.
     */
    private String mSelectedCode;

    public static CurrencyPickerFragment newInstance() {
        return new CurrencyPickerFragment();
    }

    /**
     * Reports the adapter's selected currency if no click has recorded one. This needs mAdapter
     * and mFilterText, which only exist after onActivityCreated and onCreateView.
     */
    @Override
    public void dismiss() {
        if (mSelectedCode == null && mAdapter.getSelectedCode() != null) {
            mSelectedCode = mAdapter.getSelectedCode();
            if (mListener != null) {
                ExternalCurrency item = CurrencyDAO.getItem(mSelectedCode);
                mListener.onCurrencyPicked(item);
            }
        }
        mFilterText.removeTextChangedListener(mTextWatcher);
        super.dismiss();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.mcp_search_flight_title);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new CurrencyListAdapter(getActivity(), false);
        mItems = CurrencyDAO.getItems();
        if (mItems != null) {
            mAdapter.setDataset(mItems);
        }
        // The adapter's check mark follows the code given to show().
        if (mSelectedCode != null) {
            mAdapter.setSelectedCode(mSelectedCode);
        }
        mListView.setAdapter(mAdapter);
        setSelection(mSelectedCode);
        // Header rows are disabled in the adapter, so a click always lands on a currency row with
        // a non-null code. After the listener call, mSelectedCode keeps dismiss() from reporting
        // again.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    ExternalCurrency item = mAdapter.getItem(position);
                    mSelectedCode = item.code;
                    mListener.onCurrencyPicked(item);
                }

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mFilterText.getWindowToken(), 0);
                try {
                    CurrencyPickerFragment.this.dismiss();
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        });
    }

    /**
     * Cancelling without a row click still reports the adapter's selected currency, if it has one.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (mSelectedCode == null && mAdapter.getSelectedCode() != null) {
            mSelectedCode = mAdapter.getSelectedCode();
            if (mListener != null) {
                ExternalCurrency item = CurrencyDAO.getItem(mSelectedCode);
                mListener.onCurrencyPicked(item);
            }
        }
        super.onCancel(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_stations, container, false);
        mFilterText = (EditText) rootView.findViewById(R.id.txt_filter);
        mFilterText.addTextChangedListener(mTextWatcher);
        mFilterText.setHint(R.string.mcp_picker_search_currency);
        mListView = (ListView) rootView.findViewById(R.id.list);
        return rootView;
    }

    /**
     * The bundle must not be null; without a selectedCode entry nothing is preselected or checked.
     */
    public static void show(Bundle bundle, FragmentManager fm, OnCurrencyPickedListener listener) {
        CurrencyPickerFragment CurrencyDialog = CurrencyPickerFragment.newInstance();
        CurrencyDialog.mSelectedCode = bundle.getString(ARG_SELECTED_CODE);
        CurrencyDialog.mListener = listener;

        BaseDialogFragmentFixedSize.showBookingDialogFragment(fm, CurrencyDialog);
    }

    /**
     * Scrolls so the row whose code equals the argument sits two row heights below the top, e.g.
     * index 5 with a 40 px row gives setSelectionFromTop(5, 80). Header rows have null codes and
     * never match. A null argument, or no match, leaves the list unscrolled.
     */
    private void setSelection(String mobileDevice) {
        if (mobileDevice != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                if (mobileDevice.equals(mAdapter.getItem(i).code)) {
                    // Measure a sample row so the selected item is shown two rows below the top
                    View item = mAdapter.getView(i, null, mListView);
                    item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int height = item.getMeasuredHeight();
                    mListView.setSelectionFromTop(i, 2 * height);
                    return;
                }
            }
        }
    }

    /**
     * Every edit hands the full current text to the adapter's filter.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            mAdapter.getFilter().filter(charSequence);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    public interface OnCurrencyPickedListener {
        void onCurrencyPicked(ExternalCurrency item);
    }

}
