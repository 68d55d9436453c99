/*
 * Builds and runs a contact-details input panel for either a booking step or a profile screen. A
 * constructor inflates one layout, sets up the header, name, address, phone prefix, email,
 * newsletter and SMS rows, and adds the result to the parent. Data comes in through
 * populateFromModel, which merges into the held LocContact and then calls fillViews. Data goes out
 * through saveToModel or getLocContact, and validateInputs checks the fields beforehand. The
 * position argument chooses the mode: -1 means the profile page, where the view is appended; any
 * other value means booking, where the view is inserted at that index and the newsletter and SMS
 * rows are shown.
 */
package com.drarelio.android.booking.panel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarelio.android.R;
import com.drarelio.android.abtesting.ABTestingHelper;
import com.drarelio.android.booking.models.passenger.LocContact;
import com.drarelio.android.dao.ArbitraryDAO;
import com.drarelio.android.dao.CountryDAO;
import com.drarelio.android.database.TableProfilesHelper;
import com.drarelio.android.dependencies.helper.InsuranceHelperJapan;
import com.drarelio.android.dependencies.helper.SMSHelper;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.dialog.countrypicker.CountryDialogFragment;
import com.drarelio.android.dialog.defaultpicker.SimpleListPicker;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.helper.HonorificHelper;
import com.drarelio.android.helper.LocationHelper;
import com.drarelio.android.models.CodeName;
import com.drarelio.android.models.json.Country;
import com.drarelio.android.widgets.expandablelayout.ExpandableLinearLayout;
import com.drarelio.android.widgets.listener.OnSingleClickListener;

import htmltext.widget.TextViewHtmlNote;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The panel is its own click listener for every clickable row, and onSingleClick dispatches on the
 * clicked view's id.
 */
public class ContactPanelBase extends OnSingleClickListener implements IInputPanel<LocContact> {

    /**
     * Receives the profile row id, parsed as a long from the code chosen in the prefill picker.
     */
    public interface OnContactPrefillListener {
        public void onContactPrefill(long profileId);
    }

    /**
     * countryCodeUpdated always passes an empty country name and takes the code from the prefix
     * view's tag.
     */
    public interface OnCountryCodeUpdatedListener {
        public void onCountryCodeUpdated(String countryName, String countryCode);
    }

    /**
     * Each callback receives the checkbox's selected state after the toggle.
     */
    public interface OnCheckboxListener {
        void onNewsLetterChanged(boolean isSelected);

        void onSMSChanged(boolean isSelected);
    }

    protected Fragment mFragment;

    protected LayoutInflater mInflater;
    protected ViewGroup mParent;

    protected View mContentView;
    protected Context mContext;
    private OnCheckboxListener mOnCheckboxListener;
    protected LocContact mLocContact;
    /**
     * -1 marks profile mode (see isInProfilePage); any other value is the child index at which the
     * panel is inserted into mParent.
     */
    private int mPosition = -1;

    // Header
    private TextView mBtnPrefill;
    private ExpandableLinearLayout mExpandableContent;
    private ImageView mExpandIndicator;

    // Names
    private TextView mTxtTitle;
    private EditText mEdtFn, mEdtLn;
    /**
     * Only the first two constructors set these flags; the session constructor leaves all three
     * false.
     */
    protected boolean mHideNames = false, mHideHeader = false, mHidePhone = false;

    private ImageView mNewsLetterCheckbox,mSMSCheckbox;

    // Details
    private EditText mEdtStreet1, mEdtCity, mEdtZip;
    private ViewGroup mZipLayout;
    private TextView mTxtPrefix;
    private EditText mEdtPhone, mEdtEmail;
    /**
     * When false, the address rows keep the layout's own visibility, getLocContact writes
     * placeholder address values, and validateInputs checks phone and email instead of the
     * address.
     */
    private boolean isAddressRequired = false;
    private OnContactPrefillListener mListener;
    private OnCountryCodeUpdatedListener mOnCountryCodeUpdatedListener;
    /**
     * Stored only when setPrefillItems receives a non-empty list, then handed to the profile
     * picker.
     */
    private List<CodeName> mPrefillItems;
    private LinearLayout mSMSPanel;
    /**
     * Set only by the session constructor; when it is null, setHeaderString falls back to the
     * default title.
     */
    private BookingSession mSession;

    public ContactPanelBase(Fragment fragment, LayoutInflater inflater, ViewGroup parent,
                            int position, boolean hideHeader, boolean hideNames) {
        this(fragment, inflater, parent, position, hideHeader, hideNames, false);
    }

    /**
     * All options are stored before inflateView because inflation reads the hide flags and
     * mPosition; the context is taken from the parent view.
     */
    public ContactPanelBase(Fragment fragment, LayoutInflater inflater, ViewGroup parent,
                            int position, boolean hideHeader, boolean hideNames, boolean hidePhone) {
        mFragment = fragment;
        mInflater = inflater;
        mParent = parent;
        mContext = parent.getContext();
        mPosition = position;
        mHideHeader = hideHeader;
        mHideNames = hideNames;
        mHidePhone = hidePhone;
        inflateView();
    }

    /**
     * This variant leaves names, header and phone visible, and keeps the session so the header
     * title can depend on it.
     */
    public ContactPanelBase(Fragment fragment,
                            LayoutInflater inflater,
                            ViewGroup parent,
                            int position, BookingSession session, boolean isAddressRequired) {
        mFragment = fragment;
        mInflater = inflater;
        mParent = parent;
        mContext = parent.getContext();
        mPosition = position;
        mSession = session;
        this.isAddressRequired = isAddressRequired;
        inflateView();
    }

    /**
     * Runs after every prefix change, from fillViews and from the country picker; the code comes
     * from the prefix view's tag, or is empty when no tag has been set yet.
     */
    private void countryCodeUpdated() {
        if (mOnCountryCodeUpdatedListener != null) {
            String countryName = "";
            String countryCode;
            if (mTxtPrefix.getTag() != null) {
                countryCode = (String) mTxtPrefix.getTag();
            } else {
                countryCode = "";
            }
            mOnCountryCodeUpdatedListener.onCountryCodeUpdated(countryName, countryCode);
        }
    }

    /**
     * When names are hidden, mTxtTitle, mEdtFn and mEdtLn stay null, so later code checks
     * mHideNames or null before using them. The view is added to the parent only at the end of
     * this method.
     */
    private void inflateContentView() {
        if (mHideNames) {
            View contactNameRowLayout = mContentView.findViewById(R.id.input_contact_names_row);
            contactNameRowLayout.setVisibility(View.GONE);
        } else {
            mContentView.findViewById(R.id.pax_title_layout).setOnClickListener(this);
            mTxtTitle = (TextView) mContentView.findViewById(R.id.pax_title);
            mEdtFn = (EditText) mContentView.findViewById(R.id.pax_fn);
            mEdtLn = (EditText) mContentView.findViewById(R.id.pax_ln);
        }

        // This only makes the address rows visible; when the flag is false they keep whatever
        // visibility the layout gives them.
        if (isAddressRequired) {
            mContentView.findViewById(R.id.input_contact_ll_town_zip).setVisibility(View.VISIBLE);
            mContentView.findViewById(R.id.input_contact_ll_street).setVisibility(View.VISIBLE);
        }
        // The address and phone views are looked up whatever the flags say, so fillViews,
        // saveToModel and validateInputs can read them even when they are hidden.
        mEdtStreet1 = (EditText) mContentView.findViewById(R.id.contact_street);
        mEdtCity = (EditText) mContentView.findViewById(R.id.contact_city);
        mZipLayout = (ViewGroup) mContentView.findViewById(R.id.contact_zip_layout);
        mEdtZip = (EditText) mContentView.findViewById(R.id.contact_zip);
        mContentView.findViewById(R.id.contact_prefix_layout).setOnClickListener(this);
        mTxtPrefix = (TextView) mContentView.findViewById(R.id.contact_prefix);
        mEdtPhone = (EditText) mContentView.findViewById(R.id.contact_phone);
        if (mHidePhone) {
            View phonePrefixLayout = mContentView.findViewById(R.id.input_contact_row_prefix_phone);
            phonePrefixLayout.setVisibility(View.GONE);
        }
        mEdtEmail = (EditText) mContentView.findViewById(R.id.contact_email);

        // Newsletter and SMS rows appear only in booking mode; in profile mode
        // mNewsLetterCheckbox, mSMSPanel and mSMSCheckbox stay null, which is why
        // checkSMSAvailability tests mSMSPanel first.
        if (!isInProfilePage()) {
            View newsLetterLayout = mContentView.findViewById(R.id.layout_booking_news_letter);
            newsLetterLayout.setVisibility(View.VISIBLE);
            newsLetterLayout.setOnClickListener(this);
            mNewsLetterCheckbox = (ImageView) mContentView.findViewById(R.id.payment_news_letter_checkbox);
            setNewsLetterCheckBoxText();
        }

        if (!isInProfilePage()) {
            mSMSPanel = (LinearLayout) mContentView.findViewById(R.id.layout_booking_sms);
            mSMSPanel.setVisibility(View.VISIBLE);
            mSMSPanel.setOnClickListener(this);
            mSMSCheckbox = (ImageView) mContentView.findViewById(R.id.payment_sms_checkbox);
        }

        // Booking mode inserts the panel at mPosition among the parent's existing children;
        // profile mode appends it.
        if (!isInProfilePage()) {
            mParent.addView(mContentView, mPosition);
        } else {
            mParent.addView(mContentView);
        }
    }

    /**
     * When the header is hidden, mBtnPrefill, mExpandableContent and mExpandIndicator stay null,
     * so setPrefillItems and the header click path need a visible header.
     */
    private void inflateHeaderView() {
        if (mHideHeader) {
            mContentView.findViewById(R.id.input_header_layout).setVisibility(View.GONE);
        } else {
            ((ImageView) mContentView.findViewById(R.id.input_header_icon)).
                    setImageResource(R.drawable.ic_booking_steps_passengers_sel);
            TextView txtHeader = (TextView) mContentView.findViewById(R.id.input_header_title);
            txtHeader.setTextColor(mContext.getResources().getColor(R.color.text_default));
            setHeaderString(txtHeader);
            mBtnPrefill = (TextView) mContentView.findViewById(R.id.input_header_prefill);
            mBtnPrefill.setOnClickListener(this);

            mExpandableContent = (ExpandableLinearLayout) mContentView.findViewById(R.id.input_contact_content_layout);

            if (!mHideHeader) {
                mContentView.findViewById(R.id.input_header_layout).setOnClickListener(this);
                mExpandIndicator = (ImageView) mContentView.findViewById(R.id.input_header_expand_indicator);
                mExpandIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inflated with attachToRoot false so that inflateContentView can add it itself, at a chosen
     * index.
     */
    private void inflateView() {
        mContentView = mInflater.inflate(R.layout.input_contact_layout, mParent, false);
        inflateHeaderView();
        inflateContentView();
    }

    private boolean isInProfilePage() {
        return mPosition == -1;
    }

    private void setHeaderString(TextView txtHeader) {
        // The Japan insurance title may be two lines long, so single-line mode is turned off and
        // the view is capped at two lines.
        if (mSession != null && InsuranceHelperJapan.isJapanInsuranceSelected(mSession)) {
            txtHeader.setText(R.string.jp_ins_contact_details_title);
            txtHeader.setSingleLine(false);
            txtHeader.setMaxLines(2);
        } else {
            txtHeader.setText(R.string.payment_contact_address);
        }
    }

    // Sets the newsletter checkbox text, which is rendered as HTML
    private void setNewsLetterCheckBoxText() {
        TextView newsLetterText = (TextView) mContentView.findViewById(R.id.payment_news_letter_text);
        new TextViewHtmlNote()
                .setActivity(mFragment.getActivity())
                .setTargetTextView(newsLetterText)
                .setInputString(mFragment.getString(R.string.newsletter_agreement))
                .setToolBarColor(mFragment.getResources().getColor(R.color.hk_purple))
                .setTextViewHTML();
    }

    /**
     * For HK and MO the zip row is hidden and cleared; clearing matters because saveToModel reads
     * mEdtZip whatever its visibility, while validateInputs skips the zip when it is hidden.
     */
    private void setZipVisibility(String country) {
        if ("HK".equals(country) || "MO".equals(country)) {
            mZipLayout.setVisibility(View.GONE);
            mEdtZip.setText("");
        } else {
            mZipLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The SMS row stays visible only when both codes are in the allowed set; for example, allowed
     * {A, B} with codes A and C gives false. Otherwise the box is unticked, session.isSMSSelected
     * is cleared and the row is hidden. A null set counts as not allowed, and the whole method
     * does nothing in profile mode.
     */
    public void checkSMSAvailability(BookingSession session, String countryCode, String phoneCountryCode) {
        boolean isCountryAvailableForSMS = false;
        if (mSMSPanel != null) {
            Set<String> set = ArbitraryDAO.countryCodesAllowingSMS();
            if (set != null) {
                isCountryAvailableForSMS = set.contains(countryCode) && set.contains(phoneCountryCode);
            }
            if (isCountryAvailableForSMS) {
                mSMSPanel.setVisibility(View.VISIBLE);
            } else {
                mSMSCheckbox.setSelected(false);
                session.isSMSSelected = false;
                mSMSPanel.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Requires mLocContact to be non-null. Only non-empty model values are written, so an empty
     * model field leaves the view's current text in place rather than blanking it.
     */
    @Override
    public void fillViews() {
        // fill title/first name/last name
        if (mTxtTitle != null && !TextUtils.isEmpty(mLocContact.title)) {
            mTxtTitle.setTag(mLocContact.title);
            mTxtTitle.setText(HonorificHelper.getTitleTextForHonorific(mLocContact.title));
        }
        if (mEdtFn != null && !TextUtils.isEmpty(mLocContact.firstName)) {
            mEdtFn.setText(mLocContact.firstName);
        }
        if (mEdtLn != null && !TextUtils.isEmpty(mLocContact.lastName)) {
            mEdtLn.setText(mLocContact.lastName);
        }

        // fill contact city/zip if necessary
        if (TextUtils.isEmpty(mLocContact.street1)) {
        } else {
            mEdtStreet1.setText(mLocContact.street1);
        }
        if (TextUtils.isEmpty(mLocContact.city)) {
        } else {
            mEdtCity.setText(mLocContact.city);
        }
        if (TextUtils.isEmpty(mLocContact.postalCode)) {
        } else {
            mEdtZip.setText(mLocContact.postalCode);
        }

        //fill contact phone number
        if (TextUtils.isEmpty(mLocContact.phone)) {
        } else {
            mEdtPhone.setText(mLocContact.phone);
        }

        //fill contact phone number prefix
        if (!TextUtils.isEmpty(mLocContact.phonePrefix)) {
            String countryCode = CountryDAO.getCountryByPhonePrefix(mLocContact.phonePrefix);
            if (countryCode != null) {
                mTxtPrefix.setText(mLocContact.phonePrefix);
                mTxtPrefix.setTag(countryCode);
                countryCodeUpdated();

            }
        } else {
            //prefill contact phone number prefix if the value is empty
            if (ABTestingHelper.Companion.getBoolean("prefill_contact_phone_prefix")) {
                String contactCountryCode = LocationHelper.getUserCountryCodeSimLocation();
                if (contactCountryCode != null) {
                    Country contactCountry = CountryDAO.getCountry(contactCountryCode);
                    if (contactCountry != null) {
                        mTxtPrefix.setText(contactCountry.phonePrefix);
                        mTxtPrefix.setTag(contactCountryCode);
                        countryCodeUpdated();
                    }
                }
            }
        }

        // fill contact email
        if (TextUtils.isEmpty(mLocContact.email)) {
        } else {
            mEdtEmail.setText(mLocContact.email);
        }
    }

    /**
     * This changes the held model: when no address is required, it overwrites city, postal code
     * and street with "TBA" before returning. Call it after the model exists, or it dereferences
     * null.
     */
    public LocContact getLocContact() {
        if (!isAddressRequired) {
            mLocContact.city = "TBA";
            mLocContact.postalCode = "TBA";
            mLocContact.street1 = "TBA";
        }
        return mLocContact;
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.contact_prefix_layout: {
                // The current tag (the country code, null before any choice) is passed so the
                // picker can mark the current selection.
                String countryCode = (String) mTxtPrefix.getTag();
                Bundle args = new Bundle();
                args.putString("selectedCode", countryCode);
                CountryDialogFragment.show(args, mFragment.getFragmentManager(), CountryDialogFragment.LIST_TYPE_PHONEPREFIX, new CountryDialogFragment.OnCountryPickedListener() {
                    @Override
                    public void onCountryPicked(Country country) {
                        // The tag holds the country code and the text holds the phone prefix;
                        // validateInputs checks the tag, while saveToModel stores the text.
                        mTxtPrefix.setTag(country.code);
                        mTxtPrefix.setText(country.phonePrefix);
                        countryCodeUpdated();
                    }
                });
            }
            break;

            case R.id.input_header_layout:
                // Expands or collapses based on the content's current visibility, and the arrow
                // icon is updated to match.
                if (mExpandableContent.getVisibility() == View.GONE) {
                    mExpandableContent.expand();
                    mExpandIndicator.setImageResource(R.drawable.ic_booking_steps_arrow_up);
                } else {
                    mExpandableContent.collapse();
                    mExpandIndicator.setImageResource(R.drawable.ic_booking_steps_arrow_down);
                }
                break;

            case R.id.input_header_prefill: {
                // The tag remembers the last picked profile id so the picker can preselect it.
                String profileId = (String) mBtnPrefill.getTag();
                SimpleListPicker.show(mFragment.getFragmentManager(), mPrefillItems,
                        mContext.getString(R.string.profile_picker_select_profile), profileId, new SimpleListPicker.OnPickedListener() {
                            @Override
                            public void onPicked(String codeId, String codeName) {
                                if (mListener != null) {
                                    // codeId must parse as a long, or Long.parseLong throws
                                    // NumberFormatException.
                                    mListener.onContactPrefill(Long.parseLong(codeId));
                                }

                                mBtnPrefill.setTag(codeId);
                            }
                        });
            }
            break;

            case R.id.pax_title_layout: {
                List<CodeName> titles = HonorificHelper.getTitleList("ADT");
                String titleTitle = mContext.getString(R.string.title_picker_title);
                String code = (String) mTxtTitle.getTag();
                SimpleListPicker.show(mFragment.getFragmentManager(), titles, titleTitle, code, new SimpleListPicker.OnPickedListener() {
                    @Override
                    public void onPicked(String codeId, String codeName) {
                        // The tag keeps the title code that saveToModel writes to the model, while
                        // the text shows its display name.
                        mTxtTitle.setTag(codeId);
                        mTxtTitle.setText(codeName);
                    }
                });
            }
            break;

            case R.id.layout_booking_news_letter:
                // Flips the selected state, then reports the new state to the listener if one is
                // set.
                if (mNewsLetterCheckbox.isSelected()) {
                    mNewsLetterCheckbox.setSelected(false);
                } else {
                    mNewsLetterCheckbox.setSelected(true);
                }
                if (mOnCheckboxListener != null) {
                    mOnCheckboxListener.onNewsLetterChanged(mNewsLetterCheckbox.isSelected());
                }
                break;

            case R.id.layout_booking_sms:
                // Same toggle-then-report pattern as the newsletter row; the session flag is
                // changed here only through the listener.
                if (mSMSCheckbox.isSelected()) {
                    mSMSCheckbox.setSelected(false);
                } else {
                    mSMSCheckbox.setSelected(true);
                }
                if (mOnCheckboxListener != null) {
                    mOnCheckboxListener.onSMSChanged(mSMSCheckbox.isSelected());
                }
                break;
        }
    }

    /**
     * Copies the views into the model first, then inserts or updates the profile contact through
     * TableProfilesHelper.
     */
    public void saveAllToDatabase() {
        LocContact contact = saveToModel();
        new TableProfilesHelper().insertOrUpdateContact(mFragment.getActivity(), contact);
    }

    public void setOnCheckboxListener(OnCheckboxListener onCheckboxListener) {
        mOnCheckboxListener = onCheckboxListener;
    }

    public void setOnContactPrefillListener(OnContactPrefillListener listener) {
        mListener = listener;
    }

    public void setOnCountryCodeUpdatedListener(OnCountryCodeUpdatedListener listener) {
        mOnCountryCodeUpdatedListener = listener;
    }

    /**
     * A null or empty list hides the prefill button but leaves any earlier list in mPrefillItems.
     */
    public void setPrefillItems(List<CodeName> prefillItems) {
        if (prefillItems != null && prefillItems.size() > 0) {
            mPrefillItems = prefillItems;
            mBtnPrefill.setVisibility(View.VISIBLE);
        } else {
            mBtnPrefill.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when session.smsPassengerFee is null. Otherwise the label is built as
     * "description (+fee)"; for example, a fee formatted as 5.00 gives "<description> (+5.00)".
     */
    public void setSMSCheckBoxText(BookingSession session) {
        if (session.smsPassengerFee != null) {
            BigDecimal smsFee = SMSHelper.getFeeAmount(session);
            String currencyCode = session.getBooking().getCurrencyCode();
            String smsFormatted = session.priceFormatter.getFormattedPrice(smsFee, currencyCode);
            TextView textView = (TextView) mContentView.findViewById(R.id.payment_sms_text);

            new TextViewHtmlNote()
                    .setActivity(mFragment.getActivity())
                    .setTargetTextView(textView)
                    .setInputString(String.format(Locale.getDefault(), "%s (+%s)", mFragment.getString(R.string.payment_sms_itinerary_description), smsFormatted))
                    .setToolBarColor(mFragment.getResources().getColor(R.color.hk_purple))
                    .setTextViewHTML();
        }
    }

    protected void showErrorDialog(String message) {
        Helper.showSnackBar(mParent, message);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows one snackbar and
     * returns false. Address mode checks street, city and zip; the other mode checks phone prefix,
     * phone and email, never both sets.
     */
    @Override
    public boolean validateInputs() {
        if (!mHideNames) {
            // contact names must be non-empty
            if (Helper.isEditTextEmpty(mEdtFn)) {
                showErrorDialog(mContext.getString(R.string.validation_contact_address_missing_first_name));
                return false;
            }
            if (Helper.isEditTextEmpty(mEdtLn)) {
                showErrorDialog(mContext.getString(R.string.validation_contact_address_missing_last_name));
                return false;
            }
        }
        if (isAddressRequired) {
            // contact address1, town must be non-empty
            if (Helper.isEditTextEmpty(mEdtStreet1)) {
                showErrorDialog(mContext.getString(R.string.validation_contact_address_missing_address_line_1));
                return false;
            }
            if (Helper.isEditTextEmpty(mEdtCity)) {
                showErrorDialog(mContext.getString(R.string.validation_contact_address_missing_city));
                return false;
            }
            // zip code must be non-empty and 5 to 10 characters long when shown
            if (mZipLayout.getVisibility() == View.VISIBLE && Helper.isEditTextEmpty(mEdtZip)) {
                showErrorDialog(mContext.getString(R.string.validation_contact_address_missing_postal_code));
                return false;
            }
            // Length must be 5 to 10 inclusive: "1234" fails, "12345" passes, and an 11-character
            // value fails.
            if (mZipLayout.getVisibility() == View.VISIBLE && (mEdtZip.getText().toString().length() < 5 || mEdtZip.getText().toString().length() > 10)) {
                showErrorDialog(mContext.getString(R.string.validation_contact_address_postal_code_length_incorrect));
                return false;
            }
        } else {
            // phone prefix must be selected
            if (mTxtPrefix.getTag() == null) {
                showErrorDialog(mContext.getString(R.string.validation_contact_address_missing_phone_number));
                return false;
            }

            if (Helper.isEditTextEmpty(mEdtPhone)) {
                showErrorDialog(mContext.getString(R.string.validation_contact_address_missing_phone_number));
                return false;
            }
            // contact email must be non-empty and in the correct format
            if (Helper.isEditTextEmpty(mEdtEmail)) {
                showErrorDialog(mContext.getString(R.string.validation_contact_address_missing_email_address));
                return false;
            }

            // Uses Android's Patterns.EMAIL_ADDRESS regex on the whole field text.
            if (!Patterns.EMAIL_ADDRESS.matcher(mEdtEmail.getText()).matches()) {
                showErrorDialog(mContext.getString(R.string.validation_contact_address_invalid_email_address));
                return false;
            }
        }
        return true;
    }

    /**
     * The first call keeps the caller's object by reference, so later edits written through
     * saveToModel land in that same object. Later calls copy fields into the held object instead,
     * and address fields are copied only when an address is required.
     */
    @Override
    public void populateFromModel(LocContact model) {
        if (mLocContact == null) {
            mLocContact = model;
        } else {
            mLocContact.rowId = model.rowId;
            mLocContact.title = model.title;
            mLocContact.firstName = model.firstName;
            mLocContact.lastName = model.lastName;

            mLocContact.email = model.email;
            mLocContact.phonePrefix = model.phonePrefix;
            mLocContact.phone = model.phone;
            mLocContact.country = model.country;
            mLocContact.email = model.email;
            if (isAddressRequired) {
                mLocContact.city = model.city;
                mLocContact.postalCode = model.postalCode;
                mLocContact.street1 = model.street1;
            }
        }

        // With names hidden, title and names are cleared on the held model, which may be the
        // caller's own object after a first call.
        if (mHideNames && mLocContact != null) {
            mLocContact.title = null;
            mLocContact.firstName = null;
            mLocContact.lastName = null;
        }

        if (mLocContact != null) {
            fillViews();
        }
    }

    /**
     * Creates the model if none is held yet. Hidden names leave the model's name fields untouched,
     * and the title is overwritten only once one has been picked. Address fields are saved only
     * when required, since getLocContact supplies placeholders otherwise. The phone prefix is
     * saved as displayed text, not as the country-code tag.
     */
    @Override
    public LocContact saveToModel() {
        if (mLocContact == null) {
            mLocContact = new LocContact();
        }

        if (!mHideNames) {
            if (mTxtTitle.getTag() != null) {
                mLocContact.title =  (String) mTxtTitle.getTag();
            }
            mLocContact.firstName = mEdtFn.getText().toString();
            mLocContact.lastName = mEdtLn.getText().toString();
        }


        mLocContact.email = mEdtEmail.getText().toString();
        mLocContact.phonePrefix = mTxtPrefix.getText().toString();
        mLocContact.phone = mEdtPhone.getText().toString();

        if (isAddressRequired) {
            mLocContact.street1 = mEdtStreet1.getText().toString();
            mLocContact.city = mEdtCity.getText().toString();
            mLocContact.postalCode = mEdtZip.getText().toString();
        }
        return mLocContact;
    }
}
