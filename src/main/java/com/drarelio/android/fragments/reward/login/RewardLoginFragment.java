/*
 * Shows the loyalty login form and hands validated credentials to RewardLoginPresenter, which
 * calls back logInSuccess when the login task returns member data. On success the fragment asks
 * the presenter to save that data, then tells the parent RewardParentFragment to show its child
 * fragment. The sign-up action sits in the options menu as a custom action view. The
 * forgot-password and forgot-id texts link to URLs read from remote strings.
 */
package com.drarelio.android.fragments.reward.login;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarelio.android.R;
import com.drarelio.android.dao.RemoteStringsDAO;
import com.drarelio.android.fragments.BaseFragment;
import com.drarelio.android.fragments.reward.RewardParentFragment;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.smartbutton.member.FetchMemberCoreReturn;
import com.drarelio.android.utils.analytics.HKEAnalytics;
import com.drarelio.android.utils.analytics.HKEAnalyticsPage;
import com.pritarel.tma.android.shared.lib.customtabs.CustomTabActivityHelper;

import htmltext.widget.TextViewHtmlNote;

/**
 * Login fragment for loyalty layout,
 * it will show up when user is not logged in yet
 */
public class RewardLoginFragment extends BaseFragment implements View.OnClickListener, IRewardLoginView {
    private EditText mEdtAccount;
    private EditText mEdtPassword;
    /**
     * Root view kept from onCreateView so that validation snackbars have a view to anchor to.
     */
    private View root;
    /**
     * Assigned in onActivityCreated; login() assumes it is already set.
     */
    private IRewardLoginPresenter mPresenter;

    /**
     * Build link text opening the remote URL found under the given key
     */
    private void buildTextViewLinks(TextView textView, int textResId, String urlKey) {
        new TextViewHtmlNote()
            .setActivity(getActivity())
            .setTargetTextView(textView)
            .setInputString(getString(textResId))
            .supportPlainText()
            .setInputGivenUrl(RemoteStringsDAO.getString(urlKey))
            .setToolBarColor(getResources().getColor(R.color.hk_purple))
            .setTextViewHTML();
    }

    private void hideKeyboard() {
        if (getView() != null) {
            ((InputMethodManager) getActivity()
            .getSystemService(Context.INPUT_METHOD_SERVICE))
            .hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }
    @Override
    public String getAdobeScreenName()
    {
        return getString(R.string.ga_reward_u);
    }

    @Override
    protected String getTitleForActionBar() {
        return " " + getString(R.string.reward_login_title);
    }

    /**
     * Saving runs before the parent swaps children. saveToSharePref uses apply, which updates the
     * in-memory preferences at once, so anything that reads those keys right afterwards sees the
     * new member.
     */
    @Override
    public void logInSuccess(FetchMemberCoreReturn memberCoreReturn, String id) {
        //Save data
        mPresenter.saveData(memberCoreReturn, id);

        //Show layout which contains user info
        ((RewardParentFragment) getParentFragment()).showRewardChildFragment();
    }

    @Override
    public void login() {
        String account = mEdtAccount.getText().toString().trim();
        String password = mEdtPassword.getText().toString().trim();

        // Both fields are trimmed first, so whitespace-only input counts as empty. The account is
        // checked first, so when both are empty only the missing-id message shows and the
        // presenter is never called.
        if (TextUtils.isEmpty(account)) {
            Helper.showSnackBar(root, getString(R.string.validation_reward_missing_id));
            return;

        } else if (TextUtils.isEmpty(password)) {
            Helper.showSnackBar(root, getString(R.string.validation_reward_missing_password));
            return;
        }

        mPresenter.login(account, password);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //init Presenter
        mPresenter = new RewardLoginPresenter(this);

        setHasOptionsMenu(true);

        // Logs the page view each time onActivityCreated runs for this fragment.
        HKEAnalytics.getInstance().logViewPageEvent(HKEAnalyticsPage.REWARD_U, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rewards_login)
            login();
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_reward, menu);

        MenuItem item = menu.findItem(R.id.action_reward);
        View view = item.getActionView();
        TextView title = (TextView)view.findViewById(R.id.menu_word);
        title.setTextColor(getResources().getColor(R.color.reward_red));
        title.setText(R.string.rewards_signup);

        // An action view receives clicks itself rather than through the menu, so this listener
        // forwards them to onOptionsItemSelected to reach signUp.
        view.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            onOptionsItemSelected(item);
          }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    //Override to inflate the layout of this fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_rewards_login, container, false);
        mEdtAccount = (EditText) root.findViewById(R.id.edt_rewards_id);
        mEdtPassword = (EditText) root.findViewById(R.id.edt_rewards_password);
        // Any editor action on the password field, such as the keyboard's done key, submits
        // through login() and is reported as handled.
        mEdtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                login();
                return true;
            }
        });

        // setStateListAnimator exists only from API 21, so older devices keep the button's default
        // press behaviour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            root.findViewById(R.id.rewards_login).setStateListAnimator(AnimatorInflater.loadStateListAnimator(getContext(), R.animator.button_selector_animator));
        }

        root.findViewById(R.id.rewards_login).setOnClickListener(this);

        TextView linkPassword = (TextView) root.findViewById(R.id.rewards_forgot_password);
        TextView linkId = (TextView) root.findViewById(R.id.rewards_forgot_id);
        // The last argument is the remote strings key whose URL each link opens.
        buildTextViewLinks(linkPassword, R.string.rewards_forgot_password, "reward_u_forget_password");
        buildTextViewLinks(linkId, R.string.rewards_forgot_id, "reward_u_forget_id");
        return root;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_reward) {
            signUp();
        }

        return true;
    }

    @Override
    public void signUp() {
        // The sign-up URL comes from remote strings under reward_u_sign_up and opens in a custom
        // tab tinted hk_purple.
        String url = RemoteStringsDAO.getString("reward_u_sign_up");
        CustomTabActivityHelper.openCustomTab(
                getActivity(),
                url,
                getActivity().getResources().getColor(R.color.hk_purple)
        );
    }

    @Override
    public String getTMAAnalyticsPageName() { return null; }
}
