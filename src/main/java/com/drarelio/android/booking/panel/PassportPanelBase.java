/*
 * Builds one passenger's travel-document input block: it inflates the passport layout into a
 * parent view group and lets the user choose document type, issuing country, expiration date and
 * nationality through picker dialogs. It also converts between those views and a LocPassport. Each
 * picker view's tag holds the chosen code (for the expiration date, a Calendar) while its text
 * holds the display name. saveToModel reads only the tags and the number field, so a null tag
 * means nothing was chosen. Models enter through either populateFromModel overload, which then
 * call fillViews; validateInputs here accepts everything and subclasses can override it.
 */
package com.drarelio.android.booking.panel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarelio.android.Constants;
import com.drarelio.android.R;
import com.drarelio.android.booking.models.passenger.LocPassport;
import com.drarelio.android.dao.CountryDAO;
import com.drarelio.android.dialog.countrypicker.CountryDialogFragment;
import com.drarelio.android.dialog.datepicker.DatePickerDialogFragment;
import com.drarelio.android.dialog.defaultpicker.SimpleListPicker;
import com.drarelio.android.fragments.ufp.UserHelper;
import com.drarelio.android.helper.DateTimeHelper;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.models.CodeName;
import com.drarelio.android.models.json.Country;
import com.drarelio.android.models.ufly.UFlyProfile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PassportPanelBase implements IInputPanel<LocPassport>, View.OnClickListener {

    /**
     * Codes offered by the document type picker, in this order; getDocTypeName also has a label
     * for "U", which can therefore be shown through setDocumentType but is never offered in the
     * list.
     */
    private static final String[] DOC_TYPE_ARRAY = {"A", "C", "D", "P", "PL", "PT", "T", "W"};


    protected View mContentView;
    protected TextView mTxtDocType;
    protected EditText mEdtPassportNumber;
    protected TextView mTxtIssuingCountry;
    protected TextView mTxtExpirationDate;
    protected TextView mTxtNationality;

    protected LocPassport mPassport;

    /**
     * Current selection passed to the nationality picker, refreshed from the view's tag on each
     * click.
     */
    private String mNationality;
    // current selection passed to the issuing country picker
    private String mIssuingCountry;
    // current selection passed to the document type picker
    private String mDocTypeCode;
    // initial date shown by the expiration date picker
    private int mExpYear;
    private int mExpMonth;
    /**
     * Starts at 1, but the constructor's call to init replaces all three expiration fields with
     * today's UTC date.
     */
    private int mExpDay = 1;

    protected Fragment mFragment;
    protected Context mContext;
    private ViewGroup mParent;
    private LayoutInflater mInflater;

    /**
     * Inflates and attaches the layout before init runs, so every view field is set before
     * anything reads it; parent must be non-null because its context becomes mContext.
     */
    public PassportPanelBase(Fragment parentFragment, LayoutInflater inflater, ViewGroup parent) {
        mFragment = parentFragment;
        mInflater = inflater;
        mParent = parent;
        mContext = parent.getContext();

        inflateView();
        init();
    }

    /**
     * Pairs a code with its localized label for the picker list; a code without a label gets an
     * empty name.
     */
    private CodeName createPrefillItem(String code) {
        String name = getDocTypeName(code);
        return new CodeName(code, name);
    }

    /**
     * Null is treated as empty, and any code without a case, including the empty one, yields "",
     * which setDocumentType uses to reject unknown codes.
     */
    private String getDocTypeName(String docType) {
        String name = "";

        if (docType == null)
            docType = "";

        switch (docType) {
            case "P":
                name = mContext.getString(R.string.check_in_travel_doc_p);
                break;
            case "PT":
                name = mContext.getString(R.string.check_in_travel_doc_pt);
                break;
            case "PL":
                name = mContext.getString(R.string.check_in_travel_doc_pl);
                break;
            case "A":
                name = mContext.getString(R.string.check_in_travel_doc_a);
                break;
            case "D":
                name = mContext.getString(R.string.check_in_travel_doc_d);
                break;
            case "C":
                name = mContext.getString(R.string.check_in_travel_doc_c);
                break;
            case "W":
                name = mContext.getString(R.string.check_in_travel_doc_w);
                break;
            case "U":
                name = mContext.getString(R.string.check_in_travel_doc_u);
                break;
            case "T":
                name = mContext.getString(R.string.check_in_travel_doc_t);
                break;

        }
        return name;
    }

    /**
     * Resets only the picker's starting date to today in UTC; the expiration view's text and tag
     * are left as they are.
     */
    private void initEXPDate() {
        Calendar calendar = Calendar.getInstance(Constants.TIMEZONE_UTC);
        mExpYear = calendar.get(Calendar.YEAR);
        mExpMonth = calendar.get(Calendar.MONTH);
        mExpDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * setClickable(false) comes after setOnClickListener(null) because Android's
     * setOnClickListener marks a view clickable again; isAllowedToEdit reads exactly these
     * clickable and enabled flags, so it returns false after this call.
     */
    public void disableEditing() {
        int textColor = mContext.getResources().getColor(R.color.text_gray_light);

        mTxtDocType.setTextColor(textColor);
        mTxtDocType.setOnClickListener(null);
        mTxtDocType.setClickable(false);

        mTxtIssuingCountry.setTextColor(textColor);
        mTxtIssuingCountry.setOnClickListener(null);
        mTxtIssuingCountry.setClickable(false);

        mTxtExpirationDate.setTextColor(textColor);
        mTxtExpirationDate.setOnClickListener(null);
        mTxtExpirationDate.setClickable(false);

        mEdtPassportNumber.setTextColor(textColor);
        mEdtPassportNumber.setEnabled(false);

        mTxtNationality.setTextColor(textColor);
        mTxtNationality.setOnClickListener(null);
        mTxtNationality.setClickable(false);
    }

    /**
     * Writes the held mPassport into the views, so mPassport must be non-null; empty model fields
     * leave the matching view as it was, except document type and expiration date.
     */
    @Override
    public void fillViews() {
        //type
        if (!TextUtils.isEmpty(mPassport.docTypeCode)) {
            mTxtDocType.setText(getDocTypeName(mPassport.docTypeCode));
            mTxtDocType.setTag(mPassport.docTypeCode);
        } else {
            // With no document type in the model the field defaults to "P" and is tagged, so a
            // following saveToModel returns "P".
            mTxtDocType.setText(getDocTypeName("P"));
            mTxtDocType.setTag("P");
        }

        //number
        if (!TextUtils.isEmpty(mPassport.passportNumber))
            mEdtPassportNumber.setText(mPassport.passportNumber);

        //issuing country
        if (!TextUtils.isEmpty(mPassport.issuingCountry)) {
            // A code CountryDAO cannot resolve leaves both text and tag unchanged.
            Country c = CountryDAO.getCountry(mPassport.issuingCountry);
            if (c != null) {
                mTxtIssuingCountry.setText(CountryDAO.getName(c));
                mTxtIssuingCountry.setTag(c.code);
            }
        }

        //exp date
        if (mPassport.expirationDate != null) {
            // Going through a UTC Calendar both fills the text and records year, month and day as
            // the picker's next starting date.
            Calendar calendar = Calendar.getInstance(Constants.TIMEZONE_UTC);
            calendar.setTime(mPassport.expirationDate);
            setExpirationDateText(calendar);
        } else {
            // Without a stored date the picker starts from today, while any date already shown in
            // the view stays.
            initEXPDate();
        }

        //nationality
        if (!TextUtils.isEmpty(mPassport.nationality)) {
            Country c = CountryDAO.getCountry(mPassport.nationality);

            if (c != null) {
                mTxtNationality.setText(CountryDAO.getName(c));
                mTxtNationality.setTag(c.code);
            }
        }
    }

    /**
     * Inflates with attachToRoot false and then adds the view explicitly; the four picker fields
     * get this panel as click handler, while the passport number is typed directly.
     */
    public void inflateView() {
        mContentView = mInflater.inflate(R.layout.input_passport_layout, mParent, false);
        mTxtDocType = mContentView.findViewById(R.id.passport_type);
        mTxtDocType.setOnClickListener(this);

        mEdtPassportNumber = mContentView.findViewById(R.id.passport_number);

        mTxtIssuingCountry = mContentView.findViewById(R.id.passport_issuing_country);
        mTxtIssuingCountry.setOnClickListener(this);

        mTxtExpirationDate = mContentView.findViewById(R.id.passport_expiration_date);
        mTxtExpirationDate.setOnClickListener(this);

        mTxtNationality = mContentView.findViewById(R.id.passport_nationality);
        mTxtNationality.setOnClickListener(this);

        mParent.addView(mContentView);
    }

    /**
     * Sets the expiration picker's default to today; the constructor calls it right after
     * inflateView.
     */
    public void init() {
        initEXPDate();
    }

    /**
     * True only while none of the five inputs has been made unclickable or disabled, as
     * disableEditing does.
     */
    public boolean isAllowedToEdit() {
        return mTxtDocType.isClickable() && mTxtIssuingCountry.isClickable() && mTxtExpirationDate.isClickable() && mEdtPassportNumber.isEnabled() && mTxtNationality.isClickable();
    }

    /**
     * Checks the same tags and number text that saveToModel reads, so it reports any selection
     * made by the user or by a fill.
     */
    public boolean isAnyFieldModified() {
        return !Helper.isEditTextEmpty(mEdtPassportNumber) || mTxtIssuingCountry.getTag() != null || mTxtExpirationDate.getTag() != null || mTxtDocType.getTag() != null || mTxtNationality.getTag() != null;
    }


    @Override
    public void onClick(View view) {
        // Each picker is seeded with the code currently in the view's tag so it can mark the
        // current choice; results come back as display text plus tag.
        switch (view.getId()) {
            case R.id.passport_type: {
                // The list is rebuilt on every click from DOC_TYPE_ARRAY, so that array's order is
                // the picker's order.
                List<CodeName> list = new ArrayList<>(DOC_TYPE_ARRAY.length);
                for (String docType : DOC_TYPE_ARRAY) {
                    list.add(createPrefillItem(docType));
                }
                mDocTypeCode = (String) mTxtDocType.getTag();
                SimpleListPicker.show(mFragment.getFragmentManager(), list, mContext.getString(R.string.travel_document_picker_select_document_type), mDocTypeCode,
                        new SimpleListPicker.OnPickedListener() {
                            @Override
                            public void onPicked(String code, String name) {
                                mTxtDocType.setText(name);
                                mTxtDocType.setTag(code);
                            }
                        }
                );
                break;
            }
            case R.id.passport_issuing_country: {
                mIssuingCountry = (String) mTxtIssuingCountry.getTag();
                Bundle args = new Bundle();
                args.putString("selectedCode", mIssuingCountry);
                CountryDialogFragment.show(args, mFragment.getFragmentManager(), new CountryDialogFragment.OnCountryPickedListener() {
                    @Override
                    public void onCountryPicked(Country country) {
                        mTxtIssuingCountry.setText(CountryDAO.getName(country));
                        mTxtIssuingCountry.setTag(country.code);
                        // Nationality follows the issuing country only while it has no tag:
                        // picking an issuing country with nationality unset fills both, but an
                        // existing nationality is kept.
                        if (mTxtNationality.getTag() == null) {
                            mTxtNationality.setText(CountryDAO.getName(country));
                            mTxtNationality.setTag(country.code);
                        }
                    }
                });
                break;
            }
            case R.id.passport_expiration_date: {
                // Opens at the last date set or today; the minimum date applied to the returned
                // dialog is the current instant, so past days cannot be picked.
                DatePickerDialogFragment.show(mFragment.getFragmentManager(), mExpYear, mExpMonth, mExpDay, false, mContext.getString(R.string.travel_document_expiration_date_picker_select_date_of_birth), new DatePickerDialogFragment.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance(Constants.TIMEZONE_UTC);
                        // Builds the picked day at 00:00:00 in UTC, the same zone fillViews uses
                        // when reading a stored date back.
                        calendar.set(year, month, dayOfMonth, 0, 0, 0);
                        setExpirationDateText(calendar);
                    }
                }).setMinDate(Calendar.getInstance(Constants.TIMEZONE_UTC).getTime().getTime()); //Exp date should be after today
                break;
            }
            case R.id.passport_nationality: {
                mNationality = (String) mTxtNationality.getTag();
                Bundle args = new Bundle();
                args.putString("selectedCode", mNationality);
                CountryDialogFragment.show(args, mFragment.getFragmentManager(), new CountryDialogFragment.OnCountryPickedListener() {
                    @Override
                    public void onCountryPicked(Country country) {
                        mTxtNationality.setText(CountryDAO.getName(country));
                        mTxtNationality.setTag(country.code);
                    }
                });
                break;
            }
        }
    }

    /**
     * Accepts any input; PassportPanelCheckIn overrides this with required-field checks.
     */
    @Override
    public boolean validateInputs() {
        return true;
    }

    /**
     * Codes with no label leave the current selection untouched; "U" is accepted here although the
     * picker never lists it.
     */
    public void setDocumentType(String code) {
        String name = getDocTypeName(code);
        if (!TextUtils.isEmpty(name)) {
            mTxtDocType.setText(name);
            mTxtDocType.setTag(code);
        }
    }

    /**
     * Uses an empty-string tag rather than null, so saveToModel returns an empty docTypeCode and
     * isAnyFieldModified still counts the field.
     */
    public void setDocumentTypeToEmpty() {
        mTxtDocType.setText("");
        mTxtDocType.setTag("");
    }

    /**
     * Keeps the picker's next starting date in step with the shown date and stores the Calendar
     * itself as the tag, which saveToModel casts back.
     */
    public void setExpirationDateText(Calendar c) {
        mExpYear = c.get(Calendar.YEAR);
        mExpMonth = c.get(Calendar.MONTH);
        mExpDay = c.get(Calendar.DAY_OF_MONTH);

        Date date = c.getTime();
        mTxtExpirationDate.setText(DateTimeHelper.dateToMMddyyyy(date));
        mTxtExpirationDate.setTag(c);
    }

    /**
     * Unknown codes leave the field unchanged; the tag takes the resolved Country's code, not the
     * argument.
     */
    public void setIssuingCountry(String code) {
        Country country = CountryDAO.getCountry(code);
        if (country != null) {
            mTxtIssuingCountry.setText(CountryDAO.getName(country));
            mTxtIssuingCountry.setTag(country.code);
        }
    }

    /**
     * Same lookup and fallback as setIssuingCountry, applied to the nationality field.
     */
    public void setNationality(String code) {
        Country nationality = CountryDAO.getCountry(code);
        if (nationality != null) {
            mTxtNationality.setText(CountryDAO.getName(nationality));
            mTxtNationality.setTag(nationality.code);
        }
    }

    public void setPassportNumber(String number) {
        mEdtPassportNumber.setText(number);
    }

    /**
     * Hands the message to Helper.showSnackBar with the parent view group.
     */
    protected void showErrorDialog(String message) {
        Helper.showSnackBar(mParent, message);
    }


    /**
     * When no passport is held yet it adopts the given object itself; otherwise it copies the six
     * fields into the held one. A null model changes nothing and skips fillViews.
     */
    @Override
    public void populateFromModel(LocPassport model) {
        if (mPassport == null) {
            mPassport = model;
        } else if (model != null) {
            mPassport.rowId = model.rowId;
            mPassport.passportNumber = model.passportNumber;
            mPassport.issuingCountry = model.issuingCountry;
            mPassport.expirationDate = model.expirationDate;
            mPassport.docTypeCode = model.docTypeCode;
            mPassport.nationality = model.nationality;
        }
        if (model != null) {
            fillViews();
        }
    }

    /**
     * Builds a new LocPassport from view state alone and makes it the held model; fields with no
     * tag or text stay unset, and rowId is not filled here.
     */
    @Override
    public LocPassport saveToModel() {

        mPassport = new LocPassport();

        if (mTxtDocType.getTag() != null) {
            mPassport.docTypeCode = (String) mTxtDocType.getTag();
        }

        if (mTxtIssuingCountry.getTag() != null) {
            mPassport.issuingCountry = (String) mTxtIssuingCountry.getTag();
        }

        if (mTxtExpirationDate.getTag() != null) {
            // The only code in this class that sets this tag is setExpirationDateText, which
            // stores a Calendar.
            Calendar calendar = (Calendar) mTxtExpirationDate.getTag();
            mPassport.expirationDate = calendar.getTime();
        }

        if (!TextUtils.isEmpty(mEdtPassportNumber.getText())) {
            mPassport.passportNumber = mEdtPassportNumber.getText().toString();
        }

        if (mTxtNationality.getTag() != null) {
            mPassport.nationality = (String) mTxtNationality.getTag();
        }

        return mPassport;
    }

    /**
     * Replaces the held passport with one built from the profile; if the expiration string fails
     * to convert, the exception is dropped and the date stays unset.
     */
    public void populateFromModel(UFlyProfile uFlyProfile) {
        mPassport = new LocPassport();
        mPassport.passportNumber = uFlyProfile.passportNumber;
        mPassport.issuingCountry = uFlyProfile.passportIssuingCountry;
        mPassport.nationality = uFlyProfile.passportNationality;
        mPassport.docTypeCode = uFlyProfile.docType;

        try {
            mPassport.expirationDate = UserHelper.convertStringToDate(uFlyProfile.passportExpirationDate);
        } catch (Exception e) {
        }

        fillViews();

        // fillViews has just defaulted an empty type to "P", so this clears it again for profiles
        // without a document type.
        if (TextUtils.isEmpty(mPassport.docTypeCode)) {
            setDocumentTypeToEmpty();
        }
    }

}
