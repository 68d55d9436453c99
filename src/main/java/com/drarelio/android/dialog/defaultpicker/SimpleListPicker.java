/*
 * Presents a list of code/name entries in a dialog and reports the code and name of the tapped
 * entry before closing. A text filter, alphabetical sorting and a scan-passport row are optional.
 * Scalar options go through the arguments bundle and are read in onCreate, while show sets the
 * entry list and listeners directly on the new instance. onCreateView builds the filter box, list
 * and scan row. onActivityCreated then sorts if asked, builds a SimplePickerAdapter, marks and
 * scrolls to the preselected code, and wires item clicks. Typing in the filter box runs the
 * adapter's filter.
 */
package com.drarelio.android.dialog.defaultpicker;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import com.drarelio.android.R;
import com.drarelio.android.dialog.BaseDialogFragmentFixedSize;
import com.drarelio.android.fragments.booking.passengers.PassengersFragment;
import com.drarelio.android.models.CodeName;

import logging.AppLogger;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SimpleListPicker extends BaseDialogFragmentFixedSize {

    public static final String TAG = "BasicPicker";

    public static final String ARG_TITLE_TEXT = "titleText";
    public static final String ARG_SELECTED_CODE = "selectedCode";
    public static final String ARG_HAS_FILTER = "hasFilter";
    public static final String ARG_FILTER_HINT = "filterHint";
    public static final String ARG_SHOULD_BE_SORTED = "needsSorting";
    /**
     * The scan row and its button are made visible and wired only when showPassportScanner is
     * true.
     */
    private View scanLayout;
    private View scanLayoutButton;
    private boolean showPassportScanner = false;
    private boolean isFilter;
    private String mTitleText;
    private String mSelectedCode;
    private String mFilterHint;
    private boolean mShouldBeSorted;

    /**
     * This holds the caller's list itself, not a copy, so sorting reorders the caller's list in
     * place.
     */
    private List<CodeName> mDataSet;
    private ListView mListView;
    private EditText mFilterText;
    private SimplePickerAdapter mAdapter;
    private OnPickedListener mListener;
    private PassengersFragment.StartScanListener scanListener;

    /**
     * No filter and no sorting.
     */
    public static void show(FragmentManager manager,
                            List<CodeName> dataSet,
                            String title,
                            String selectedCode,
                            OnPickedListener listener) {
        show(manager, dataSet, title, selectedCode, false, "", listener, false);

    }

    /**
     * No filter and no sorting, with the scan row controlled by showPassportScanner.
     */
    public static void show(FragmentManager manager,
                            List<CodeName> dataSet,
                            String title,
                            String selectedCode,
                            OnPickedListener listener, boolean showPassportScanner,
                            PassengersFragment.StartScanListener scanListener) {
        show(manager, dataSet, title, selectedCode, false, "", listener, false, showPassportScanner, scanListener);

    }

    /**
     * Filter as requested, unsorted.
     */
    public static void show(FragmentManager manager,
                            List<CodeName> dataSet,
                            String title,
                            String selectedCode,
                            boolean hasFilter,
                            String filterHint,
                            OnPickedListener listener) {
        show(manager, dataSet, title, selectedCode, hasFilter, filterHint, listener, false);

    }

    public static void show(FragmentManager manager,
                            List<CodeName> dataSet,
                            String title,
                            String selectedCode,
                            boolean hasFilter,
                            String filterHint,
                            OnPickedListener listener, boolean shouldBeSorted) {
        // create and show the dialog
        SimpleListPicker f = new SimpleListPicker();

        // init arguments
        Bundle args = new Bundle();
        args.putString(ARG_TITLE_TEXT, title);
        args.putString(ARG_SELECTED_CODE, selectedCode);
        args.putBoolean(ARG_HAS_FILTER, hasFilter);
        args.putString(ARG_FILTER_HINT, filterHint);
        args.putBoolean(ARG_SHOULD_BE_SORTED, shouldBeSorted);
        f.setArguments(args);

        // bind listener
        f.mListener = listener;
        f.mDataSet = dataSet;

        // show the dialog
        showBookingDialogFragment(manager, f);
    }

    /**
     * The same as the eight-argument form plus the scan row. The flag and scan listener are stored
     * only when the flag is true, so passing false behaves like the eight-argument form.
     */
    public static void show(FragmentManager manager,
                            List<CodeName> dataSet,
                            String title,
                            String selectedCode,
                            boolean hasFilter,
                            String filterHint,
                            OnPickedListener listener,
                            boolean shouldBeSorted,
                            boolean showPassportScanner,
                            PassengersFragment.StartScanListener scanListener) {
        // create and show the dialog
        SimpleListPicker f = new SimpleListPicker();

        // init arguments
        Bundle args = new Bundle();
        args.putString(ARG_TITLE_TEXT, title);
        args.putString(ARG_SELECTED_CODE, selectedCode);
        args.putBoolean(ARG_HAS_FILTER, hasFilter);
        args.putString(ARG_FILTER_HINT, filterHint);
        args.putBoolean(ARG_SHOULD_BE_SORTED, shouldBeSorted);
        f.setArguments(args);


        // bind listener
        f.mListener = listener;
        f.mDataSet = dataSet;

        if (showPassportScanner) {
            f.showPassportScanner = showPassportScanner;
            f.scanListener = scanListener;
            Log.d("showScanner  2", f.showPassportScanner + "");
        }

        // show the dialog
        showBookingDialogFragment(manager, f);
    }

    @Override
    protected String getTitleText() {
        return mTitleText;
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each change passes the whole current text to the adapter's filter. The filter works
            // off the UI thread and publishes the narrowed list afterwards.
            mAdapter.getFilter().filter(s);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void dismiss() {
        // Detaches the watcher before closing so further edits no longer start filtering.
        mFilterText.removeTextChangedListener(mTextWatcher);
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle params = getArguments();
        // Every show overload sets arguments, so they are read without a null check.
        mSelectedCode = params.getString(ARG_SELECTED_CODE);
        mTitleText = params.getString(ARG_TITLE_TEXT);
        isFilter = params.getBoolean(ARG_HAS_FILTER);
        mFilterHint = params.getString(ARG_FILTER_HINT);
        mShouldBeSorted = params.getBoolean(ARG_SHOULD_BE_SORTED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_simple_picker, parent, false);

        mFilterText = (EditText) view.findViewById(R.id.txt_filter);

        // Without filtering, the box is removed from the layout and no watcher is attached.
        if (isFilter) {
            mFilterText.setHint(mFilterHint);
            mFilterText.addTextChangedListener(mTextWatcher);

        } else {
            mFilterText.setVisibility(View.GONE);
        }

        mListView = (ListView) view.findViewById(R.id.simple_picker_list);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        scanLayout = view.findViewById(R.id.scan_passport_prefill);
        scanLayoutButton = view.findViewById(R.id.scan_passport_prefill_button);

        if (showPassportScanner) {
            scanLayout.setVisibility(View.VISIBLE);
            // A missing list becomes an empty one, so onActivityCreated does not dismiss a dialog
            // opened only for the scan row.
            if (mDataSet == null) {
                mDataSet = new ArrayList<>();
            }
            scanLayoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts the scanner through the caller's listener, then closes the dialog. A
                    // failure while dismissing is logged, not thrown.
                    scanListener.startScannerActivity();
                    Log.d("showScanner 1 ", showPassportScanner + "");
                    try {
                        dismiss();
                    } catch (Exception e) {
                        AppLogger.log(e);
                    }
                }
            });
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A null list leaves nothing to show, so the dialog closes at once.
        if (mDataSet != null) {
            // Sorting must come before the adapter is built, because the adapter copies the list
            // at construction. Otherwise the rows would keep the old order.
            if (mShouldBeSorted) {
                sortSet();
            }

            mAdapter = new SimplePickerAdapter(getActivity(), mDataSet);
            // The adapter needs the selected code before it is attached, so the first rows bound
            // already show the mark.
            mAdapter.setSelectedCode(mSelectedCode);
            mListView.setAdapter(mAdapter);
            setSelection(mSelectedCode);

            // set the selection events
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    if (mListener != null) {
                        // position indexes the adapter's current, possibly filtered, list, so the
                        // entry is the one tapped on screen and not the one at that index in
                        // mDataSet.
                        final CodeName model = mAdapter.getItem(position);
                        // The listener is optional, and the dialog closes either way.
                        mListener.onPicked(model.code, model.name);
                    }
                    try {
                        dismiss();
                    } catch (Exception e) {
                        AppLogger.log(e);
                    }
                }
            });
        } else {
            // invalid
            dismiss();
        }
    }

    private void sortSet() {
        Collections.sort(mDataSet, new Comparator<CodeName>() {
            @Override
            public int compare(CodeName lhs, CodeName rhs) {
                // Compares only names, using a Collator for the default locale at tertiary
                // strength, which still tells case and accents apart. Names follow locale order
                // rather than raw character codes, so "apple" sorts next to "Apple" instead of
                // after every capitalised name.
                final Collator collator = Collator.getInstance();
                collator.setStrength(Collator.TERTIARY);
                return collator.compare(lhs.name, rhs.name);
            }
        });
    }

    private void setSelection(String selectedCode) {
        // A null code leaves the list scrolled to its first row.
        if (selectedCode == null) {
            return;
        }

        // Only the first entry with a matching code is used. If nothing matches, the scroll
        // position is unchanged.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            if (selectedCode.equals(mAdapter.getItem(i).code)) {
                // The row at position 2 is measured unconstrained to get one row height, and the
                // match is placed two heights below the top. For a 48-pixel row that is an offset
                // of 96 pixels.
                if (mAdapter.getCount() > 4) {
                    // keep the selected item two rows below the top of the list
                    View v = mAdapter.getView(2, null, mListView);
                    int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    v.measure(spec, spec);
                    int height = v.getMeasuredHeight();

                    mListView.setSelectionFromTop(i, height * 2);
                } else {
                    // Lists of four or fewer rows just scroll to the row.
                    mListView.setSelection(i);
                }
                return;
            }
        }
    }

    /**
     * Receives the picked entry's code and its display name.
     */
    public interface OnPickedListener {
        void onPicked(String code, String display);
    }
}
