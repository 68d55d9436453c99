/*
 * Shows the signed-in user's profile in stacked passenger, passport and contact panels, and lets
 * the user save passenger details or log out. onCreateView keeps the inflater and detail
 * container, and onActivityCreated then creates the presenter and calls populateData. populateData
 * builds the panels before loadProfile runs, because the presenter calls showProfile straight away
 * and showProfile writes into those panels. The update button sends the passenger panel's
 * Companion through AccountUpdateProfileTask and goes back on success. Logout from the menu may
 * ask for confirmation during a booking, then has the presenter clear stored login data and sends
 * the parent fragment back to its MAIN child.
 */
package com.drarelio.android.fragments.ufp.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarelio.android.R;
import com.drarelio.android.activities.MainActivity;
import com.drarelio.android.async.ufp.AccountLoginListener;
import com.drarelio.android.async.ufp.AccountUpdateProfileTask;
import com.drarelio.android.booking.panel.PassportPanelBase;
import com.drarelio.android.dialog.TMADualButtonAlertDialog;
import com.drarelio.android.eventbus.BusProvider;
import com.drarelio.android.eventbus.RestartBookingEvent;
import com.drarelio.android.eventbus.UpdateSiginNameEvent;
import com.drarelio.android.fragments.BaseFragment;
import com.drarelio.android.fragments.ufp.UFlyParentFragment;
import com.drarelio.android.fragments.ufp.detail.panel.UFlyProfileContactPanel;
import com.drarelio.android.fragments.ufp.detail.panel.UFlyProfilePaxPanel;
import com.drarelio.android.fragments.ufp.model.UserCredentials;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.models.HkeUser;
import com.drarelio.android.models.json.Companion;
import com.drarelio.android.models.ufly.UFlyProfile;
import shared.analytics.core.tracking.AnalyticsTracker;


public class UFlyProfileFragment extends BaseFragment implements View.OnClickListener,
        IUFlyProfileView {

	private LayoutInflater mInflater;
	private ViewGroup mContainer;
	private PassportPanelBase mPassportPanel;
	private UFlyProfilePaxPanel mPaxPanel;
	private UFlyProfileContactPanel mContactPanel;
    private View root;
	private UFlyProfile profile;

	/**
	 * Inflated with attachToRoot false and then appended, so each call adds one spacer at the
	 * current end of the container.
	 */
	private void addSpaceView() {
		View spaceView = mInflater.inflate(R.layout.space_view, mContainer, false);
		mContainer.addView(spaceView);
	}

	/**
	 * Each panel gets the same container, with spacers added between them in the order passenger,
	 * passport, contact. This needs mInflater and mContainer, which onCreateView sets.
	 */
	private void createPanels() {
		mPaxPanel = new UFlyProfilePaxPanel(this, mInflater, mContainer);
		addSpaceView();
		mPassportPanel = new PassportPanelBase(this, mInflater, mContainer);
		addSpaceView();
		mContactPanel = new UFlyProfileContactPanel(this, mInflater, mContainer);
	}

    /**
     * Created in onActivityCreated, so it is null until that callback runs.
     */
    private UFlyProfilePresenter mPresenter;

	/**
	 * Must run after onCreateView, because getView() and the panels depend on the inflated root.
	 */
	private void populateData() {
		createPanels();
		mPresenter.loadProfile();
        View btnUpdate = getView().findViewById(R.id.btn_update_profile);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// Only complete input is sent. Otherwise a snackbar is shown and nothing is
				// submitted.
				if (mPaxPanel.isInputValid()) {
					Companion profile = mPaxPanel.getProfile();
					// Every update sent from this screen carries the profile ID "-1".
					profile.setProfileID("-1");
					new AccountUpdateProfileTask((MainActivity) getActivity(),
							profile, new AccountLoginListener() {
						@Override
						public void onSuccess(HkeUser hkeUser) {
							// On success the screen is popped by simulating a back press.
							getActivity().onBackPressed();
						}

						// onError and onExpired are empty, so a failed or expired request leaves
						// the screen as it is with no message.
						@Override
						public void onError() {
						}

						@Override
						public void onExpired() {
						}
					}).execute();
				} else {
					Helper.showSnackBar(root, getResources().getString(R.string.validation_input_invalid));
				}

            }
        });
	}

	@Override
	public void logout() {
		showConfirmation();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
        mPresenter = new UFlyProfilePresenter(this);
		populateData();
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			default:
				break;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_ufp_profile, menu);

		// The item uses a custom action view whose clicks do not reach onOptionsItemSelected by
		// themselves, so this listener forwards the item there.
		final MenuItem item = menu.findItem(R.id.action_ufp_logout);
		View menuItem = item.getActionView();
		TextView txtMenuItem = ((TextView) menuItem.findViewById(R.id.menu_word));
		txtMenuItem.setText(R.string.ufp_logout);
		menuItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onOptionsItemSelected(item);
			}
		});
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// inflate the layout
        root = inflater.inflate(R.layout.ufp_profile, container, false);
		mContainer = (ViewGroup) root.findViewById(R.id.ufp_profile_detail_container);
		mInflater = inflater;

		setHasOptionsMenu(true);
		return root;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Routes the logout menu item to the confirmation flow and marks the event as handled.
		case R.id.action_ufp_logout:
			logout();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * The presenter clears credentials and the stored user first. Then a null sign-in name is
	 * posted, the analytics user id is emptied, and the parent is switched to its MAIN child. The
	 * cast throws if the parent is not a UFlyParentFragment.
	 */
	private void proceedLogout() {
        mPresenter.logout(getContext());

		BusProvider.getInstance().post(new UpdateSiginNameEvent(null));
		AnalyticsTracker.getInstance().setUserId("");
        ((UFlyParentFragment) getParentFragment()).showChildFragment(UserCredentials.LocalType.MAIN);
        
        // The snackbar appears only while the activity exists and is not finishing, and it is
        // anchored to the activity content view instead of this fragment's root.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Helper.showSnackBar(getActivity().findViewById(android.R.id.content), getString(R.string.ufp_logout_message));
        }
	}

    
    /**
     * A null date hides the expiry view. Otherwise the date is put into the ufp_profile_expiry
     * string resource.
     */
    public void showExpiryDate(String expiryDate) {
        if (expiryDate != null) {
            String expiryString = getString(R.string.ufp_profile_expiry, expiryDate);
            TextView expiryDateTextView = (TextView) mContainer.findViewById(R.id.ufp_profile_expiry_date);
            expiryDateTextView.setText(expiryString);
        } else {
            mContainer.findViewById(R.id.ufp_profile_expiry_date).setVisibility(View.GONE);
        }
    }
    
    /**
	 * Show dialog confirmation.
	 */
	private void showConfirmation() {
		// During a booking, the right button logs out and then posts RestartBookingEvent, and the
		// left button just closes the dialog. Outside a booking, logout happens at once.
		if (((MainActivity) getActivity()).isDuringBooking()) {
			TMADualButtonAlertDialog dueDialog = new TMADualButtonAlertDialog(
					getActivity(), getString(R.string.app_name),
					getString(R.string.cancel_current_booking_description),
					getString(R.string.cancel_current_booking_cancel),
					getString(R.string.cancel_current_booking_ok), null);
			dueDialog
					.setOnDualDialogButtonListener(new TMADualButtonAlertDialog.OnDualButtonDialogClickedListener() {

						@Override
						public void onLeftClicked() {
							// Do nothing.
						}

						@Override
						public void onRightClicked() {
							proceedLogout();

							// Restart booking.
							BusProvider.getInstance()
									.post(new RestartBookingEvent());
						}
					});
			dueDialog.show();
		} else {
			proceedLogout();
		}
	}

	@Override
	public void showProfile(UFlyProfile profile) {
		// The profile is stored even when it is null. In that case no panel is updated.
		this.profile = profile;
		if (profile != null) {
            // Only UFLY-type profiles show an expiry date. Every other type hides the expiry view.
            if (profile.type != UserCredentials.LocalType.UFLY) {
                showExpiryDate(null);

            } else {
                showExpiryDate(profile.expirationDate);
            }

			mPaxPanel.populateFromModel(profile);

			mContactPanel.populateFromModel(profile);
			mPassportPanel.populateFromModel(profile);
            // The passport panel is made read-only after every populate.
            mPassportPanel.disableEditing();

            // Name fields are locked only when the social account list contains "AM". A null list
            // leaves them editable.
            if (profile.socialAccounts != null && profile.socialAccounts.contains("AM")) {
                mPaxPanel.disableEditName();
            }
		}
	}

	@Override
	protected String getTitleForActionBar() {
		return getString(R.string.profile_update);
	}

	@Override
	public String getAdobeScreenName() {
		return getString(R.string.ga_ufp_profile);
	}

	@Override
	public String getTMAAnalyticsPageName() {
		// A fixed page name, unlike the other two names, which come from string resources.
		return "ufly_profile_view";
	}


}
