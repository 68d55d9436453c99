/*
 * Runs 3-D Secure authentication for a card payment through the Cardinal mobile SDK before handing
 * off to AddPaymentToBookingTask. doInBackground works out the amount and currency and fetches a
 * JWT from the booking service. onPostExecute initializes Cardinal with that JWT, and the setup
 * callback performs a CMPI lookup that reuses the stored amount, currency and session ID. The
 * lookup result chooses between adding the payment at once, a v2 SDK challenge, a v1 web view
 * dialog or a retry dialog. Each follow-up AddPaymentToBookingTask is started through mainHandler,
 * because an AsyncTask must be started from the main thread.
 */
package com.drarelio.android.async.booking.payment.creditcard;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cardinalcommerce.cardinalmobilesdk.Cardinal;
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalActionCode;
import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse;
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalInitService;
import com.drarelio.android.R;
import com.drarelio.android.async.booking.payment.BasePaymentTask;
import com.drarelio.android.booking.form.PaymentForm;
import com.drarelio.android.booking.helper.mcp.MCPHelper;
import com.drarelio.android.booking.helper.price.PriceFormatter;
import com.drarelio.android.dao.IsoCurrencyCodesDAO;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.drarelio.android.fragments.booking.payment.tds.TDSDialogFragment;
import com.drarelio.android.fragments.booking.payment.tds.TDSValidationListener;
import com.drarelio.android.helper.AdobeHelper;
import com.drarelio.android.models.json.CardinalCmpiLookupRequest;
import com.drarelio.android.models.json.CardinalCmpiLookupResponse;
import com.drarelio.android.models.json.CardinalVerifyJwtResponse;
import com.drarelio.android.models.json.CardinalVerifyV1Response;
import com.pritarel.navitaire.booking.Booking;

import logging.AppLogger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.UUID;

public class CardinalTDSTask extends BasePaymentTask<Void, Void, String> {
    private final static String TAG = "CardinalTDSTask";
    private PaymentForm paymentForm;
    /**
     * Filled by initAmount in doInBackground and read later by performCmpiLookup, as is amount,
     * which holds the payment value multiplied by the currency's multiplier and truncated to an
     * int.
     */
    private String currency = "";
    private int amount = 0;
    /**
     * Set in onSetupCompleted just before performCmpiLookup sends it in the lookup request.
     */
    private String cardinalConsumerSessionId;

    /**
     * Lets SDK and dialog callbacks start tasks and show dialogs on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Cardinal cardinal = Cardinal.getInstance();

    public CardinalTDSTask(BaseFlowFragment fragment, PaymentForm paymentForm) {
        super(fragment);
        this.paymentForm = paymentForm;
    }

    /**
     * Called from onPostExecute with the JWT from doInBackground; onSetupCompleted drives the rest
     * of the flow, while onValidated only shows the retry dialog.
     */
    private void initializeCardinal(String JWTToken) {
        cardinal.init(JWTToken, new CardinalInitService() {
            @Override
            public void onSetupCompleted(String consumerSessionID) {
                timber.log.Timber.d("Cardinal setup completed");
                cardinalConsumerSessionId = consumerSessionID;

                // The lookup uses the session ID stored just above, plus the currency and amount
                // set during doInBackground.
                CardinalCmpiLookupResponse cardinalCmpiLookupResponse = performCmpiLookup();
                AdobeHelper.sendAdobeTrackData("Payment", mFlowFragment.getBookingSession(), mFlowFragment.getBookingSession().getCartHelper(), false);
                Log.e(TAG, "3ds scenario: " + cardinalCmpiLookupResponse.getScenario());

                // For 3DS v2, the frictionless, bypass, unavailable, timeout and error scenarios
                // add the payment straight away with the lookup's field parameters. The step-up
                // scenarios go through the SDK challenge, and any other scenario shows the retry
                // dialog.
                if(cardinalCmpiLookupResponse.is3DSVersion2()){
                    CardinalCmpiLookupResponse.LookupScenario scenario = cardinalCmpiLookupResponse.getScenario();
                    if (scenario == CardinalCmpiLookupResponse.LookupScenario.Cardinal3DS2LookupScenarioFrictionlessSuccess ||
                            scenario == CardinalCmpiLookupResponse.LookupScenario.Cardinal3DS2LookupScenarioFrictionlessAttempt ||
                            scenario == CardinalCmpiLookupResponse.LookupScenario.Cardinal3DS2LookupScenarioBypassOnLookup ||
                            scenario == CardinalCmpiLookupResponse.LookupScenario.Cardinal3DS2LookupScenarioFrictionlessUnavailableFromIssuer ||
                            scenario == CardinalCmpiLookupResponse.LookupScenario.Cardinal3DS2LookupScenarioLookupUnavailable ||
                            scenario == CardinalCmpiLookupResponse.LookupScenario.Cardinal3DS2LookupScenarioLookupTimeout ||
                            scenario == CardinalCmpiLookupResponse.LookupScenario.Cardinal3DS2LookupScenarioLookupError){
                        mainHandler.post(() -> new AddPaymentToBookingTask(mFlowFragment, paymentForm,cardinalCmpiLookupResponse.getPaymentFieldParameters()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
                    } else if (scenario == CardinalCmpiLookupResponse.LookupScenario.Cardinal3DS2LookupScenarioStepUpAuthenticationSuccess ||
                            scenario == CardinalCmpiLookupResponse.LookupScenario.Cardinal3DS2LookupScenarioStepUpAuthenticationUnavailable ||
                            scenario == CardinalCmpiLookupResponse.LookupScenario.Cardinal3DS2LookupScenarioErrorOnAuthentication){
                    loadV2CardinalSDK(cardinalCmpiLookupResponse);
                    }else {
                        showInvalidDialog();
                    }
                }else {
                    // For v1, an empty or missing ACS URL means there is no web challenge. In that
                    // case, bypass, or an enrolled value of U or N (recorded through v1_U_N), adds
                    // the payment directly, and anything else gets a retry. When an ACS URL is
                    // present, the v1 web view dialog runs.
                    if (cardinalCmpiLookupResponse.getAcsUrl() == null || cardinalCmpiLookupResponse.getAcsUrl().equals("")) {
                        if (cardinalCmpiLookupResponse.getScenario() == CardinalCmpiLookupResponse.LookupScenario.Cardinal3DS2LookupScenarioBypassOnLookup){
                            mainHandler.post(() -> new AddPaymentToBookingTask(mFlowFragment, paymentForm,cardinalCmpiLookupResponse.getPaymentFieldParameters()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
                        }else if(cardinalCmpiLookupResponse.getEnrolled().equals("U") || cardinalCmpiLookupResponse.getEnrolled().equals("N")){
                            CardinalCmpiLookupResponse.NavitairePaymentFieldParameters parameters =  cardinalCmpiLookupResponse.getPaymentFieldParameters();
                            parameters.v1_U_N(cardinalCmpiLookupResponse.getEnrolled());
                            mainHandler.post(() -> new AddPaymentToBookingTask(mFlowFragment, paymentForm,parameters).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
                        }
                        else {
                            showInvalidDialog();
                        }
                    } else {
                        loadV1WebView(cardinalCmpiLookupResponse);
                    }
                }
                // Runs after every branch, including after a new task has been posted, so the
                // loading dialog closes whichever way the lookup went.
                dismissLoading();
            }

            // Posts the retry dialog to the main thread and closes the loading dialog.
            private void showInvalidDialog() {
                mainHandler.post(() -> {
                    showRetryDialog(R.string.error_during_payment_try_again);
                });
                dismissLoading();
            }

            @Override
            public void onValidated(ValidateResponse validateResponse, String serverJwt) {
                showInvalidDialog();
                dismissLoading();
            }
        });
    }

    /**
     * Shows the v1 challenge web view. On success it updates the lookup's field parameters from
     * the verify response, or marks an authentication error when the response is null, and in both
     * cases still adds the payment. A cancelled page does nothing, and a validation error shows
     * the retry dialog.
     */
    private void loadV1WebView(CardinalCmpiLookupResponse cardinalCmpiLookupResponse) {
        CardinalCmpiLookupResponse.NavitairePaymentFieldParameters paymentFieldParameters = cardinalCmpiLookupResponse.getPaymentFieldParameters();
        TDSDialogFragment.showDialog(mFlowFragment, cardinalCmpiLookupResponse.getWebViewPayload(), mBookingService, new TDSValidationListener() {
            @Override
            public void onValidationError() {
                mainHandler.post(() -> {
                    showRetryDialog(R.string.error_during_payment_try_again);
                });
            }

            @Override
            public void onUserCancelledSSL() {
            }

            @Override
            public void onValidationSuccess(CardinalVerifyV1Response cardinalVerifyV1Response) {
                if (cardinalVerifyV1Response == null) {
                    paymentFieldParameters.errorOnAuthentication();
                } else {
                    paymentFieldParameters.updateFromCardinalVerifyV1(cardinalVerifyV1Response);
                }
                mainHandler.post(() -> new AddPaymentToBookingTask(mFlowFragment, paymentForm, paymentFieldParameters).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
            }
        });
    }

    /**
     * Continues a v2 step-up challenge in the SDK. CANCEL or FAILURE shows the retry dialog. Any
     * other action code verifies the server JWT with the booking service, then adds the payment
     * with parameters updated from that check, or flagged as an authentication error when the
     * check returns null.
     */
    private void loadV2CardinalSDK(CardinalCmpiLookupResponse cardinalCmpiLookupResponse) {
        cardinal.cca_continue(cardinalCmpiLookupResponse.getTransactionId(), cardinalCmpiLookupResponse.getPayload(), mFlowFragment.getActivity(),
                (context, validateResponse, serverJwt) -> {
                    timber.log.Timber.d("SDK load");
                    timber.log.Timber.d(validateResponse.getActionCode().name());
                    if (validateResponse.getActionCode() == CardinalActionCode.CANCEL || validateResponse.getActionCode() == CardinalActionCode.FAILURE) {
                        mainHandler.post(() -> {
                            showRetryDialog(R.string.error_during_payment_try_again);
                        });
                        dismissLoading();
                    } else {
                        CardinalVerifyJwtResponse cardinalVerifyJwtResponse = authenticateJwt(serverJwt);
                        if (cardinalVerifyJwtResponse != null) {
                            Log.e(TAG, "authenticateJwt: " + cardinalVerifyJwtResponse.toString());
                            CardinalCmpiLookupResponse.NavitairePaymentFieldParameters paymentFieldParameters = cardinalCmpiLookupResponse.getPaymentFieldParameters();
                            paymentFieldParameters.updateFromCardinalVerify(cardinalVerifyJwtResponse);
                            mainHandler.post(() -> new AddPaymentToBookingTask(mFlowFragment, paymentForm, paymentFieldParameters).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
                        } else {
                                CardinalCmpiLookupResponse.NavitairePaymentFieldParameters paymentFieldParameters = cardinalCmpiLookupResponse.getPaymentFieldParameters();
                                paymentFieldParameters.errorOnAuthentication();
                                mainHandler.post(() -> new AddPaymentToBookingTask(mFlowFragment, paymentForm, paymentFieldParameters).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
                        }
                    }
                });
    }

    /**
     * Returns the booking service's check of the JWT handed back by the SDK; loadV2CardinalSDK
     * treats null as an authentication error.
     */
    private CardinalVerifyJwtResponse authenticateJwt(String JWTToken) {
        return mBookingService.verifyCardinalConsumerAuthJwt(JWTToken);
    }

    /**
     * Builds the lookup request from the form's card number and expiry, a fresh random UUID, the
     * Cardinal session ID, the stored amount and currency, and the booking's contact details and
     * name.
     */
    private CardinalCmpiLookupResponse performCmpiLookup() {
        CardinalCmpiLookupRequest.Card card = new CardinalCmpiLookupRequest.Card(paymentForm.cardNumber, paymentForm.expirationMonth, paymentForm.expirationYear);
        Booking booking = mBookingSession.getBooking();

        CardinalCmpiLookupRequest cardinalCmpiLookupRequest = new CardinalCmpiLookupRequest(
                UUID.randomUUID().toString(),
                cardinalConsumerSessionId,
                currency,
                amount,
                booking.getEmailAddress(),
                booking.getPhoneNumber(),
                card,
                new CardinalCmpiLookupRequest.BillingDetails(booking.getBookingName().getFirstName(), booking.getBookingName().getLastName())
        );

        return mBookingService.performCardinalCmpiLookup(cardinalCmpiLookupRequest);
    }

    /**
     * Dismisses only a dialog that is still showing while the activity is not finishing; an
     * exception from dismiss is logged rather than rethrown, so repeated calls from several
     * callbacks just return or log.
     */
    private void dismissLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            if (mActivity != null && !mActivity.isFinishing()) {
                try {
                    mDialog.dismiss();
                } catch (Exception e) {
                    AppLogger.log(e);
                }
            }
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        initAmount();

        // The JWT request uses a new random UUID and the amount just computed, passed as a double.
        String JWTToken = mBookingService.getJwtForCardinal(UUID.randomUUID().toString(), (double) amount, currency);
        return JWTToken;
    }

    /**
     * Three sources for amount and currency, checked in order. Accepted DCC uses the form's DCC
     * currency and amount. MCP uses the balance due converted by the price formatter into the
     * collected currency. Otherwise the booking currency and balance due are used. Each result is
     * multiplied by the currency's multiplier and truncated by intValue.
     */
    private void initAmount() {
        Booking booking = mBookingSession.getBooking();

        if (paymentForm.dccStatus == PaymentForm.DCC_STATUS.Accept) {
            currency = paymentForm.dccCurrency;
            int mutliplyByCode = IsoCurrencyCodesDAO.getMutliplyByCode(currency);
            amount = paymentForm.dccAmount.multiply(new BigDecimal(mutliplyByCode)).intValue();
        } else if (MCPHelper.isMCPSelected(mBookingSession)) {
            BigDecimal price = mBookingSession.getCartHelper().balanceDue.getAmount();
            PriceFormatter priceFormatter = mBookingSession.priceFormatter;
            currency = priceFormatter.getExternalRate().getCollectedCurrency();
            int mutliplyByCode = IsoCurrencyCodesDAO.getMutliplyByCode(currency);
            // Example: an MCP amount of 12.345 rounds HALF_UP to 12.35, and with a multiplier of
            // 100 amount becomes 1235; without the rounding, intValue would give 1234.
            BigDecimal mcpAmount = priceFormatter.mcpAmount(price).setScale(2, RoundingMode.HALF_UP);
            amount = mcpAmount.multiply(new BigDecimal(mutliplyByCode)).intValue();
            Log.d(TAG, currency + "MCP  ori: " + price);
            Log.d(TAG, currency + "MCP  after: " + mcpAmount);
            Log.d(TAG, currency + "multiply: " + mutliplyByCode);
        } else {
            currency = booking.getCurrencyCode();
            int mutliplyByCode = IsoCurrencyCodesDAO.getMutliplyByCode(currency);
            // No rounding on this branch: a balance of 19.999 with a multiplier of 100 gives
            // 1999.9, which intValue truncates to 1999.
            amount = mBookingSession.getCartHelper().balanceDue.getAmount().multiply(new BigDecimal(mutliplyByCode)).intValue();
        }
        Log.d(TAG, currency + " " + amount);
    }

    @Override
    protected void onPostExecute(String JWTToken) {
        // Runs on the main thread after doInBackground; the flow continues only through Cardinal's
        // callbacks.
        initializeCardinal(JWTToken);
    }
}
