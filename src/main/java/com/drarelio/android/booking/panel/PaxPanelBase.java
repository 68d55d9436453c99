/*
 * Builds and drives one passenger input panel: a factory picks the infant or adult subclass, and
 * the constructor inflates the shared layout into the parent and wires its widgets. Data moves
 * from a LocPax into the widgets through populateFromModel, is checked by validateInputs, and is
 * written back into the same LocPax by saveToModel. The panel runs in booking mode when mIndex is
 * 0 or more, with header, prefill and age limits, and in profile mode when mIndex is -1. There the
 * header is hidden, date limits cover all passenger types, and picking a date may report a new
 * passenger type.
 */
package com.drarelio.android.booking.panel;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drarelio.android.Constants;
import com.drarelio.android.R;
import com.drarelio.android.booking.models.passenger.LocPax;
import com.drarelio.android.dialog.datepicker.DatePickerDialogFragment;
import com.drarelio.android.dialog.defaultpicker.SimpleListPicker;
import com.drarelio.android.fragments.booking.passengers.PassengersFragment;
import com.drarelio.android.helper.DateTimeHelper;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.helper.HonorificHelper;
import com.drarelio.android.models.CodeName;
import com.pritarel.tma.base.models.utils.TMAPatterns;
import com.drarelio.android.widgets.listener.OnSingleClickListener;

import shared.lib.booking.app.core.common.util.MinMaxDob;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public abstract class PaxPanelBase extends OnSingleClickListener implements IInputPanel<LocPax> {
	
	public interface OnPaxTypeChangedListener {
		public void onPaxTypeChanged(String paxType);
	}
	
	// Interface.
	public interface OnPaxPrefillListener {

		public void onPaxPrefill(int index, long profileID);
	}
	
	// Embedded Views.
	protected TextView mTxtTitle, mTxtBirth;
	/**
	 * Edit fields for first name, last name and loyalty programme number; only the program number
	 * field may stay editable after disableEditing.
	 */
	protected EditText mEdtFn, mEdtLn, mEdtProgramNumber;
	protected TextView mBtnPrefill;
	protected CheckBox cbCompanion;
	private ViewGroup mPassportScanLayout;

	// Helper object.
	private ViewGroup.LayoutParams mLayoutParams;
	protected Context mContext;
	private LayoutInflater mInflater;
	private View mContentView;
	private ViewGroup mParent;
	protected Fragment mFragment;
	private PassengersFragment.StartScanListener startScanListener;

	/**
	 * mPaxType drives the icon, the title list, the date limits and which validation messages are
	 * shown.
	 */
	protected String mPanelTitle, mPaxType;
	protected LocPax mLocPax;
	/**
	 * Initial date shown by the picker; only mDOBDay gets an initializer, so year and month start
	 * at 0 until setDOBText or initDOB fills them.
	 */
	protected int mDOBYear, mDOBMonth, mDOBDay = 1;
	/**
	 * mIndex of -1 selects profile mode; otherwise mIndex + 1 is the passenger number used in
	 * validation messages.
	 */
	protected int mIndex, mPaxIconResId;
	/**
	 * Index passed to OnPaxPrefillListener; stays -1 until setPanelIndex is called and is
	 * independent of mIndex.
	 */
	protected int mPanelIndex = -1;

	/**
	 * Null turns off both the picker bounds and isValidateDOB.
	 */
	private MinMaxDob mMinMaxDOB;
	
	// Prefill List.
	private List<CodeName> mPrefillItems;
	private OnPaxPrefillListener mListener;
	private OnPaxTypeChangedListener mPaxListener;
	private CompoundButton.OnCheckedChangeListener callback;
	/**
	 * Passengers the names are compared against; set by initCompanionCheckbox, which must run
	 * before checkName.
	 */
	private Map<Long, LocPax> locPaxs = null;

	public static PaxPanelBase createPaxPanel(final Fragment fragment, final LayoutInflater inflater,
			final ViewGroup parent, final String panelTitle, final String paxType,
			@Nullable final ViewGroup.MarginLayoutParams params) {
		// Profile-mode overload: index -1 and no age limits, so the header is hidden and any
		// picked date is accepted.
		return createPaxPanel(fragment, inflater, parent, panelTitle, paxType, -1, null, params);
	}

	public static PaxPanelBase createPaxPanel(final Fragment fragment, final LayoutInflater inflater,
			final ViewGroup parent, final String panelTitle, final String paxType,
			final int index, final MinMaxDob min_max,
			@Nullable final ViewGroup.MarginLayoutParams params) {
		final PaxPanelBase panel;
		// Exactly "INF" yields the infant panel; every other type, including "CHD" and "ALL",
		// yields the adult panel.
		if(paxType.equals("INF"))
			panel = new PaxInfantPanel(fragment, inflater, parent, panelTitle, paxType, index, min_max, params);
		else
			panel = new PaxAdultPanel(fragment, inflater, parent, panelTitle, paxType, index, min_max, params);

		return panel;
	}

	public PaxPanelBase(final Fragment fragment, final LayoutInflater inflater,
			final ViewGroup parent, final String panelTitle, final String paxType,
			final int index, final MinMaxDob min_max,
			@Nullable final ViewGroup.MarginLayoutParams mLayoutParams) {
		this.mFragment = fragment;
		this.mInflater = inflater;
		this.mParent = parent;
		this.mPanelTitle = panelTitle;
		this.mPaxType = paxType;
		this.mIndex = index;
		this.mContext = parent.getContext();
		this.mMinMaxDOB = min_max;
		this.mLayoutParams = mLayoutParams;
		// init must run before inflateView because inflateHeaderView reads mPaxIconResId.
		init();
		inflateView();
	}
	
	private void init() { // Set Title Icon.
		// "ALL" shares the adult icon; an unknown type leaves mPaxIconResId at 0.
		if (mPaxType.equals("ADT"))
			mPaxIconResId = R.drawable.ic_booking_steps_passengers_sel;
		else if (mPaxType.equals("CHD"))
			mPaxIconResId = R.drawable.ic_booking_passengers_indicator_child;
		else if (mPaxType.equals("INF"))
			mPaxIconResId = R.drawable.ic_booking_passengers_indicator_infant;
		else if (mPaxType.equals("ALL"))
			mPaxIconResId = R.drawable.ic_booking_steps_passengers_sel;
	}

	@Override
	public void populateFromModel(LocPax locPax) {
		// The first call keeps the caller's object itself, so later saveToModel calls write into
		// that same instance. A null argument here leaves mLocPax null and skips fillViews.
		if (mLocPax == null) {
			mLocPax = locPax;
		} else {
			// Update the textbox information only
			mLocPax.rowId = locPax.rowId;
			mLocPax.title = locPax.title;
			mLocPax.firstName = locPax.firstName;
			mLocPax.lastName = locPax.lastName;
			mLocPax.dateOfBirth = locPax.dateOfBirth;
			mLocPax.programNumber = locPax.programNumber;
			mLocPax.profileID = locPax.profileID;
		}
		if (mLocPax != null) {
			fillViews();
		}
	}

	// Check the booking title is in profile titles or not
	protected void checkTitle() {
		// With no title view or no stored title the widget is left unchanged.
		if(mTxtTitle == null || TextUtils.isEmpty(mLocPax.title))
			return;
		
		List<CodeName> titleList = HonorificHelper.getTitleList(mLocPax.type);
		CodeName title = null;
		for(CodeName item : titleList) {
			if(mLocPax.title.equals(item.code)) {
				title = new CodeName(item.code,item.name);
				break;
			}
		}

		// A stored code missing from the list for this passenger type clears the widget, leaving
		// an empty tag rather than null.
		if (title != null) {
			mTxtTitle.setTag(title.code);
			mTxtTitle.setText(title.name);
		} else {
			mTxtTitle.setTag("");
			mTxtTitle.setText("");
		}
	}
    public void checkName() {
		// Names are joined before comparing, so first "Ann" plus last "Lee" and first "An" plus
		// last "nLee" both give "AnnLee" and count as a match.
		String fullName = mEdtFn.getText().toString() + mEdtLn.getText().toString();

		boolean duplicated = false;
		for (Map.Entry<Long, LocPax> k : locPaxs.entrySet()) {
			if (fullName.equals( k.getValue().firstName + k.getValue().lastName)) {
				duplicated = true;
				break;
			}
		}

		// A name already present in locPaxs hides the companion box, which also makes
		// isAddCompanionCheck return false.
		if (duplicated) {
			cbCompanion.setVisibility(View.GONE);
		} else {
			cbCompanion.setVisibility(View.VISIBLE);
		}
	}

	public void fillFirstName(String firstName) {
		// Removes every '<' character before showing the name.
		firstName = firstName.replace("<", "");
		mEdtFn.setText(firstName);
	}
	
	public void fillLastName(String lastName) {
		mEdtLn.setText(lastName);
	}
	
	public String getTitle() {
		if (mTxtTitle != null) {
			return mTxtTitle.getText().toString();
		} else {
			return "";
		}
	}

	public String getCustomerNumber() {
		return (mLocPax != null && mLocPax.customerNumber != null) ? mLocPax.customerNumber : "";
	}
	
	public void setCustomerNumber(String customerNumber) {
		if(mLocPax != null) {
			mLocPax.customerNumber = customerNumber;
		}
	}
	
	public String getFirstName() {
		if (mEdtFn != null) {
			return mEdtFn.getText().toString();
		} else {
			return "";
		}
	}
	
	public String getLastName() {
		if (mEdtLn != null) {
			return mEdtLn.getText().toString();
		} else {
			return "";
		}
	}
	
	public Calendar getDob() {
		// instanceof already rejects a null tag; returns the Calendar stored by setDOBText.
		if (mTxtBirth.getTag() != null && mTxtBirth.getTag() instanceof Calendar) {
			return (Calendar) mTxtBirth.getTag();
		} else {
			return null;
		}
	}
	
	public void setPanelIndex(int panelIndex) {
		mPanelIndex = panelIndex;
	}
	
	public int getPanelIndex() {
		return mPanelIndex;
	}
	
	public void setPrefillItems(List<CodeName> prefillItems) {
		// The "Hide" tag set by hidePrefillButton keeps the button hidden, and the items are not
		// stored in that case. mBtnPrefill is only assigned in booking mode.
		if(mBtnPrefill.getTag() != null && "Hide".equals(mBtnPrefill.getTag())) {
			mBtnPrefill.setVisibility(View.GONE);
		} else {
			mPrefillItems = prefillItems;
			mBtnPrefill.setVisibility(View.VISIBLE);
		}
	}
	
	public void setOnPaxPrefillListener(OnPaxPrefillListener listener) {
		mListener = listener;
	}

	public void setOnPaxTypeChangedListener(OnPaxTypeChangedListener listener) {
		mPaxListener = listener;
	}

	private boolean isValidateDOB(final Calendar date) {
		// Profile mode and missing limits accept every date.
		if(mMinMaxDOB == null || mIndex == -1)
			return true;
		
		final long min = mMinMaxDOB.getAgeLimit(mPaxType);
		final long max = mMinMaxDOB.getLatestDob(mPaxType);
		final long check = date.getTime().getTime();

		// Both ends are inclusive; min is the earliest allowed birth instant and max the latest,
		// both in epoch milliseconds.
		return (check >= min && check <= max);
	}
	
	public void setDOBText(final Calendar date) {
		// Validate date when select date (Use for booking only)
		if(isValidateDOB(date)) {
			mDOBYear = date.get(Calendar.YEAR);
			mDOBMonth = date.get(Calendar.MONTH);
			mDOBDay = date.get(Calendar.DATE);
			mTxtBirth.setText(DateTimeHelper.dateToMMddyyyy(date.getTime()));
			mTxtBirth.setTag(date);
		} else {
			initDOB();
		}
	}
	public void initCompanionCheckbox(final Map<Long, LocPax> locPaxs, CompoundButton.OnCheckedChangeListener lis) {
		// Same widget as cbCompanion; it is made visible here before any name check runs.
		CheckBox cb = ((CheckBox)mContentView.findViewById(R.id.checkbox_add_to_companion));
		cb.setVisibility(View.VISIBLE);
		this.locPaxs = locPaxs;
		// Each call adds another pair of watchers, so every edit of either name re-runs checkName.
		mEdtFn.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				checkName();
			}
		});
		mEdtLn.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				checkName();
			}
		});
		// Keeping the listener lets clearCheckboxLis detach it and resetCheckboxLis restore it
		// without the caller holding a reference.
		this.callback = lis;
		resetCheckboxLis();
	}
	public boolean isAddCompanionCheck() {
		// A hidden box counts as unchecked even if its checked state is still set.
		if (this.cbCompanion.getVisibility() == View.GONE) {
			return false;
		} else {
			return this.cbCompanion.isChecked();
		}
	}

	public void hideCompanionCheckbox() {
		// Unchecking first fires the stored change listener if it is attached.
		this.cbCompanion.setChecked(false);
		this.cbCompanion.setVisibility(View.GONE);
	}

	public void showPassportScannerLayout() {
		mPassportScanLayout.setVisibility(View.VISIBLE);
	}


	public boolean isMatchNames(String fileFirstNames, String fileLastNames) {
		String profileFirstNames = mEdtFn.getText().toString();
		String profileLastNames = mEdtLn.getText().toString();

		// Exact, case-sensitive comparison of both fields against the current edit text.
		if(profileFirstNames.equals(fileFirstNames) && profileLastNames.equals(fileLastNames)){

			return true;

		}

		return false;
	}

	public void hidePrefillButton() {
		if (mBtnPrefill != null) {
			mBtnPrefill.setVisibility(View.GONE);
			// The tag doubles as a sticky hide marker read by setPrefillItems.
			mBtnPrefill.setTag("Hide");
		}
	}

	public void clearCheckboxLis() {
		this.cbCompanion.setOnCheckedChangeListener(null);
	}

	public void resetCheckboxLis() {
		this.cbCompanion.setOnCheckedChangeListener(callback);
	}

	/**
     * Inflate content from parent.
     */
    private void inflateView() {
        // Inflate layout resource.
        mContentView = mInflater.inflate(R.layout.input_pax_layout, mParent, false);

		// Params are applied before addView so the parent lays the panel out with them.
		if (mLayoutParams != null) {
			mContentView.setLayoutParams(mLayoutParams);
		}

        // Inflate each section.
        inflateHeaderView();
        inflateContentView();

		// Only the first passenger panel shows the name note.
		if (mIndex == 0) {
			mContentView.findViewById(R.id.pax_tv_name_note).setVisibility(View.VISIBLE);
		}

        // Attach to parent view.
        mParent.addView(mContentView);
    }
    
    private void inflateHeaderView() {
		// In profile mode the header is hidden and mBtnPrefill is never assigned;
		// hidePrefillButton null-checks it.
		if(mIndex == -1) {
			mContentView.findViewById(R.id.input_header_layout).setVisibility(View.GONE);
		} else {
			((ImageView)mContentView.findViewById(R.id.input_header_icon)).setImageResource(mPaxIconResId);

			((TextView) mContentView.findViewById(R.id.input_header_title)).setText(mPanelTitle);
			
			mBtnPrefill = ((TextView)mContentView.findViewById(R.id.input_header_prefill));
			mBtnPrefill.setOnClickListener(this);
		}
    }
    
    private void inflateContentView() {
        // Pax Title.
        mTxtTitle = ((TextView)mContentView.findViewById(R.id.pax_title));
        // Clicks on the title, birth date, prefill and scan areas all route to onSingleClick
        // through this single-click listener.
        mContentView.findViewById(R.id.pax_title_layout).setOnClickListener(this);
        
        // Pax First Name.
		mEdtFn = ((EditText)mContentView.findViewById(R.id.pax_fn));

        // Pax Last Name.
		mEdtLn = ((EditText)mContentView.findViewById(R.id.pax_ln));

        // Pax Date Of Birth.
		mTxtBirth = ((TextView)mContentView.findViewById(R.id.pax_birth));
		mContentView.findViewById(R.id.pax_birth_layout).setOnClickListener(this);
        
        // Frequent Flyer Programme.
		mEdtProgramNumber = ((EditText)mContentView.findViewById(R.id.pax_loyalty));

		// Passport scanning
		mPassportScanLayout = ((ViewGroup)mContentView.findViewById(R.id.passport_scan_layout));
		mPassportScanLayout.setOnClickListener(this);

		cbCompanion = ((CheckBox)mContentView.findViewById(R.id.checkbox_add_to_companion));
    }

	public void disableEditing() {
		final int _disColor = mContext.getResources().getColor(R.color.text_gray_light);
		final View titleLayout = mContentView.findViewById(R.id.pax_title_layout); 

		// The title is locked only if one is shown, so an empty title can still be picked.
		if(!TextUtils.isEmpty(mTxtTitle.getText())) {
			mTxtTitle.setTextColor(_disColor);
			titleLayout.setOnClickListener(null);
			titleLayout.setClickable(false);
		}

		mEdtFn.setTextColor(_disColor);
		mEdtFn.setEnabled(false);
		mEdtLn.setTextColor(_disColor);
		mEdtLn.setEnabled(false);

		// Birth date is locked only when a stored date lies strictly before now; a missing date
		// stays editable. Requires mLocPax to be set.
		if(mLocPax.dateOfBirth != null && mLocPax.dateOfBirth.getTime() < (new Date()).getTime()) {
			mTxtBirth.setTextColor(_disColor);
			final View birthLayout = mContentView.findViewById(R.id.pax_birth_layout); 
			birthLayout.setOnClickListener(null);
			birthLayout.setClickable(false);
		}
		
		// A non-empty programme number is locked; an empty one stays editable.
		if(!TextUtils.isEmpty(mLocPax.programNumber)) {
			mEdtProgramNumber.setTextColor(_disColor);
			mEdtProgramNumber.setEnabled(false);
		}
		
	}
	
	/**
	 * Locks title, names and birth date without conditions and leaves the programme number
	 * editable.
	 */
	public void disableUPFEditing() {
		final int _disColor = mContext.getResources().getColor(R.color.text_gray_light);
		final View titleLayout = mContentView.findViewById(R.id.pax_title_layout); 
		mTxtTitle.setTextColor(_disColor);
		titleLayout.setOnClickListener(null);
		titleLayout.setClickable(false);

		mEdtFn.setTextColor(_disColor);
		mEdtFn.setEnabled(false);
		mEdtLn.setTextColor(_disColor);
		mEdtLn.setEnabled(false);

		mTxtBirth.setTextColor(_disColor);
		final View birthLayout = mContentView.findViewById(R.id.pax_birth_layout);
		birthLayout.setOnClickListener(null);
		birthLayout.setClickable(false);
	}

	@Override public void onSingleClick(final View v) {
		switch (v.getId()) {
		case R.id.passport_scan_layout:
		    // setStartScanListener must have been called before the scan area is tapped.
		    this.startScanListener.startScannerActivity();
			break;

		case R.id.pax_title_layout:
			final List<CodeName> titleList = HonorificHelper.getTitleList(mPaxType);
			final String title = mContext.getString(R.string.title_picker_title);
			// The current title code pre-selects the matching entry in the picker.
			final String selectedCode = (String) mTxtTitle.getTag();

			SimpleListPicker.show(
                    mFragment.getFragmentManager(), titleList, title, selectedCode,
                    new SimpleListPicker.OnPickedListener() {
                        @Override public void onPicked(String code, String name) {
							mTxtTitle.setTag(code);
							mTxtTitle.setText(name);
                        }
                    });
			break;
		case R.id.input_header_prefill:
			// The tag holds the last picked profile code, which the picker pre-selects.
			final String profileId = (String) mBtnPrefill.getTag();
			SimpleListPicker.show(
                    mFragment.getFragmentManager(), mPrefillItems,
                    mContext.getString(R.string.profile_picker_select_profile), profileId,
                    new SimpleListPicker.OnPickedListener() {
                        @Override public void onPicked(String code, String name) {
							if(mListener != null) { // Call listener
								// Codes in mPrefillItems must be numeric profile IDs; the listener
								// gets mPanelIndex, not mIndex.
								mListener.onPaxPrefill(mPanelIndex, Long.parseLong(code));
							}
							mBtnPrefill.setTag(code);
                        }
                    }, true, startScanListener);
			break;

		case R.id.pax_birth_layout:
			// Booking mode limits dates to this panel's type; profile mode allows the full
			// adult-to-infant range.
			if(mIndex != -1) { // Check for booking flow
				createDatePickerInFlow();
			} else {
				createDatePickerInProfile();
			}
			break;
		}
	}

	private void createDatePickerInProfile() {
		final DatePickerDialogFragment dl = DatePickerDialogFragment.show(
				mFragment.getFragmentManager(), mDOBYear, mDOBMonth, mDOBDay,
				new DatePickerDialogFragment.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// Midnight UTC with zero milliseconds, so comparisons against the age
						// limits work on whole days.
						final Calendar cal = Calendar.getInstance(Constants.TIMEZONE_UTC);
						cal.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
						cal.set(Calendar.MILLISECOND, 0);
						setDOBText(cal);

						// Change PaxType depending on date of Birth selected
						final long date = cal.getTime().getTime();
						String paxType = mLocPax.type;
						if(mMinMaxDOB != null) {
							// A later birth date means a younger passenger. Any date after the
							// infant limit gives "INF", else after the child limit "CHD", else
							// "ADT"; with no limits the model's current type is reported.
							if (date > mMinMaxDOB.getAgeLimit("INF")) {
								paxType = "INF";
							} else if (date > mMinMaxDOB.getAgeLimit("CHD")) {
								paxType = "CHD";
							} else {
								paxType = "ADT";
							}
						}

						if(mPaxListener != null) {
							mPaxListener.onPaxTypeChanged(paxType);
						}
					}
				});

		if(mMinMaxDOB != null) {
			// The earliest allowed date is the adult limit and the latest is the infant latest
			// date, covering every type.
			dl.setMinDate(mMinMaxDOB.getAgeLimit("ADT"));
			dl.setMaxDate(mMinMaxDOB.getLatestDob("INF"));
		}
	}

	private void createDatePickerInFlow() {
		// Date range is limited to the panel's pax type
		final DatePickerDialogFragment dl = DatePickerDialogFragment.show(
				mFragment.getFragmentManager(), mDOBYear, mDOBMonth, mDOBDay,
				new DatePickerDialogFragment.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						final Calendar cal = Calendar.getInstance(Constants.TIMEZONE_UTC);
						cal.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
						cal.set(Calendar.MILLISECOND, 0);
						// setDOBText checks the date again against the same bounds the picker was
						// given.
						setDOBText(cal);
					}
				});

		if(mMinMaxDOB != null) {
			dl.setMinDate(mMinMaxDOB.getAgeLimit(mPaxType));
			dl.setMaxDate(mMinMaxDOB.getLatestDob(mPaxType));
		}
	}
	
	@Override
	public boolean validateInputs() {
		// Checks run in a fixed order and stop at the first failure, showing one message;
		// passenger 0 is reported as number 1.
		if (mTxtTitle.getTag() == null)	 {
			showErrorDialog(mContext.getString(R.string.validation_passenger_x_missing_title, (mIndex + 1) + ""));
			return false;
		}

		if (Helper.isEditTextEmpty(mEdtFn)) {
			if (mPaxType.equals("INF")) {
				showErrorDialog(mContext.getString(R.string.validation_passenger_infant_x_missing_first_name,
						(mIndex + 1) + ""));
			} else {
				showErrorDialog(mContext.getString(R.string.validation_passenger_x_missing_first_name,
						(mIndex + 1) + ""));
			}
			return false;
		}

		// Either name failing the pattern gets a specific message when it starts or ends with a
		// space, and a generic one otherwise.
		if (!TMAPatterns.PASSENGER_NAME.matcher(mEdtFn.getText()).matches()) {
			if ((mEdtFn.getText().toString().endsWith(" ")) || (mEdtFn.getText().toString().startsWith(" ")))
				showErrorDialog("Names cannot start and/or end with blank space");
			else
				showErrorDialog("Names can only contain standard English characters");
			return false;
		}

		if (Helper.isEditTextEmpty(mEdtLn)) {
			if (mPaxType.equals("INF")) {
				showErrorDialog(mContext.getString(R.string.validation_passenger_infant_x_missing_last_name,
						(mIndex + 1) + ""));
			} else {
				showErrorDialog(mContext.getString(R.string.validation_passenger_x_missing_last_name,
						(mIndex + 1) + ""));
			}
			return false;
		}

		if (!TMAPatterns.PASSENGER_NAME.matcher(mEdtLn.getText()).matches()) {
			if ((mEdtLn.getText().toString().endsWith(" ")) || (mEdtLn.getText().toString().startsWith(" ")))
				showErrorDialog("Names cannot start and/or end with blank space");
			else
				showErrorDialog("Names can only contain standard English characters");
			return false;
		}
		// Pax DOB must be required
		if (mTxtBirth.getTag() == null || !(mTxtBirth.getTag() instanceof Calendar)) {
			if (mPaxType.equals("INF")) {
				showErrorDialog(mContext.getString(R.string.validation_passenger_infant_x_missing_date_of_birth,
						(mIndex + 1) + ""));
			} else {
				showErrorDialog(mContext.getString(R.string.validation_passenger_x_missing_date_of_birth,
						(mIndex + 1) + ""));
			}
			return false;
		}
		
		return true;
	}
	
	protected void showErrorDialog(final String message) {
		// Messages appear as a snackbar on the parent view, not as a dialog.
		Helper.showSnackBar(mParent, message);
	}
	
	protected void initDOB() {
		final Calendar calendar = Calendar.getInstance(Constants.TIMEZONE_UTC);
		int year = calendar.get(Calendar.YEAR);
		// Picker default is today's month and day, moved back 30 years for "ADT", 6 for "CHD" and
		// 1 for any other type; with current year Y an adult starts at Y-30.
		switch (mPaxType) {
			case "ADT":
				mDOBYear = year - 30;
				break;
			case "CHD":
				mDOBYear = year - 6;
				break;
			default:
				mDOBYear = year - 1;
				break;
		}
		mDOBMonth = calendar.get(Calendar.MONTH);
		mDOBDay = calendar.get(Calendar.DATE);
	}

	public void showProgramNumberError() {
		showErrorDialog(mContext.getString(R.string.validation_passenger_x_invalid_loyalty_number));
	}


	@Override
	public LocPax saveToModel() {
		// A null title or date tag keeps the model's earlier value instead of clearing it.
		if (mTxtTitle.getTag() != null) {
			mLocPax.title = (String) mTxtTitle.getTag();
		}
		mLocPax.firstName = mEdtFn.getText().toString();
		mLocPax.lastName = mEdtLn.getText().toString();
		if (mTxtBirth.getTag() != null) {
			mLocPax.dateOfBirth = ((Calendar) mTxtBirth.getTag()).getTime();
		}
		// The programme number is always overwritten, with an empty string when the field is
		// blank.
		mLocPax.programNumber = mEdtProgramNumber.getText().toString();

		return mLocPax;
	}

    public void setStartScanListener(PassengersFragment.StartScanListener startScannerActivity) {
		this.startScanListener = startScannerActivity;
	}

	public String getProgramNumber() {
		return mEdtProgramNumber != null ? mEdtProgramNumber.getText().toString() : "";
	}
}
