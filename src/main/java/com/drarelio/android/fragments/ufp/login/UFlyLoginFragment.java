/*
 * Renders a login screen for one of several account types (email, mobile number, numeric user ID,
 * or a label-only variant) and turns the user's input into a UserCredentials object for
 * UFlyLoginPresenter. The fragment is built through getInstance. onCreateView reads the type back
 * from its arguments, and initWithType sets the layout, input type, label, analytics screen name
 * and help-link fields for that type. onCreateView then applies those fields to the views. A tap
 * on the login button or the keyboard's action goes through showLoginConfirmation into
 * proceedLogin, which validates the input and starts the login. The presenter later reports the
 * outcome through the LoginCallBack methods at the end of the class.
 */
package com.drarelio.android.fragments.ufp.login;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarelio.android.R;
import com.drarelio.android.activities.MainActivity;
import com.drarelio.android.dao.RemoteStringsDAO;
import com.drarelio.android.dialog.TMADualButtonAlertDialog;
import com.drarelio.android.dialog.countrypicker.CountryDialogFragment;
import com.drarelio.android.eventbus.BusProvider;
import com.drarelio.android.eventbus.RestartBookingEvent;
import com.drarelio.android.fragments.BaseFragment;
import com.drarelio.android.fragments.ufp.model.UserCredentials;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.helper.HkeUrlHelper;
import com.drarelio.android.helper.locale.LocaleHelper;
import com.drarelio.android.models.HkeUser;
import com.drarelio.android.models.Language;
import com.drarelio.android.models.json.Country;
import com.pritarel.tma.android.shared.lib.customtabs.CustomTabActivityHelper;

public class UFlyLoginFragment extends BaseFragment implements View.OnClickListener, UFlyLoginPresenter.LoginCallBack {
    /**
     * Argument keys written by getInstance and read back in onCreateView, so the type and title
     * survive the fragment being re-created from its arguments.
     */
    private static String EXT_TYPE = "type";
    private static String EXT_Title = "title";
    private String title = "";

    private View root;

    private EditText mEdtAccount;
    private EditText mEdtPassword;

    private RelativeLayout layoutNormal, layoutPhone;

    /**
     * Remote-string keys that are looked up in RemoteStringsDAO to get each help link's URL;
     * initWithType fills them for the chosen type.
     */
    private String hyperlink_1 = "", hyperlink_2 = "", hyperlink_3 = "";

    /**
     * Kept as-is by the MOBILE and REDISCOVER branches of initWithType, which never assign it, so
     * for those types the account field gets this initial value.
     */
    private int accountInputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;

    /**
     * String resource ids for the link texts; a value of zero or less makes buildTextViewLinks
     * hide the matching TextView.
     */
    private int hyperlinkStringId_1 = 0, hyperlinkStringId_2 = 0, hyperlinkStringId_3 = 0;
    private String lblSignin;

    private UFlyLoginPresenter mPresenter;
    private UserCredentials.LocalType type;
    private TextView mTxtPhone, mTxtPrefix;
    /**
     * Stays empty until initWithType sets it; the REDISCOVER branch leaves it empty, and both
     * analytics getters return it unchanged.
     */
    private String screenName = "";

    @Override
    public String getAdobeScreenName() {
        return screenName;
    }

    /**
     * Fills one help-link TextView: the URL comes from the remote string named by hyperLink, and
     * HkeUrlHelper renders the resource text as HTML. The view is made INVISIBLE rather than GONE,
     * so it keeps its space in the layout.
     */
    private void buildTextViewLinks(TextView target, int textStringId, String hyperLink) {
        String hyperLinkUrl = "";

        // The switch has only a default branch, so every key is looked up the same way in
        // RemoteStringsDAO.
        switch (hyperLink){
            default:
                hyperLinkUrl = RemoteStringsDAO.getString(hyperLink);
                break;
        }

        // For example, the third link gets textStringId -1 from initWithType, so it is hidden
        // whatever URL is found. The first and second links are shown only when both their
        // resource id is positive and the remote URL is non-empty.
        if(textStringId <= 0 || hyperLinkUrl.equalsIgnoreCase("")){
            target.setVisibility(View.INVISIBLE);
        } else {
            // Newlines are turned into <br> before the string is set, because the text is rendered
            // as HTML, where a plain newline would not break the line.
            new HkeUrlHelper()
                    .setActivity(getActivity())
                    .setTargetTextView(target)
                    .setInputString(getString(textStringId).replace("\n", "<br>"))
                    .supportPlainText()
                    .setInputGivenUrl(hyperLinkUrl)
                    .setToolBarColor(getResources().getColor(R.color.hk_purple))
                    .setTextViewHTML();
            target.setLinkTextColor(getResources().getColor(R.color.hk_purple));
        }
    }

    /**
     * Factory for the fragment. The title is set on the instance directly and also stored in the
     * arguments, where onCreateView reads it again. Stores type.name() so that LocalType.valueOf
     * can restore it; type must not be null.
     */
    public static UFlyLoginFragment getInstance (UserCredentials.LocalType type, String title) {
        UFlyLoginFragment fragment = new UFlyLoginFragment();
        fragment.setTitle(title);
        Bundle bundle = new Bundle();
        bundle.putString(EXT_TYPE, type.name());
        bundle.putString(EXT_Title, title);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created here, after onCreateView has run, so it exists before any click
        // can reach proceedLogin.
        mPresenter = new UFlyLoginPresenter(this);
        setHasOptionsMenu(true);
    }

    @Override
    public String getTMAAnalyticsPageName() {
        return screenName;
    }

    @Override
    protected String getTitleForActionBar() {
        return title;
    }

    /**
     * Guarded by getView(), because the window token is only reachable while the fragment has a
     * view.
     */
    private void hideKeyboard(){
        if (getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ufp_login:
                showLoginConfirmation();
                break;
            case R.id.contact_prefix_layout:
                // The prefix view's tag holds the ISO country code, and its text holds the
                // dialling prefix; initWithType and the picker below always write them as a pair.
                String currentISOCountry = (String) mTxtPrefix.getTag();

                Bundle params = new Bundle();

                params.putString("selectedCode", currentISOCountry);

                // Writing both the tag and the text on pick means the next time the dialog opens
                // it preselects the last chosen country.
                CountryDialogFragment.show(params, getChildFragmentManager(), 3, new CountryDialogFragment.OnCountryPickedListener() {
                    @Override
                    public void onCountryPicked(Country country) {
                        mTxtPrefix.setTag(country.code);
                        mTxtPrefix.setText(country.phonePrefix);
                    }
                });

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_ufp_login, container, false);
        // Falls back to EMAIL when the argument is absent; an argument that is not a LocalType
        // name makes valueOf throw IllegalArgumentException.
        type = UserCredentials.LocalType.valueOf(getArguments().getString(EXT_TYPE, UserCredentials.LocalType.EMAIL.name()));
        title = getArguments().getString(EXT_Title, "");
        mEdtAccount = (EditText) root.findViewById(R.id.edt_ufp_id);
        mEdtPassword = (EditText) root.findViewById(R.id.edt_ufp_password);

        // Every editor action on the password field, whatever its actionId, starts the same
        // confirmation and login path as the button, and returning true marks the action handled.
        mEdtPassword.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                showLoginConfirmation();
                return true;
            }
        });

        // setStateListAnimator exists only from API 21 (Lollipop), so older devices keep the
        // button without the animator.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            root.findViewById(R.id.ufp_login).setStateListAnimator (AnimatorInflater.loadStateListAnimator (getContext(), R.animator.button_selector_animator));
        }
        root.findViewById(R.id.ufp_login).setOnClickListener(this);

        TextView target_1 = root.findViewById(R.id.hyperlink1);
        TextView target_2 = root.findViewById(R.id.hyperlink2);
        TextView target_3 = root.findViewById(R.id.hyperlink3);

        layoutNormal = root.findViewById(R.id.layout_normal);
        layoutPhone = root.findViewById(R.id.layout_phone);

        mTxtPrefix = root.findViewById(R.id.contact_prefix);
        mTxtPhone = root.findViewById(R.id.contact_phone);
        root.findViewById(R.id.contact_prefix_layout).setOnClickListener(this);


        // This must run after the views above are found, because it writes to layoutNormal,
        // mTxtPrefix and mEdtAccount. It must also run before the two steps below, which read
        // lblSignin and the hyperlink fields it sets.
        initWithType();

        ((TextView)root.findViewById(R.id.lbl_signin)).setText(lblSignin);

        buildTextViewLinks(target_1,hyperlinkStringId_1, hyperlink_1);
        buildTextViewLinks(target_2,hyperlinkStringId_2, hyperlink_2);
        buildTextViewLinks(target_3,hyperlinkStringId_3, hyperlink_3);


        return root;
    }

    /**
     * Sets up the screen for the current type; EMAIL, MOBILE and UFLY each set the layouts, the
     * label, the analytics name and the link fields. The email and mobile types share the same
     * link keys.
     */
    private void initWithType() {
        switch (type) {
            case EMAIL:
                screenName = getString(R.string.ga_login_method_email);
                lblSignin = getString(R.string.lbl_email);
                layoutNormal.setVisibility(View.VISIBLE);
                layoutPhone.setVisibility(View.GONE);

                // The class flag is needed together with the variation: a variation alone does not
                // select the text class for an EditText.
                accountInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;

                hyperlink_1 = "email_forget_password";
                hyperlink_2 = "email_sign_up";
                hyperlink_3 = "";

                hyperlinkStringId_1 = R.string.ufp_forgot_password;
                hyperlinkStringId_2 = R.string.lbl_register_now;
                hyperlinkStringId_3 = -1;
                break;
            case MOBILE:
                screenName = getString(R.string.ga_login_method_mobile);
                lblSignin = getString(R.string.lbl_mobile);
                layoutNormal.setVisibility(View.GONE);
                layoutPhone.setVisibility(View.VISIBLE);

                hyperlink_1 = "email_forget_password";
                hyperlink_2 = "email_sign_up";
                hyperlink_3 = "";

                hyperlinkStringId_1 = R.string.ufp_forgot_password;
                hyperlinkStringId_2 = R.string.lbl_register_now;
                hyperlinkStringId_3 = -1;

                Language lang = new LocaleHelper().readLanguage(requireContext());

                // Default the phone prefix to the country matching the app language
                switch (lang){
                    case JAJP:
                        mTxtPrefix.setText("+81");
                        mTxtPrefix.setTag("JP");
                        break;
                    case ZHCN:
                        mTxtPrefix.setText("+86");
                        mTxtPrefix.setTag("CN");
                        break;
                    case KOKR:
                        mTxtPrefix.setText("+82");
                        mTxtPrefix.setTag("KR");
                        break;
                    case ZHHK:
                    case ZHTW:
                    case EN:
                        mTxtPrefix.setText("+852");
                        mTxtPrefix.setTag("HK");
                        break;
                    default:
                        break;
                }
                break;
            case UFLY:
                screenName = getString(R.string.ga_login_method_ufly);
                lblSignin = getString(R.string.ufp_user_id);
                layoutNormal.setVisibility(View.VISIBLE);
                layoutPhone.setVisibility(View.GONE);

                // A number class brings up the numeric keypad for the numeric user ID.
                accountInputType = InputType.TYPE_CLASS_NUMBER;

                hyperlink_1 = "ufp_forgot_password";
                hyperlink_2 = "ufp_register";
                hyperlink_3 = "";

                hyperlinkStringId_1 = R.string.ufp_forgot_password;
                hyperlinkStringId_2 = R.string.lbl_register_now;
                hyperlinkStringId_3 = -1;

                break;
            // Only the label is set here, so the layouts keep their inflated visibility and the
            // link fields keep their initial values (ids 0), which hides all three links.
            case REDISCOVER:
                lblSignin = "Rediscover";
                break;
        }

        // Runs for every type. For MOBILE the account field sits in the hidden layout, so its
        // input type has no visible effect.
        mEdtAccount.setInputType(accountInputType);
    }

    /**
     * Validates the fields for the current type and stops at the first empty one, showing a
     * snackbar. Values are trimmed before the check, so whitespace-only input counts as empty. No
     * login starts and no event is posted when validation fails.
     */
    private void proceedLogin() {
        UserCredentials credentials = new UserCredentials();

        if(type == UserCredentials.LocalType.EMAIL || type == UserCredentials.LocalType.UFLY) {
            String acc = mEdtAccount.getText().toString().trim();
            String pass = mEdtPassword.getText().toString().trim();

            if (TextUtils.isEmpty(acc)) {
                Helper.showSnackBar(root, getString(R.string.validation_ufp_missing_username));
                return;
            }

            if (TextUtils.isEmpty(pass)) {
                Helper.showSnackBar(root, getString(R.string.validation_ufp_missing_password));
                return;
            }

            credentials.userID = acc;
            credentials.password = pass;
        } else {
            String prefix = mTxtPrefix.getText().toString().trim();
            String phone = mTxtPhone.getText().toString().trim();

            String pass = mEdtPassword.getText().toString().trim();

            if (TextUtils.isEmpty(prefix)) {
                Helper.showSnackBar(root, getString(R.string.validation_ufp_missing_username));
                return;
            }

            if (TextUtils.isEmpty(phone)) {
                Helper.showSnackBar(root, getString(R.string.validation_ufp_missing_username));
                return;
            }

            if (TextUtils.isEmpty(pass)) {
                Helper.showSnackBar(root, getString(R.string.validation_ufp_missing_password));
                return;
            }

            // The plus sign is stripped and the number appended: prefix "+852" and phone
            // "91234567" give userID "85291234567".
            credentials.userID = prefix.replace("+","") + phone;
            credentials.password = pass;
        }

        credentials.localType = type;

        // Read before login is started, so the event below depends on the booking state at the
        // moment of the tap.
        boolean duringBooking = ((MainActivity) getActivity()).isDuringBooking();
        mPresenter.login(credentials, (MainActivity) getActivity());
        // Posted right after presenter.login returns, not from a login callback, so it does not
        // wait for the login result.
        if (duringBooking) {
            BusProvider.getInstance().post(new RestartBookingEvent());
        }
    }

    private void setTitle(String title) {
        this.title = title;
    }

    /**
     * During a booking, login waits for confirmation. The right button runs proceedLogin, which
     * posts a RestartBookingEvent through BusProvider once the login is sent. The left button just
     * closes the dialog.
     */
    private void showLoginConfirmation(){
        // When no booking is in progress, no dialog is shown and the login goes ahead at once.
        if(((MainActivity)getActivity()).isDuringBooking()) {
            TMADualButtonAlertDialog dialog = new TMADualButtonAlertDialog(getActivity(), getString(R.string.app_name),
                    getString(R.string.cancel_current_booking_description),
                    getString(R.string.cancel_current_booking_cancel), getString(R.string.cancel_current_booking_ok), null);
            dialog.setOnDualDialogButtonListener(new TMADualButtonAlertDialog.OnDualButtonDialogClickedListener() {
                @Override
                public void onRightClicked() {
                    proceedLogin();
                }

                @Override
                public void onLeftClicked() {
                    //Do nothing
                }
            });
            dialog.show();
        } else {
            proceedLogin();
        }
    }



    /**
     * Called by the presenter on success, before it saves the user. It switches MainActivity to
     * home and records the success screen.
     */
    @Override
    public void onLoginSuccess(HkeUser acc) {
        ((MainActivity) getActivity()).showHome();
        AdobeManualSendScreen(getString(R.string.ga_login_success));
    }

    /**
     * Shows a generic error and records the failed-login screen; the entered fields are left as
     * they are.
     */
    @Override
    public void onLoginFail() {
        Helper.showSnackBar(root, getString(R.string.error_ufp_login));
        AdobeManualSendScreen(getString(R.string.ga_login_failed));
    }

    /**
     * Opens the "ufp_register" remote URL in a custom tab tinted with the app's purple, whatever
     * the current login type.
     */
    public void signUp() {
        CustomTabActivityHelper.openCustomTab(getActivity(), RemoteStringsDAO.getString("ufp_register"), getActivity().getResources().getColor(R.color.hk_purple));
    }

    /**
     * Only a snackbar is shown for an expired account; no analytics screen is sent, unlike the
     * other two outcomes.
     */
    @Override
    public void onExpired() {
        Helper.showSnackBar(root, getString(R.string.ufp_account_expired));
    }
}
