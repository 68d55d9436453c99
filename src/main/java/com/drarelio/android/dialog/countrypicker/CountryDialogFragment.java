/*
 * Shows a searchable list of countries in a fixed-size dialog and hands the chosen Country to a
 * listener supplied by the caller. show() sets the preselected code, listener, list type and title
 * resources on a new instance, then passes it to showBookingDialogFragment. onCreateView gets the
 * filter field and the list. onActivityCreated then builds the items, the CountryAdapter and the
 * click handler, so mAdapter exists only from that point on. Each edit in the filter field re-runs
 * the adapter's filter. A pick is reported on a row click or, if no row was clicked, from the
 * adapter's selected code when the dialog is dismissed or cancelled.
 */
package com.drarelio.android.dialog.countrypicker;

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
import com.drarelio.android.dao.ArbitraryDAO;
import com.drarelio.android.dao.CountryDAO;
import com.drarelio.android.dialog.BaseDialogFragmentFixedSize;
import com.drarelio.android.models.json.Country;

import logging.AppLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CountryDialogFragment extends BaseDialogFragmentFixedSize {

    private ListView mListView;
    private EditText mFilterText;
    private CountryAdapter mAdapter;
    /**
     * Optional country codes to list, each resolved through CountryDAO.getCountry; while null,
     * onActivityCreated lists every country from CountryDAO.getCountries().
     */
    private List<String> mCountries;
    /**
     * Starts as the code passed to show() and is overwritten when a row is clicked with a listener
     * set; once non-null, dismiss() and onCancel() no longer report the adapter's code.
     */
    private String mSelectedCode;
    private OnCountryPickedListener mListener;
    /**
     * One of the LIST_TYPE_* values; it picks the hint, the title and whether the list is narrowed
     * to mobile calling codes.
     */
    private int mListType;
    /**
     * String resource chosen by show() from the list type and read by getTitleText().
     */
    private int mTitleRes;
    private int mSearchRes;

    public static final String TAG = CountryDialogFragment.class.getSimpleName();

    public static final String ARG_SELECTED_CODE = "selectedCode";

    public static CountryDialogFragment newInstance() {
        return new CountryDialogFragment();
    }

    /**
     * Scrolls so the matching row sits two row heights below the top of the list, e.g. a match at
     * index 10 with a measured row height of 48 px calls setSelectionFromTop(10, 96). A null or
     * unmatched code leaves the scroll position as it is. It needs mAdapter, so it only works
     * after onActivityCreated has set it.
     */
    private void setSelection(String countryCode) {
        if (countryCode != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                if (countryCode.equals(mAdapter.getItem(i).code)) {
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
     * Opens the plain country variant, LIST_TYPE_COUNTRY.
     */
    public static void show(Bundle bundle, FragmentManager fm, OnCountryPickedListener listener) {
        show(bundle, fm, LIST_TYPE_COUNTRY, listener);
    }

    /**
     * Types 2 and 3 switch the title and hint to the calling-code strings; type 3 also keeps only
     * the countries in the mobile calling-code list.
     */
    public static final int LIST_TYPE_COUNTRY = 1;
    public static final int LIST_TYPE_PHONEPREFIX = 2;
    public static final int LIST_TYPE_MOBILE_LOGIN_PHONE_PREFIX = 3;

    /**
     * If no row click recorded a code but the adapter holds its own selected code, that country is
     * reported before closing. This needs mAdapter and mFilterText, which only exist after
     * onActivityCreated and onCreateView.
     */
    @Override
    public void dismiss() {
        if (mSelectedCode == null && mAdapter.getSelectedCode() != null) {
            mSelectedCode = mAdapter.getSelectedCode();
            if (mListener != null) {
                Country item = CountryDAO.getCountry(mSelectedCode);
                mListener.onCountryPicked(item);
            }
        }
        // Detached so later text changes no longer reach the adapter's filter.
        mFilterText.removeTextChangedListener(mTextWatcher);
        super.dismiss();
    }

    @Override
    protected String getTitleText() {
        return getString(mTitleRes);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Items are gathered locally and handed to the adapter; the fragment keeps only the
        // adapter.
        List<Country> mItems = new ArrayList<>();
        if (mCountries != null) {
            mItems.clear();
            for (String c : mCountries) {
                mItems.add(CountryDAO.getCountry(c));
            }
        } else {
            mItems.addAll(CountryDAO.getCountries());
        }
        // Removal goes through the iterator because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException.
        if (mListType == LIST_TYPE_MOBILE_LOGIN_PHONE_PREFIX) {
            Iterator<Country> it = mItems.iterator();
            while (it.hasNext()) {
                Country country = it.next();
                if (!ArbitraryDAO.item.mobileCallingCountryCodes.contains(country.code)) {
                    it.remove();
                }
            }
        }
        // The adapter's fourth argument is true only for the full country list outside the
        // mobile-login variant; the caller-given list and the mobile-login list pass false.
        if (mCountries == null && mListType != LIST_TYPE_MOBILE_LOGIN_PHONE_PREFIX) {
            mAdapter = new CountryAdapter(getActivity(), mItems, mListType, true);
        } else {
            mAdapter = new CountryAdapter(getActivity(), mItems, mListType, false);
        }
        if (mSelectedCode != null)
            mAdapter.setSelectedCode(mSelectedCode);
        mListView.setAdapter(mAdapter);
        // Runs after setAdapter because it measures rows through the adapter and scrolls the
        // attached list.
        setSelection(mSelectedCode);
        // Records and reports the clicked country, hides the keyboard and closes. Because
        // mSelectedCode is already set, the dismiss() override does not report a second time.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    Country item = mAdapter.getItem(position);
                    mSelectedCode = item.code;
                    mListener.onCountryPicked(item);
                }

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mFilterText.getWindowToken(), 0);
                // An exception from dismiss() is logged rather than thrown out of the click
                // callback.
                try {
                    CountryDialogFragment.this.dismiss();
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        });
        // Recreated by the fragment manager (a rotation, a restored process), the dialog has lost
        // the caller's listener and list settings, which only show() gives: it closes rather than
        // take a pick that reaches no one.
        if (savedInstanceState != null && mListener == null) {
            dismiss();
        }
    }

    /**
     * Same fallback as dismiss(): when the dialog is cancelled without a row click, the adapter's
     * selected code, if any, is still reported.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (mSelectedCode == null && mAdapter.getSelectedCode() != null) {
            mSelectedCode = mAdapter.getSelectedCode();
            if (mListener != null) {
                Country item = CountryDAO.getCountry(mSelectedCode);
                mListener.onCountryPicked(item);
            }
        }
        super.onCancel(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_stations, container, false);
        mFilterText = (EditText) rootView.findViewById(R.id.txt_filter);
        mFilterText.addTextChangedListener(mTextWatcher);
        // Both phone-prefix types use the calling-code hint; every other type uses the plain
        // country hint.
        if (mListType == LIST_TYPE_PHONEPREFIX || mListType == LIST_TYPE_MOBILE_LOGIN_PHONE_PREFIX) {
            mFilterText.setHint(R.string.country_calling_code_picker_search_country);
        } else {
            mFilterText.setHint(R.string.country_picker_search_country);
        }
        mListView = (ListView) rootView.findViewById(R.id.list);
        return rootView;
    }

    /**
     * The settings are written straight onto the instance rather than into fragment arguments. The
     * bundle must not be null, and a missing selectedCode key leaves nothing preselected.
     */
    public static void show(Bundle bundle, FragmentManager supportFragmentManager, int mListType, OnCountryPickedListener mListener) {
        CountryDialogFragment countryDialog = CountryDialogFragment.newInstance();
        countryDialog.mSelectedCode = bundle.getString(ARG_SELECTED_CODE);
        countryDialog.mListener = mListener;
        countryDialog.mListType = mListType;
        if (mListType == LIST_TYPE_PHONEPREFIX || mListType == LIST_TYPE_MOBILE_LOGIN_PHONE_PREFIX) {
            countryDialog.mTitleRes = R.string.country_calling_code_picker_select_country;
            countryDialog.mSearchRes = R.string.country_calling_code_picker_search_country;
        } else {
            countryDialog.mTitleRes = R.string.country_picker_select_country;
            countryDialog.mSearchRes = R.string.country_picker_search_country;
        }

        BaseDialogFragmentFixedSize.showBookingDialogFragment(supportFragmentManager, countryDialog);
    }

    /**
     * Each edit passes the whole current text to the adapter's filter, so every keystroke
     * re-filters.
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

    /**
     * On a click it receives the adapter's item; on dismiss or cancel it receives whatever
     * CountryDAO.getCountry returns for the adapter's selected code.
     */
    public interface OnCountryPickedListener {
        void onCountryPicked(Country country);
    }

}
