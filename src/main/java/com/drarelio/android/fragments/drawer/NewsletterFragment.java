/*
 * Newsletter sign-up screen: one email field and a subscribe button. A click hides the keyboard,
 * validates the address and only then starts SubscribeNewsletterTask on the thread-pool executor.
 * The task reports back through onSubscribed, and the thank-you text is shown in the same snackbar
 * used for validation messages.
 */
package com.drarelio.android.fragments.drawer;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.drarelio.android.R;
import com.drarelio.android.activities.MainActivity;
import com.drarelio.android.async.others.SubscribeNewsletterTask;
import com.drarelio.android.async.others.SubscribeNewsletterTask.OnSubscribeNewsLetterListener;
import com.drarelio.android.fragments.BaseFragment;
import com.drarelio.android.helper.Helper;

public class NewsletterFragment extends BaseFragment implements OnClickListener, OnSubscribeNewsLetterListener {
    private EditText mEmailEditText;

    @Override
    public String getAdobeScreenName() {
        return getString(R.string.ga_newsletter);
    }

    @Override
    public String getTMAAnalyticsPageName() {
        // A fixed page name, unlike the screen name and the title, which come from string
        // resources.
        return "newsletter_view";
    }

    @Override
    protected String getTitleForActionBar() {
        return getString(R.string.more_newsletter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_subscribe:
                hideKeyboard();
                if (validateEmail()) {
                    // The host must be MainActivity for this cast. Because of the thread-pool
                    // executor, this task can run alongside other AsyncTasks rather than waiting
                    // behind them.
                    new SubscribeNewsletterTask((MainActivity) getActivity(), mEmailEditText.getText().toString(), this)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_newsletter, container, false);
        mEmailEditText  = view.findViewById(R.id.news_letter_email);
        view.findViewById(R.id.btn_subscribe).setOnClickListener(this);
        return view;
    }

    @Override
    public void onSubscribed() {
        // Despite the helper's name, the thank-you text appears as a snackbar, not as a dialog.
        showErrorDialog(getString(R.string.newsletter_thanks));
    }

    private void hideKeyboard() {
        if (getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken() , 0);
        }

    }

    private void showErrorDialog(String message) {
        // Needs the fragment's view to anchor the snackbar.
        Helper.showSnackBar(getView(), message);
    }

    /**
     * Shows at most one message: the empty check runs first, so an empty field never also gets the
     * format message.
     */
    private boolean validateEmail() {
        if (Helper.isEditTextEmpty(mEmailEditText)) {
            showErrorDialog(getString(R.string.validation_contact_address_missing_email_address));
            return false;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(mEmailEditText.getText()).matches()) {
            showErrorDialog(getString(R.string.validation_contact_address_invalid_email_address));
            return false;
        }

        return true;
    }

}
