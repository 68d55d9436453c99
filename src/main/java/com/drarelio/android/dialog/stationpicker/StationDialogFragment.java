/*
 * Shows a station picker dialog whose list is loaded by StationListLoader and narrowed by a text
 * filter. Arguments are read in onCreate and views are bound in onCreateView. onActivityCreated
 * builds the adapter, starts loader 100 and seeds the selection. onResume attaches a watcher that
 * reloads on every text change, and onLoadFinished feeds the results to the adapter. In single
 * mode a tap reports the station to the target fragment and closes the dialog. In multi-check mode
 * taps toggle selections, and the whole set is reported when the dialog is dismissed.
 */
package com.drarelio.android.dialog.stationpicker;

import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.drarelio.android.R;
import com.drarelio.android.dao.StationDAO;
import com.drarelio.android.dialog.BaseDialogFragment;
import com.drarelio.android.models.json.Station;

import java.util.List;
import java.util.Set;

public class StationDialogFragment extends BaseDialogFragment implements
		LoaderManager.LoaderCallbacks<List<Station>>, AdapterView.OnItemClickListener {

	public static final String ARG_SELECTED_STATION_SET = "selectedStationSet";

	public interface OnStationSelectedListener {
		void onStationSelected(Station station, int requestCode);
	}
	
	public interface OnMultiStationsSelectedListener {
		void onMultiStationSelected(Set<String> stationsCodes, int requestCode);
	}
	
	public static final String TAG = "StationDialogFragment";

	public static final String ARG_FROM_STATION_CODE = "fromStationCode";
	public static final String ARG_SELECTED_STATION = "selectedStation";
	public static final String ARG_FILTER = "filter";
	public static final String ARG_LOCATION = "location";
	public static final String ARG_IS_MULTICHECK = "isMultiCheck";

	private ListView mListView;
	private EditText mEditFilter;
	private StationAdapter mAdapter;
	private String mFromStation;
	private String mSelectedStationCode;
	private boolean mFirstLoad;
	private String mFilter;
	private Location mLocation;
	private boolean mIsMultiCheck = false;
	private List<String> mStationSet;
	private TextWatcher mFilterWatcher;

	/**
	 * Scrolls the list to the first row whose code matches. mAdapter and mListView must already be
	 * set, and a code that is not found leaves the scroll position unchanged.
	 */
	private void selectStation(String stationCode) {
		for (int i = 0; i < mAdapter.getCount(); i++) {
			Station s = mAdapter.getItem(i);
			if (s != null && stationCode.equals(s.code)) {
				mListView.setSelection(i);
				break;
			}
		}
	}

	/**
	 * Removes any fragment already shown under TAG and adds the new one in the same transaction,
	 * so at most one picker is attached. commitAllowingStateLoss lets the call proceed even after
	 * the host's state has been saved.
	 */
	public static void show(Bundle args, FragmentManager fm, Fragment targetFragment,
			int requestCode) {
		StationDialogFragment oldFragment = (StationDialogFragment) fm.findFragmentByTag(TAG);

		FragmentTransaction ft = fm.beginTransaction();
		if (oldFragment != null)
			ft.remove(oldFragment);
		StationDialogFragment f = new StationDialogFragment();
		f.setArguments(args);
		f.setTargetFragment(targetFragment, requestCode);
		ft.add(f, TAG);
		ft.commitAllowingStateLoss();
	}

	@Override
	protected String getTitleText() {
		// With no from-station code the dialog asks for an origin. Otherwise it asks for a
		// destination.
		return getString(TextUtils.isEmpty(mFromStation) ? R.string.station_picker_select_origin
				: R.string.station_picker_select_destination);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The adapter must exist before the loader starts, because onLoadFinished and
		// onLoaderReset write to it.
		mAdapter = new StationAdapter(getActivity(), mIsMultiCheck);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		// This flag makes only the first load scroll to the preselected station, so later filter
		// reloads do not jump back to it.
		mFirstLoad = true;
		getLoaderManager().restartLoader(100, null, this);
		
		// In multi-check mode with a list, every listed code is preselected. In any other case,
		// including multi-check with no list, only the single selected code is used.
		if (mIsMultiCheck && mStationSet != null){
			for (String stationCode : mStationSet) {
				mAdapter.addSelectedStation(stationCode);
			}
		} else {
			if (mSelectedStationCode != null){
				mAdapter.addSelectedStation(mSelectedStationCode);
			}
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			mFromStation = args.getString(ARG_FROM_STATION_CODE);
			mSelectedStationCode = args.getString(ARG_SELECTED_STATION);
			mFilter = args.getString(ARG_FILTER);
			mLocation = args.getParcelable(ARG_LOCATION);
			mIsMultiCheck = args.getBoolean(ARG_IS_MULTICHECK);
			mStationSet = args.getStringArrayList(ARG_SELECTED_STATION_SET);
		}
	}

	@Override
	public Loader<List<Station>> onCreateLoader(int id, Bundle args) {
		// This station is passed to the loader, and it is null when no from-station code was
		// given.
		Station fromStation = !TextUtils.isEmpty(mFromStation) ? StationDAO.getStation(mFromStation)
				: null;
		return new StationListLoader(getActivity(), fromStation, mFilter, mLocation);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_stations, container, false);
		mEditFilter = (EditText) view.findViewById(R.id.txt_filter);
		mListView = (ListView) view.findViewById(R.id.list);
		return view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		Fragment target = getTargetFragment();
		// Only multi-check mode reports on dismiss, because single mode has already reported on
		// the click. The reported set may be null if nothing was ever selected.
		if (mAdapter != null && target != null && mIsMultiCheck){
			if (target instanceof OnMultiStationsSelectedListener) {
				OnMultiStationsSelectedListener listener = (OnMultiStationsSelectedListener) target;
				listener.onMultiStationSelected(mAdapter.getSelectedStationSet(), getTargetRequestCode());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Station s = mAdapter.getItem(position);
		// Header rows (empty code) and padding rows (null station) ignore taps.
		if (s != null && !TextUtils.isEmpty(s.code)) {
			if (mIsMultiCheck){
				mAdapter.handleItemSelected(s.code);
			} else {
				Fragment target = getTargetFragment();
				if (target != null) {
					if (target instanceof OnStationSelectedListener) {
						OnStationSelectedListener listener = (OnStationSelectedListener) target;
						listener.onStationSelected(s, getTargetRequestCode());
					}
				}
				dismissDialogFragment();
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<List<Station>> loader) {
		mAdapter.setData(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Removing the previous watcher stops repeated onResume calls from stacking up watchers
		// that would each restart the loader.
		if (mFilterWatcher != null)
			mEditFilter.removeTextChangedListener(mFilterWatcher);
		mFilterWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every keystroke stores the filter and restarts loader 100. onCreateLoader then
				// builds a new loader with the updated mFilter, and the previous load is
				// discarded.
				mFilter = s.toString();
				getLoaderManager().restartLoader(100, null, StationDialogFragment.this);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		mEditFilter.addTextChangedListener(mFilterWatcher);
	}

	@Override
	public void onLoadFinished(Loader<List<Station>> loader, List<Station> data) {
		super.setFixedSize();
		// Distances are shown only when choosing an origin with an empty filter and a known
		// location. In every other case the labels stay hidden.
		mAdapter.setIsShowingDistanceItems(TextUtils.isEmpty(mFromStation)
				&& TextUtils.isEmpty(mFilter) && mLocation != null);
		mAdapter.setData(data);
		if (mFirstLoad) {
			if (!TextUtils.isEmpty(mSelectedStationCode)) {
				selectStation(mSelectedStationCode);
			}
			mFirstLoad = false;
		}
	}

}
