/*
 * Runs the payment step of a booking flow: onCreateView builds the price, Google Pay, card,
 * voucher, Alipay, UnionPay, WeChat Pay, contact and terms panels, and onActivityCreated then
 * fills them from the BookingSession's booking and cart helper. Each payment-group click selects
 * its own panel, deselects the other five, writes a method code into the session and starts
 * UpdateCartHelperTask, whose callback refreshes every header price. The Next button validates the
 * contact, terms, insurance and card form; in a booking flow it saves the contact through
 * UpdateContactTask before processPayment runs. processPayment hands off to Google Pay (the result
 * comes back in onActivityResult), to Alipay, UnionPay or WeChat Pay after an optional captcha, or
 * to the Cardinal 3-D Secure card task. Saved profiles come from a CursorLoader restarted on every
 * resume, and WeChat Pay results arrive on the event bus, which is registered only between onStart
 * and onStop.
 */
package com.drarelio.android.fragments.booking.payment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.drarelio.android.HKApplication;
import com.drarelio.android.R;
import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.async.booking.cart.OnCartHelperReadyListener;
import com.drarelio.android.async.booking.cart.UpdateCartHelperTask;
import com.drarelio.android.async.booking.payment.alipay.AlipaySDKPayTask;
import com.drarelio.android.async.booking.payment.captcha.FetchCaptchaConfigsTask;
import com.drarelio.android.async.booking.payment.contact.UpdateContactTask;
import com.drarelio.android.async.booking.payment.creditcard.CardinalTDSTask;
import com.drarelio.android.async.booking.payment.googlepay.GooglePayAddPaymentTask;
import com.drarelio.android.async.booking.payment.googlepay.models.GooglePayPaymentData;
import com.drarelio.android.async.booking.payment.unionpay.UnionPayTask;
import com.drarelio.android.async.booking.payment.wechat.WeChatPayCreateTask;
import com.drarelio.android.async.booking.payment.wechat.WeChatPayResultTask;
import com.drarelio.android.booking.helper.cart.ShoppingCartHelper;
import com.drarelio.android.booking.helper.general.BookingHelper;
import com.drarelio.android.booking.helper.mcp.MCPHelper;
import com.drarelio.android.booking.helper.mmb.OTAHelper;
import com.drarelio.android.booking.helper.payment.alipay.AlipayHelper;
import com.drarelio.android.booking.helper.payment.creditcard.CreditCardHelper;
import com.drarelio.android.booking.helper.payment.unionpay.UnionPayHelper;
import com.drarelio.android.booking.helper.payment.voucher.VoucherHelper;
import com.drarelio.android.booking.helper.payment.wechat.WeChatPayHelper;
import com.drarelio.android.booking.models.EBookingState;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.booking.models.passenger.LocContact;
import com.drarelio.android.booking.panel.ContactPanelBase;
import com.drarelio.android.database.TableProfilesHelper;
import com.drarelio.android.database.Tables;
import com.drarelio.android.dependencies.helper.InsuranceHelperJapan;
import com.drarelio.android.dependencies.helper.SMSHelper;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.dialog.TMAAlertDialog;
import com.drarelio.android.eventbus.BusProvider;
import com.drarelio.android.eventbus.wechatpay.WeChatPayEvent;
import com.drarelio.android.fragments.booking.flow.BaseBookingStepFragment;
import com.drarelio.android.fragments.booking.flow.BookingFlowFragment;
import com.drarelio.android.fragments.booking.payment.captcha.CaptchaDialogFragment;
import com.drarelio.android.fragments.booking.payment.captcha.CaptchaResultListener;
import com.drarelio.android.fragments.booking.payment.panel.AlipayPanel;
import com.drarelio.android.fragments.booking.payment.panel.CreditCardPanel;
import com.drarelio.android.fragments.booking.payment.panel.GooglePayPanel;
import com.drarelio.android.fragments.booking.payment.panel.PaymentInsurancePanel;
import com.drarelio.android.fragments.booking.payment.panel.PaymentPricePanel;
import com.drarelio.android.fragments.booking.payment.panel.PaymentTermsPanel;
import com.drarelio.android.fragments.booking.payment.panel.UnionPayPanel;
import com.drarelio.android.fragments.booking.payment.panel.VoucherPanel;
import com.drarelio.android.fragments.booking.payment.panel.WeChatPayPanel;
import com.drarelio.android.fragments.ufp.UserHelper;
import com.drarelio.android.fragments.ufp.UserSession;
import com.drarelio.android.helper.CardScannerHelper;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.helper.locale.LocaleHelper;
import com.drarelio.android.models.CodeName;
import com.drarelio.android.models.Environment;
import com.drarelio.android.models.HkeProfile;
import com.drarelio.android.models.HkeTmaUser;
import com.drarelio.android.models.Language;
import com.drarelio.android.utils.analytics.HKEAnalytics;
import com.drarelio.android.utils.analytics.HKEAnalyticsPage;
import com.drarelio.android.utils.analytics.KeyValuePair;
import com.drarelio.android.utils.analytics.KeyValuePairList;
import com.drarelio.android.utils.analyticsimplementation.TMAAnalyticsBoxeverMapping;
import com.drarelio.android.utils.boxever.Boxever;
import com.drarelio.android.utils.payment.GooglePayHelper;
import com.drarelio.android.widgets.booking.BookingControls;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.BookingName;

import com.cardinalcommerce.cardinalmobilesdk.Cardinal;
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalEnvironment;
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalRenderType;
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalUiType;
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalConfigurationParameters;
import com.cardinalcommerce.shared.userinterfaces.UiCustomization;
import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentFragment extends BaseBookingStepFragment implements LoaderManager.LoaderCallbacks<Cursor>, ContactPanelBase.OnCheckboxListener {

	/**
	 * Loader id for the saved-profiles cursor; onCreateLoader returns null for any other id and
	 * onLoadFinished ignores it.
	 */
	private static final int LOADER_ID_CONTACTS = 2002;
	/**
	 * Read from the session in onActivityCreated and read again after a voucher is fetched or
	 * removed, so the panels see the booking as the voucher call left it.
	 */
	private Booking mBooking;

	private ViewGroup mContainer;
	private PaymentPricePanel mPricePanel;
	private CreditCardPanel mCardPanel;
	private VoucherPanel mVoucherPanel;
	private AlipayPanel mAlipayPanel;
	private UnionPayPanel mUnionPayPanel;
	private WeChatPayPanel mWeChatPanel;

	private PaymentTermsPanel mTermsPanel;
	/**
	 * Maps a profile row id to its contact; key -1 holds the logged-in user's own details; it is
	 * rebuilt on every cursor load, and the prefill listener looks up the chosen id here.
	 */
	private Map<Long, LocContact> mContactList;
	private ContactPanelBase mContactPanel;

	/**
	 * Latest cart totals; first taken from the session and then replaced each time
	 * UpdateCartHelperTask reports back; updatePanelHeaderPrice reads its total and balanceDue.
	 */
	private ShoppingCartHelper mCartHelper;
	/**
	 * onResume restarts the contacts loader every time, so this flag limits auto-filling the
	 * contact panel with the user's details to the first load; later loads would otherwise
	 * overwrite what the user has typed.
	 */
	private boolean flagHaveLoaded = false;

	private PaymentInsurancePanel mInsurancePanel;
	private GooglePayPanel mGooglePayPanel;
	/**
	 * Created only when Google Play services are available; otherwise it stays null, the Google
	 * Pay panel is hidden and the card panel is selected instead.
	 */
	private PaymentsClient mPaymentsClient;

	/**
	 * Only a BookingFlowFragment gets a contact panel; in other flows mContactPanel stays null and
	 * validateContactPanel and onPayClick skip the contact step.
	 */
	private void addContactPanel(LayoutInflater inflater) {
		if (getFlowFragment() instanceof BookingFlowFragment) {
			// extra space
			View v = inflater.inflate(R.layout.space_view, mContainer, false);
			// Inserts four slots before the end; for example, with 10 children the space view
			// lands at index 6, the count becomes 11, and the contact panel below gets index 11 -
			// 4 = 7, directly after the space.
			mContainer.addView(v, mContainer.getChildCount() - 4);

			mContactPanel = new ContactPanelBase(this, inflater, mContainer, mContainer.getChildCount() - 4, getBookingSession(), InsuranceHelperJapan.isJapanInsuranceSelected(getBookingSession()));
			mContactPanel.setSMSCheckBoxText(getBookingSession());

			mContactPanel.setOnCheckboxListener(this);
			mContactPanel.setOnContactPrefillListener(new ContactPanelBase.OnContactPrefillListener() {

				@Override
				public void onContactPrefill(long id) {
					// The id comes from the prefill list built in showContactsFromCursor, where -1
					// stands for the logged-in user.
					mContactPanel.populateFromModel(mContactList.get(id));
				}
			});
			// The SMS listener needs mContactPanel to exist; onActivityCreated calls initSMSPanel
			// again later.
			initSMSPanel();
		}
	}

	private void addInsurancePanel(LayoutInflater inflater) {
		if (getFlowFragment() instanceof BookingFlowFragment) {
			// Left null outside the booking flow, and onPayClick treats a null insurance panel as
			// valid.
			mInsurancePanel = new PaymentInsurancePanel(inflater, mContainer, this);
		}
	}

	/**
	 * The token is null when no captcha config was loaded; the first selected panel among Alipay,
	 * UnionPay and WeChat Pay decides which task runs, and nothing runs if none of them is
	 * selected.
	 */
	private void executeRedirectPaymentTask(String token) {
		if (mAlipayPanel != null && mAlipayPanel.isSelected()) {
			trackAddPaymentInfo("Alipay", null);
			new AlipaySDKPayTask(getFlowFragment(), token).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else if (mUnionPayPanel != null && mUnionPayPanel.isSelected()) {
			trackAddPaymentInfo("UnionPay", null);
			new UnionPayTask(getFlowFragment(), token).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else if (mWeChatPanel != null && mWeChatPanel.isSelected()) {
			trackAddPaymentInfo("WechatPay", null);
			new WeChatPayCreateTask(getFlowFragment(), token).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Falls back to the unnamed-profile string only when both names are blank after trimming;
	 * otherwise the raw names are joined, so "Ann" and "" give "Ann " with a trailing space.
	 */
	private String getDisplayName(String firstName, String lastName) {
		String displayName;
		if (firstName.trim().length() == 0 && lastName.trim().length() == 0) {
			displayName = getString(R.string.profile_list_unnamed_profile);
		} else {
			displayName = firstName + " " + lastName;
		}
		return displayName;
	}

	/**
	 * Reached from onActivityResult on RESULT_OK; GooglePayAddPaymentTask takes the Google Pay
	 * result from there.
	 */
	private void handlePaymentSuccess(PaymentData paymentData) {

		trackAddPaymentInfo("GooglePay", null);
		new GooglePayAddPaymentTask(getFlowFragment(), paymentData).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void initAlipayPanel() {
		BookingSession session = getBookingSession();
		if (session == null) return;

		FlowType flowType = session.getFlowType();
		String promoCode = mBooking.getPromoCode();
		// Applicability depends on the booking currency, the promo code, the flow type and the
		// session.
		boolean applicable = AlipayHelper.isAlipayApplicable(mBooking.getCurrencyCode(), promoCode, flowType, getBookingSession());

		if (mAlipayPanel != null && mBooking != null) {
			mAlipayPanel.setApplicable(applicable);
			mAlipayPanel.setVisibility(applicable);
		}
	}

	/**
	 * The card type can change the price, so the listener recalculates the cart; the panel is
	 * hidden when the promo code rules out card payment.
	 */
	private void initCreditCardPanel() {
		if (mCardPanel != null && mBooking != null) {
			// set payment method listener, we update price after payment method changed
			mCardPanel.SetOnPaymentMethodChangedListener(new CreditCardPanel.OnPaymentMethodChangedListener() {
				@Override
				public void onPaymentMethodChanged() {
					updatePrice();
				}
			});
			mCardPanel.setCurrency(mBooking.getCurrencyCode());
			// credit card
			if (!CreditCardHelper.isApplicable(mBooking.getPromoCode()))
				mCardPanel.setVisibility(View.GONE);
		}

    }

	/**
	 * Receives the isReadyToPay result and also sets the default selection: Google Pay when it is
	 * ready, otherwise the credit card.
	 */
	private void initGooglePayPanel(boolean applicable) {
		if (mGooglePayPanel != null && mBooking != null) {
			mGooglePayPanel.setApplicable(applicable);
			mGooglePayPanel.setVisibility(applicable);
		}

		// If the panel is not applicable, then should select credit card panel by default
		if (applicable) onGooglePayClicked();
		else onCreditCardClicked();
	}

	/**
	 * Needs mCartHelper, which onActivityCreated sets just before calling this; the whole panel is
	 * hidden when OTAHelper.isHidden holds for this booking and flow type.
	 */
	private void initPricePanel() {
		mPricePanel.initContentLayout(mCartHelper);
		if (OTAHelper.isHidden(mBooking, getBookingSession().getFlowType())) {
			mPricePanel.setVisibility(View.GONE);
		}
	}

	/**
	 * The country-code listener is attached only when the SMS fee shows SMS is available; after
	 * that, every country-code change rechecks SMS availability for the new prefix.
	 */
	private void initSMSPanel() {
		BookingSession session = getBookingSession();
		if (session == null) return;

		if (SMSHelper.isSMSAvailable(session.smsPassengerFee)) {
            mContactPanel.setOnCountryCodeUpdatedListener(new ContactPanelBase.OnCountryCodeUpdatedListener() {
                @Override
                public void onCountryCodeUpdated(String countryCode, String dialPrefix) {
                    mContactPanel.checkSMSAvailability(getBookingSession(), countryCode, dialPrefix);
                }
            });
        }
    }

	private void initUnionPayPanel() {
		BookingSession session = getBookingSession();
		if (session == null) return;

		FlowType flowType = session.getFlowType();
		String promoCode = mBooking.getPromoCode();
		// Same inputs as the Alipay check apart from the currency, which is not passed here.
		boolean applicable = UnionPayHelper.isApplicable(flowType, promoCode, getBookingSession());

		if (mUnionPayPanel != null && mBooking != null) {
			mUnionPayPanel.setApplicable(applicable);
			mUnionPayPanel.setVisibility(applicable);
		}
	}

	/**
	 * The voucher listener is registered only when vouchers apply. Fetching or removing a voucher
	 * changes the booking, so both callbacks read the booking again, recalculate the price and
	 * refresh the voucher list; true marks the initial fill.
	 */
	private void initVoucherPanel() {
		boolean isVoucherApplicable = VoucherHelper.isVoucherApplicable(getBookingSession().getFlowType(), mBooking.getPromoCode(), getBookingSession());
		if (mVoucherPanel != null && mBooking != null && isVoucherApplicable) {
            // set payment method listener, we update price after payment method changed
            mVoucherPanel.setOnVoucherChangedListener(new VoucherPanel.OnVoucherChangedListener() {
                @Override
                public void onVoucherFetched() {
                    mBooking = getBookingSession().getBooking();
                    updatePrice();
                    updateVoucherPanel(false);

                    trackAddPaymentInfo("Voucher", null);
                }

                @Override
                public void onVoucherRemoved() {
                    mBooking = getBookingSession().getBooking();
                    updatePrice();
                    updateVoucherPanel(false);
                }
            });
            mVoucherPanel.setVisibility(mBooking.getCurrencyCode());
            updateVoucherPanel(true);
        }
    }

	private void initWeChatPayPanel() {
		BookingSession session = getBookingSession();
		if (session == null) return;

		FlowType flowType = session.getFlowType();
		String promoCode = mBooking.getPromoCode();
		boolean applicable = WeChatPayHelper.isApplicable(flowType, promoCode, getBookingSession());

		if (mWeChatPanel != null && mBooking != null) {
			mWeChatPanel.setApplicable(applicable);
			mWeChatPanel.setVisibility(applicable);
		}
	}

	/**
	 * An address is needed when UnionPay or Japan insurance is selected; the result goes to
	 * UpdateContactTask.
	 */
	private boolean isAddressRequired() {
		boolean ret = false;

		if (mUnionPayPanel != null && mUnionPayPanel.isSelected()) {
			ret = true;
		}
		if (InsuranceHelperJapan.isJapanInsuranceSelected(getBookingSession())) {
			ret = true;
		}

		return ret;
	}

	/**
	 * Does nothing only when the card is already selected and the session already holds "PFCC"; it
	 * is also the default when Google Pay is unavailable or its readiness check fails.
	 */
	private void onCreditCardClicked() {
		if (!mCardPanel.isSelected() || !"PFCC".equals(getBookingSession().selectedPaymentMethod)) {
			mCardPanel.setSelected(true, true);
			mVoucherPanel.setSelected(false, true);
			mAlipayPanel.setSelected(false, false);
			mUnionPayPanel.setSelected(false, false);
			mWeChatPanel.setSelected(false, false);
			mGooglePayPanel.setSelected(false, false);

			getBookingSession().selectedPaymentMethod = "PFCC";
			updatePrice();
		}
	}

	/**
	 * The guard checks only whether the Google Pay panel is selected, not the session's method
	 * code.
	 */
	private void onGooglePayClicked() {
		if (!mGooglePayPanel.isSelected()) {
			mCardPanel.setSelected(false, false);
			mVoucherPanel.setSelected(false, true);
			mAlipayPanel.setSelected(false, false);
			mUnionPayPanel.setSelected(false, false);
			mWeChatPanel.setSelected(false, false);
			mGooglePayPanel.setSelected(true, true);

			getBookingSession().selectedPaymentMethod = "PFCC";
			updatePrice();
		}
	}

	/**
	 * Disables Alipay, UnionPay and WeChat Pay while a voucher is applied to the payment and
	 * enables them again once none remains; panels that are not applicable are left alone.
	 */
	private void onVoucherItemUpdated() {
        if (mAlipayPanel != null && mAlipayPanel.isApplicable()) {
            mAlipayPanel.isEnable(!mVoucherPanel.hasVoucherInPayment());
        }
        if (mUnionPayPanel != null && mUnionPayPanel.isApplicable()) {
            mUnionPayPanel.isEnable(!mVoucherPanel.hasVoucherInPayment());
        }
		if (mWeChatPanel != null && mWeChatPanel.isApplicable()) {
			mWeChatPanel.isEnable(!mVoucherPanel.hasVoucherInPayment());
		}
	}

	/**
	 * Uses only the first booking contact; with no contact panel or no contacts, the panel keeps
	 * its current values.
	 */
	private void populateContactFromModel() {
		if (mContactPanel != null) {
			if (mBooking != null && mBooking.getBookingContacts() != null && mBooking.getBookingContacts().size() > 0) {
				LocContact contactModel = new LocContact();
				// only populate the first one because we only need one contact only
				contactModel.populateFromBookingContact(mBooking.getBookingContacts().get(0));

				mContactPanel.populateFromModel(contactModel);
			}
		}
	}

	/**
	 * If either the request JSON or the parsed request is null, it returns without choosing any
	 * default panel. The listener is tied to the activity, so the Tasks API drops it if the
	 * activity stops first.
	 */
	private void possiblyShowGooglePayButton() {

		JSONObject isReadyToPayJson = GooglePayHelper.Companion.getIsReadyToPayRequest();
		if (isReadyToPayJson == null) { return; }
		IsReadyToPayRequest request = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString());
		if (request == null) { return; }

		// The call to isReadyToPay is asynchronous and returns a Task. We need to provide an
		// OnCompleteListener to be triggered when the result of the call is known.
		Task<Boolean> task = mPaymentsClient.isReadyToPay(request);
		task.addOnCompleteListener(
				getActivity(),
				new OnCompleteListener<Boolean>() {
					@Override
					public void onComplete(@NonNull Task<Boolean> task) {
						if (task.isSuccessful()) {
							setGooglePayAvailable(task.getResult());
						} else {
							// Unable to run task, handle the error.
							onCreditCardClicked();
							Log.w("isReadyToPay failed", task.getException());
						}
					}
				});
	}

	/**
	 * Copies only the email and phone from the user's profile; a prefix gets "+" only when the
	 * split returns one, so a split of "44" and a number gives the prefix "+44".
	 */
	private void prefillUFPData(LocContact contact) {
		HkeProfile profile = UserHelper.getTMAProfile(UserSession.user.getTmaUser());
		if (profile != null) {
			contact.email = profile.getEmail();
			String[] mobilePhone = BookingHelper.splitPrefixAndPhoneToArray(profile.getHomePhone());
			if (mobilePhone[0] != null) {
				contact.phonePrefix = "+" + mobilePhone[0];
			}
			contact.phone = mobilePhone[1];
		}
	}

	/**
	 * Tries Google Pay first, then Alipay or UnionPay (&& binds tighter than ||), then WeChat Pay;
	 * any other selection goes to the card branch and the Cardinal 3-D Secure task.
	 */
	private void processPayment() {
		if (mGooglePayPanel != null && mGooglePayPanel.isSelected()) {
		    payWithGooglePay();
        } else if (mAlipayPanel != null && mAlipayPanel.isSelected() ||
			mUnionPayPanel != null && mUnionPayPanel.isSelected()) {
			processRedirectPayment();
		} else if (mWeChatPanel != null && mWeChatPanel.isSelected()) {
			IWXAPI weChatAPI = WXAPIFactory.createWXAPI(getActivity(), null);
			// Without the WeChat app, only an error dialog is shown and no payment request is
			// sent.
			if (!weChatAPI.isWXAppInstalled()) {
				TMAAlertDialog dialog = new TMAAlertDialog(getActivity(),
						"",
						getString(R.string.payment_wechat_pay_error_app_not_install),
						null);
				dialog.show();
			} else {
				// sending wechat pay request
				processRedirectPayment();
			}
		} else {
			trackBoxeverSMS();
			trackAddPaymentInfo("CreditCard", mCardPanel.getPaymentForm().methodCode);
			new CardinalTDSTask(getFlowFragment(), mCardPanel.getPaymentForm())
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Logs the SMS event, then fetches the captcha config. With a config, the payment starts only
	 * after the captcha dialog reports success with a token; without one, it starts at once with a
	 * null token.
	 */
	private void processRedirectPayment() {
		trackBoxeverSMS();
		new FetchCaptchaConfigsTask(getFlowFragment(), new FetchCaptchaConfigsTask.OnCaptchaConfigsLoaded() {
			@Override
			public void onCaptchaConfigs(boolean configLoaded) {
				if (configLoaded) {
					CaptchaDialogFragment.ShowDialog(getFlowFragment(), new CaptchaResultListener() {
						@Override
						public void onSuccess(String token) {
							executeRedirectPaymentTask(token);
						}
					});
				} else {
					executeRedirectPaymentTask(null);
				}
			}
		}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void setGooglePayAvailable(boolean result) {
		initGooglePayPanel(result);
	}

	/**
	 * Configures the Cardinal SDK singleton before any CardinalTDSTask can run: staging for the
	 * TEST environment and production otherwise, all five challenge render types, both UI types
	 * and default UI customization.
	 */
	private void setupCardinal() {
		CardinalConfigurationParameters cardinalConfig = new CardinalConfigurationParameters();

		if (HKApplication.ENV == Environment.TEST) {
			cardinalConfig.setEnvironment(CardinalEnvironment.STAGING);
		} else {
			cardinalConfig.setEnvironment(CardinalEnvironment.PRODUCTION);
		}
		cardinalConfig.setRequestTimeout(8000);
		cardinalConfig.setChallengeTimeout(5);

		JSONArray renderTypes = new JSONArray();
		renderTypes.put(CardinalRenderType.OTP);
		renderTypes.put(CardinalRenderType.SINGLE_SELECT);
		renderTypes.put(CardinalRenderType.MULTI_SELECT);
		renderTypes.put(CardinalRenderType.OOB);
		renderTypes.put(CardinalRenderType.HTML);
		cardinalConfig.setRenderType(renderTypes);
		cardinalConfig.setUiType(CardinalUiType.BOTH);

		cardinalConfig.setUiCustomization(new UiCustomization());

		Cardinal.getInstance().configure(getActivity().getApplicationContext(), cardinalConfig);
	}

	/**
	 * Resets mContactList every time, but fills it and the prefill list only when the cursor has
	 * rows and the contact panel exists. When a user is logged in, the first entry (id -1) is
	 * built from the user and their first profile, and only rows marked as login companions are
	 * added; with no logged-in user, every row is added.
	 */
	private void showContactsFromCursor(Cursor cursor) {
		List<CodeName> names = new ArrayList<>();
		mContactList = new HashMap<>();
		if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst() && mContactPanel != null) {
			TableProfilesHelper helper = new TableProfilesHelper();
            if (UserHelper.getTMAUser() != null) {
                LocContact contact = new LocContact();
                HkeTmaUser user = UserHelper.getTMAUser().getTmaUser();

                contact.title = user.getTitle();
                contact.lastName = user.getLastName();
                contact.firstName = user.getFirstName();

                String[] mobilePhone = BookingHelper.splitPrefixAndPhoneToArray(user.getProfiles().get(0).getHomePhone());
                contact.email = user.getProfiles().get(0).getEmail();
                if (mobilePhone[0] != null) {
                    contact.phonePrefix = "+" + mobilePhone[0];
                }
                contact.phone = mobilePhone[1];
				String displayName = getDisplayName(contact.firstName, contact.lastName);
                names.add(new CodeName(String.valueOf(-1), displayName));
                mContactList.put((long)-1, contact);

                // Auto-fills the contact panel only on the first load, and only when the first
                // passenger's first name and last name match the user's; the profile email and
                // phone are added only for a valid user whose email and phone are both empty.
                if (mBooking != null && mBooking.getPassengers().size() > 0 && !flagHaveLoaded) {
                	BookingName bookingName = mBooking.getPassengers().get(0).getNames().get(0);
                    if (bookingName != null && bookingName.getFirstName().equals(contact.firstName) && bookingName.getLastName().equals(contact.lastName)) {
                        if (UserHelper.isValidUser() && TextUtils.isEmpty(contact.email) && TextUtils.isEmpty(contact.phone))
                        	prefillUFPData(contact);

                        mContactPanel.populateFromModel(contact);
                    }

                    // Set even when the names don't match, so later loads never auto-fill.
                    flagHaveLoaded = true;
                }
            }

			do {
				LocContact contactModel = helper.getContactModelFromCursor(cursor);
                if (UserHelper.getTMAUser() == null || contactModel.isLoginCompanion) {
                    String displayName = getDisplayName(contactModel.firstName, contactModel.lastName);

                    names.add(new CodeName(String.valueOf(contactModel.rowId), displayName));
                    mContactList.put(contactModel.rowId, contactModel);
                }
			} while (cursor.moveToNext());

			mContactPanel.setPrefillItems(names);
		}
	}

	/**
	 * Booking and check-in have their own screen names; every other flow, and a null session, gets
	 * the MMB name.
	 */
	@Override
	public String getAdobeScreenName() {
		if (getBookingSession() != null && getBookingSession().getFlowType() == FlowType.BOOKING) {
			return getString(R.string.ga_payment);
		} else if (getBookingSession() != null && getBookingSession().getFlowType() == FlowType.CHECKIN) {
			return getString(R.string.ga_checkin_payment);
		} else {
			return getString(R.string.ga_mmb_payment);
		}
	}

	public Booking getBooking() {
		return mBooking;
	}

	/**
	 * Null when there is no cart helper or no balance due yet.
	 */
	public BigDecimal getCurrentBalanceDue() {
		return mCartHelper != null && mCartHelper.balanceDue != null ? mCartHelper.balanceDue.getAmount() : null;
	}

	@Override
	public String getTMAAnalyticsPageName() {
		return HKEAnalyticsPage.PAYMENT.name();
	}

	@Override
	protected String getTitleForActionBar() {
		return getString(R.string.payment_payment_details);
	}

	/**
	 * Only logs the Google Pay status code; the selection and the screen stay as they are.
	 */
	public void handleError(int statusCode) {
		Log.w("loadPaymentData failed",
				String.format("Error code: %d", statusCode));
	}

	/**
	 * Otto delivers this only while the fragment is registered (onStart to onStop); it is ignored
	 * once the activity is gone or finishing, and otherwise the WeChat error code goes to the
	 * result task.
	 */
	@Subscribe
	public void handleWeChatPayEvent(final WeChatPayEvent event) {
		if (event != null && getActivity() != null && !getActivity().isFinishing()) {
			new WeChatPayResultTask(getFlowFragment(), event.getErrorCode()).execute();
		}
	}

	/**
	 * Runs after onCreateView, so every panel exists. Cardinal is set up first so the card task
	 * can use it; the price panel needs mCartHelper, so the helper is set before it; header prices
	 * are filled last, once all panels are ready. An invalid session restarts the booking.
	 */
	@Override
	public void onActivityCreated(Bundle state) {
		super.onActivityCreated(state);
		if (isValidState()) {
			setupCardinal();
			BookingSession session = getBookingSession();
			mBooking = session.getBooking();
			mCartHelper = session.getCartHelper();

			initPricePanel();
			initCreditCardPanel();
			initVoucherPanel();
			initAlipayPanel();
			initUnionPayPanel();
			initWeChatPayPanel();
			populateContactFromModel();
			initSMSPanel();
			updatePanelHeaderPrice();
		} else {
			super.restartBooking();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

		// The card-scan request code is handled on its own; every other request code is treated as
		// a Google Pay result.
		if (requestCode == CardScannerHelper.MY_SCAN_REQUEST_CODE) {
			// Card Scanner Result
			mCardPanel.loadCardDataFromCamScan(data);
		} else {
			// Google Pay Result
			switch (resultCode) {
				case Activity.RESULT_OK:
					PaymentData paymentData = PaymentData.getFromIntent(data);
					handlePaymentSuccess(paymentData);

					GooglePayPaymentData googlePayPaymentData = new com.google.gson.Gson().fromJson(paymentData.toJson(), GooglePayPaymentData.class);
					break;
				case Activity.RESULT_CANCELED:
					break;
				// Google Pay failures come back with this result code, and the status is read from
				// the intent.
				case AutoResolveHelper.RESULT_ERROR:
					Status status = AutoResolveHelper.getStatusFromIntent(data);
					handleError(status.getStatusCode());
					break;
			}
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		switch (id) {
			case LOADER_ID_CONTACTS:
				// Queries the whole profiles table, with no projection, filter or sort order.
				return new CursorLoader(getActivity(), Tables.Profiles.CONTENT_URI, null, null, null, null);
		}
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v;
		// Simplified Chinese gets its own layout; every other language uses the default layout.
		Language language = new LocaleHelper().readLanguage(requireContext());
		if (language == Language.ZHCN) {
		    v = inflater.inflate(R.layout.booking_fragment_payment_with_logos_sc, container, false);
        } else {
            v = inflater.inflate(R.layout.booking_fragment_payment_with_logos, container, false);
        }
		mContainer = v.findViewById(R.id.payment_container);

		mPricePanel = new PaymentPricePanel(inflater, mContainer);

		mGooglePayPanel = new GooglePayPanel(inflater, mContainer);
        // The fragment is the click listener for every payment group; onSingleClick tells them
        // apart by view id.
        v.findViewById(R.id.pay_googlepay_group).setOnClickListener(this);

		mCardPanel = new CreditCardPanel(inflater, mContainer, this);
		v.findViewById(R.id.pay_card_group).setOnClickListener(this);

		mVoucherPanel = new VoucherPanel(mContainer, getFlowFragment());
		v.findViewById(R.id.pay_voucher_group).setOnClickListener(this);

		mAlipayPanel = new AlipayPanel(inflater, mContainer);
		v.findViewById(R.id.pay_alipay_group).setOnClickListener(this);

		mUnionPayPanel = new UnionPayPanel(inflater, mContainer);
		v.findViewById(R.id.pay_unionpay_group).setOnClickListener(this);

		mWeChatPanel = new WeChatPayPanel(inflater, mContainer);
		v.findViewById(R.id.pay_wechat_group).setOnClickListener(this);

		// With GMS, the default payment panel is chosen only after the asynchronous readiness
		// check returns; without GMS, Google Pay is hidden and the card is selected at once.
		if (Helper.isGmsAvailable(getContext())) {
			mPaymentsClient = GooglePayHelper.Companion.createPaymentsClient(getActivity());
			possiblyShowGooglePayButton();
		} else {
			mGooglePayPanel.setVisibility(false);
			onCreditCardClicked();
		}

		// The contact panel is added after the payment panels and before the terms panel.
		addContactPanel(inflater);
		mTermsPanel = new PaymentTermsPanel(inflater, mContainer, this);

		BookingControls bookingControls = v.findViewById(R.id.booking_controls);
		bookingControls.setNextText(R.string.payment_pay);
		bookingControls.setNextEnabled(true);
		bookingControls.setOnPrevClickListener(this);
		bookingControls.setOnNextClickListener(this);

		if (MCPHelper.isMCPSelected(getBookingSession()))
			v.findViewById(R.id.layout_booking_mcp_note).setVisibility(View.VISIBLE);

		return v;
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	@Override
	public void onNewsLetterChanged(boolean checked) {
		// Stores the checkbox state unchanged into the session flag.
		if (getBookingSession() != null)
			getBookingSession().isNotWantNewsLetter = checked;
	}

	/**
	 * Checks run in order: terms, then insurance if the panel exists, then the card form, which is
	 * validated only when none of Alipay, Google Pay, UnionPay or WeChat Pay is selected. The
	 * booking flow saves the contact before payment; other flows pay at once.
	 */
	public void onPayClick() {
		if (mTermsPanel.isValid()) {
			if (mInsurancePanel == null || mInsurancePanel.isValid()) {
				if (!(mAlipayPanel != null && mAlipayPanel.isSelected())
				&& !(mGooglePayPanel != null && mGooglePayPanel.isSelected())
				&& !(mUnionPayPanel != null && mUnionPayPanel.isSelected())
				&& !(mWeChatPanel != null && mWeChatPanel.isSelected())) {
					if (!mCardPanel.isValid(getBookingSession().getFlowType())) return;
				}
				if (getFlowFragment() instanceof BookingFlowFragment) {
					updateContact();
				} else {
					processPayment();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getFlowFragment() instanceof BookingFlowFragment) {
			// Restarting rather than initLoader reloads profiles on every resume, so profile
			// changes made elsewhere show up; flagHaveLoaded keeps this from auto-filling again.
			getLoaderManager().restartLoader(LOADER_ID_CONTACTS, null, this);
		}
	}

	@Override
	public void onSMSChanged(boolean checked) {
		if (getBookingSession() != null)
			getBookingSession().isSMSSelected = checked;
		// The SMS option affects the price, so the cart is recalculated even when the session is
		// null.
		updatePrice();
	}

	@Override
	public void onSingleClick(View v) {
		switch (v.getId()) {
			case R.id.btn_previous: {
				getFlowFragment().goPreviousStep();
				break;
			}
			case R.id.btn_next: {
				// validateContactPanel also saves the contact to the database before payment
				// starts.
				if (validateContactPanel()) {
					onPayClick();
				}
				break;
			}
			case R.id.pay_card_group: {
				onCreditCardClicked();
				break;
			}
			case R.id.pay_voucher_group: {
				// Choosing a voucher clears the session's method code and deselects the other
				// panels, passing true as the second argument to every panel.
				if (!mVoucherPanel.isSelected()) {
					mCardPanel.setSelected(false, true);
					mVoucherPanel.setSelected(true, true);
					mAlipayPanel.setSelected(false, true);
					mUnionPayPanel.setSelected(false, true);
					mWeChatPanel.setSelected(false, true);
					mGooglePayPanel.setSelected(false, true);

					getBookingSession().selectedPaymentMethod = null;
					updatePrice();
				}
				break;
			}
			case R.id.pay_alipay_group: {
				// Runs when Alipay is not selected or the session does not hold "PFAP"; the
				// UnionPay and WeChat cases use "PFUP" and "PFWW" the same way.
				if (!mAlipayPanel.isSelected() || !"PFAP".equals(getBookingSession().selectedPaymentMethod)) {
					mCardPanel.setSelected(false, false);
					mVoucherPanel.setSelected(false, true);
					mAlipayPanel.setSelected(true, true);
					mUnionPayPanel.setSelected(false, false);
					mWeChatPanel.setSelected(false, false);
					mGooglePayPanel.setSelected(false, false);

					getBookingSession().selectedPaymentMethod = "PFAP";
					updatePrice();
				}
				break;
			}
			case R.id.pay_unionpay_group: {
				if (!mUnionPayPanel.isSelected() || !"PFUP".equals(getBookingSession().selectedPaymentMethod)) {
					mCardPanel.setSelected(false, false);
					mVoucherPanel.setSelected(false, false);
					mAlipayPanel.setSelected(false, false);
					mUnionPayPanel.setSelected(true, true);
					mWeChatPanel.setSelected(false, false);
					mGooglePayPanel.setSelected(false, false);

					getBookingSession().selectedPaymentMethod = "PFUP";
					updatePrice();
				}
				break;
			}
			case R.id.pay_wechat_group: {
				if (!mWeChatPanel.isSelected() || !"PFWW".equals(getBookingSession().selectedPaymentMethod)) {
					mCardPanel.setSelected(false, false);
					mVoucherPanel.setSelected(false, false);
					mAlipayPanel.setSelected(false, false);
					mUnionPayPanel.setSelected(false, false);
					mWeChatPanel.setSelected(true, true);
					mGooglePayPanel.setSelected(false, false);

					getBookingSession().selectedPaymentMethod = "PFWW";
					updatePrice();
				}
				break;
			}
			case R.id.pay_googlepay_group: {
				onGooglePayClicked();
				break;
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with the unregister in onStop, so WeChat Pay events reach the fragment only while
		// it is started.
		BusProvider.getInstance().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		BusProvider.getInstance().unregister(this);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Logs a page event chosen by flow type; other flow types log nothing.
		if (getBookingSession().getFlowType() == FlowType.BOOKING)
			HKEAnalytics.getInstance().logPageEvent(HKEAnalyticsPage.PAYMENT, null, getBookingSession());
		else if (getBookingSession().getFlowType() == FlowType.MMB_CHANGE_ADDONS || getBookingSession().getFlowType() == FlowType.MMB_CHANGE_PASSENGER || getBookingSession().getFlowType() == FlowType.MMB_CHANGE_Flight)
			HKEAnalytics.getInstance().logPageEvent(HKEAnalyticsPage.MMB_PAYMENT, null, getBookingSession());
		else if (getBookingSession().getFlowType() == FlowType.CHECKIN)
			HKEAnalytics.getInstance().logPageEvent(HKEAnalyticsPage.MMB_PASSENGERS, null, getBookingSession());
	}

    /**
     * Returns without action if the request JSON is null or the request can't be parsed; the
     * result comes back through onActivityResult with request code 2692.
     */
    public void payWithGooglePay() {
		JSONObject paymentDataRequestJson = GooglePayHelper.Companion.getPaymentDataRequest(getBookingSession());
		if (paymentDataRequestJson == null) { return; }
		PaymentDataRequest request = PaymentDataRequest.fromJson(paymentDataRequestJson.toString());
		if (request != null) {
			AutoResolveHelper.resolveTask(
					mPaymentsClient.loadPaymentData(request), getActivity(), 2692);
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		switch (loader.getId()) {
			case LOADER_ID_CONTACTS: {
				showContactsFromCursor(data);
				break;
			}
		}
	}

	/**
	 * Sends the event only in the BOOKING flow; payment_type is added only when non-null, which
	 * happens only for card payments, where it carries the method code.
	 */
	private void trackAddPaymentInfo(String paymentMethod, String paymentType) {
		if (getBookingSession().getFlowType() == FlowType.BOOKING) {
			KeyValuePairList keyValuePairList = new KeyValuePairList();
			keyValuePairList.add(new KeyValuePair("payment_method", paymentMethod));

			if (paymentType != null) {
                keyValuePairList.add(new KeyValuePair("payment_type", paymentType));
            }

			keyValuePairList.add(new KeyValuePair("flow", getBookingSession().getFlowType().name()));

			HKApplication.getInstance().getmFirebaseAnalytics().logEvent("add_payment_info",
					keyValuePairList.toBundle());
		}
	}

	private void trackBeginCheckout() {
    }

	/**
	 * Sends the event only when SMS is selected; any exception is printed so the payment still
	 * goes ahead.
	 */
	private void trackBoxeverSMS() {
		if (getBookingSession().isSMSSelected) {
			try {
				Boxever.getInstance().logEvent(HKEAnalyticsPage.PAYMENT.name(), TMAAnalyticsBoxeverMapping.generateSMSRequest(HKEAnalyticsPage.PAYMENT.name(), getBookingSession()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called only in the booking flow; processPayment runs only when the update succeeds, and on
	 * failure nothing more happens here.
	 */
	private void updateContact() {
		new UpdateContactTask(getFlowFragment(), mContactPanel.getLocContact(), new UpdateContactTask.ContactUpdateListener() {

			@Override
			public void contactUpdated(boolean success) {
				if (success) {
					processPayment();
				}
			}
		}, isAddressRequired()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * The card, Google Pay, Alipay, UnionPay and WeChat Pay headers show the balance due, while
	 * the voucher header shows the voucher total balance; the panels are enabled or disabled again
	 * afterwards because the voucher state may have changed.
	 */
	private void updatePanelHeaderPrice() {
		// don't do anything if price detail hasn't created yet
		if (mCartHelper != null && getActivity() != null && getBookingSession() != null) {
			if (mCartHelper.total != null) {
				mPricePanel.setHeaderPrice(getBookingSession().priceFormatter.getFormattedPrice(mCartHelper.total));
				mPricePanel.updateTotalRow(mCartHelper.total);
				mPricePanel.updateProcessFeePrice(getBookingSession());
			}
			if (mCartHelper.balanceDue != null) {
				String balanceDueStr = getBookingSession().priceFormatter.getFormattedPrice(mCartHelper.balanceDue);
				mGooglePayPanel.setHeaderPrice(balanceDueStr);
				mCardPanel.setHeaderPrice(balanceDueStr);

				/* Set price depending on the voucher total balance */
				String voucherStr = getBookingSession().priceFormatter.getFormattedPrice(VoucherHelper.getVoucherTotalBalance(getBookingSession().getBooking()));
				mVoucherPanel.setHeaderPrice(voucherStr);

				mAlipayPanel.setHeaderPrice(balanceDueStr);
				mUnionPayPanel.setHeaderPrice(balanceDueStr);
                this.mWeChatPanel.setHeaderPrice(balanceDueStr);
				onVoucherItemUpdated();
			}
		}
	}
	/**
	 * Recalculates the cart off the main thread for the PAYMENT state; the listener stores the new
	 * helper and then refreshes both the shopping-cart UI and the panel headers. The cast expects
	 * the host activity to implement IFlowActivity.
	 */
	private void updatePrice() {
		new UpdateCartHelperTask((IFlowActivity)getActivity(), EBookingState.PAYMENT, new OnCartHelperReadyListener() {
			@Override
			public void onCartHelperReady(ShoppingCartHelper cartHelper) {
				mCartHelper = cartHelper;
				getFlowFragment().updateShoppingCartUI();
				updatePanelHeaderPrice();
			}
		}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Skips the update once the activity is gone or finishing, which can happen because voucher
	 * callbacks arrive asynchronously.
	 */
	private void updateVoucherPanel(boolean isInit) {
		if (getActivity() == null || getActivity().isFinishing())
			return;
		if (mVoucherPanel != null)
			mVoucherPanel.updateVoucherList(isInit, mBooking);
	}

	/**
	 * Other flows always pass; the booking flow passes only when the contact panel exists and its
	 * inputs are valid, and it saves the contact to the database before returning true.
	 */
	private boolean validateContactPanel() {
		if (getFlowFragment() instanceof BookingFlowFragment) {
			if (mContactPanel != null && mContactPanel.validateInputs()) {
				mContactPanel.saveAllToDatabase();
				return true;
			}
		} else {
			return true;
		}
		return false;
	}

}
