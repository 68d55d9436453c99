/*
 * Lists the stored profiles from the profiles content provider and opens one in DetailsActivity
 * when it is tapped or newly added. Each onResume restarts the loader, and onLoadFinished clears
 * and refills the list container. A user who was logged in when the view was created sees only
 * rows whose companion column is non-null and not "0". For that user, the add button is hidden
 * once more than four entries are shown.
 */
package com.drarelio.android.fragments.profile;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.drarelio.android.R;
import com.drarelio.android.activities.DetailsActivity;
import com.drarelio.android.database.TableProfilesHelper;
import com.drarelio.android.database.Tables;
import com.drarelio.android.fragments.BaseFragment;
import com.drarelio.android.fragments.ufp.UserHelper;
import com.drarelio.android.helper.HonorificHelper;
import com.drarelio.android.models.HkeUser;


import java.util.Date;
import shared.analytics.core.tracking.AnalyticsPageNames;

public class ProfileFragment extends BaseFragment implements
        View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>{

	
	private LayoutInflater mInflater;
	private ViewGroup mProfileListContainer;
	private TextView bAddProfile;
	private HkeUser mHkeUser;
		
	private static final int LOADER_ID_PROFILES = 2003;

    /**
     * Returns the untrimmed "first last" unless both parts are blank after trimming, so ("Ann",
     * "") gives "Ann " and ("  ", "") gives the unnamed label.
     */
    public static String getProfileDisplayName(Context context, String firstName, String lastName) {

        if (firstName.trim().length() == 0 && lastName.trim().length() == 0) {
            return context.getString(R.string.profile_list_unnamed_profile);
        } else {
            return firstName + " " + lastName;
        }
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.profile_main, container, false);
		mInflater = inflater;
		mProfileListContainer = (LinearLayout)view.findViewById(R.id.profile_list_container);
		bAddProfile = (TextView)view.findViewById(R.id.btn_add_profile);
		bAddProfile.setOnClickListener(this);
		// Login state is captured once per view creation and drives the filter and the add-button
		// limit.
		mHkeUser = UserHelper.getTMAUser();
		
		return view;
    }

	@Override
	protected String getTitleForActionBar() {
		return getString(R.string.companion_title);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_add_profile) {
			createNewProfile();
		}
	}
	
	/**
	 * Inserts a new empty row first, then opens it by parsing the last path segment of the
	 * returned URI as the row id.
	 */
	private void createNewProfile() {
		TableProfilesHelper helper = new TableProfilesHelper();
		Uri uri = helper.insertProfile(getActivity(), null, 0);
		String rowId = uri.getLastPathSegment();

		openProfileDetailFragment(Long.parseLong(rowId));
	}

	private void addProfileListItem(Long rowId, String firstName, String lastName, long dob) {

		View item = mInflater.inflate(R.layout.profile_list_item, null);
		TextView paxNameTxt = (TextView)item.findViewById(R.id.profile_item_title);
		paxNameTxt.setText(getProfileDisplayName(paxNameTxt.getContext(), firstName, lastName));

		ImageView paxType = (ImageView)item.findViewById(R.id.profile_pax_type_image);
		// INF and CHD get their own icons; any other type keeps the layout's default image.
		String paxVal = HonorificHelper.getPaxTypeFromDOB(dob);
		if (paxVal.equals("INF")) {
            paxType.setImageResource(R.drawable.ic_booking_passengers_indicator_infant);
		} else if (paxVal.equals("CHD")) {
            paxType.setImageResource(R.drawable.ic_booking_passengers_indicator_child);
		}
		
		// The row id is stored as a Long tag, and the click handler casts it back.
		item.setTag(rowId);
		item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Object tag = v.getTag();
				if (tag != null) {
                    long rowId = (Long) tag;
                    openProfileDetailFragment(rowId);
				}
			}
		});
		
		mProfileListContainer.addView(item);
	}
	
	public void openProfileDetailFragment(long rowId) {

		Intent intent = new Intent(getActivity(), DetailsActivity.class);
		// Extras give DetailsActivity the details choice, 3, and the row id under "id".
		intent.putExtra("detailsChoice", 3);
		intent.putExtra("id", rowId);
		startActivity(intent);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader cursorLoader = null;
		
		if (id == LOADER_ID_PROFILES) {
			cursorLoader = new CursorLoader(getActivity(),
					Tables.Profiles.CONTENT_URI,
			        null,
			        null,
			        null,
			        null);
		}
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		if (loader.getId() == LOADER_ID_PROFILES) {
			showProfilesFromCursor(data);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	private void showProfilesFromCursor(Cursor cursor) {

		mProfileListContainer.removeAllViews();
		// A null, closed or empty cursor hides the list; the add button's visibility is left as it
		// was.
		if (cursor == null || cursor.isClosed() || cursor.getCount() == 0) {
			mProfileListContainer.setVisibility(View.GONE);
		} else {

			if (cursor.moveToFirst()) {

				int hasProfile = 0;
				// In this do-while, continue jumps to the moveToNext condition, so skipped
				// non-companion rows still advance the cursor.
				do {
					mProfileListContainer.setVisibility(View.VISIBLE);
					Long rowId = cursor.getLong(cursor.getColumnIndex("_id"));
					String firstName = cursor.getString(cursor.getColumnIndex("first_name"));
					String lastName = cursor.getString(cursor.getColumnIndex("last_name"));
					long dob = cursor.getLong(cursor.getColumnIndex("dob"));
					String companionValue = cursor.getString(cursor.getColumnIndex("companion"));

					// A logged in user only sees companion profiles
					if (mHkeUser != null){
						if(companionValue == null || companionValue.equalsIgnoreCase("0"))
							continue;
					}

					Date date = new Date(dob);
					addProfileListItem(rowId, firstName, lastName, date.getTime());
					hasProfile++;

				} while (cursor.moveToNext());

				// hasProfile counts only the rows shown; five companions hide the add button, and
				// four keep it visible. Guests always see it.
				if (mHkeUser != null && hasProfile > 4) {
					bAddProfile.setVisibility(View.GONE);

				} else {
					bAddProfile.setVisibility(View.VISIBLE);

				}

			} else {
				mProfileListContainer.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (getView() != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		}

        // Call OnLoadFinished() method in every restart loader
		getLoaderManager().restartLoader(LOADER_ID_PROFILES, null, this);
	}

	@Override
	public String getAdobeScreenName() {
		return this.getString(R.string.ga_profiles);
	}

	@Override
	public String getTMAAnalyticsPageName() {
		return AnalyticsPageNames.PROFILE_LIST.getPageName();
	}
}
