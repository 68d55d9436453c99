/*
 * Drives the credit-card payment option inside an inflated parent layout. Every edit of the card
 * number runs the text watcher. The watcher detects the brand, and when the brand changes it
 * refreshes the brand icons and notifies the listener. When the DCC feature is on and MCP is not
 * selected, it also starts a DCC query whose result appears in a lazily built DCCPanel inside the
 * expandable content. The expiry date comes from the date picker or a card scan and is kept as a
 * Calendar in the expiry view's tag. isValid checks fields and booking rules in a fixed order, and
 * getPaymentForm then packs the entered values, with DCC data when an offer is accepted.
 */
package com.drarelio.android.fragments.booking.payment.panel;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelio.android.Constants;
import com.drarelio.android.R;
import com.drarelio.android.async.booking.payment.creditcard.DCCQueryTask;
import com.drarelio.android.booking.form.PaymentForm;
import com.drarelio.android.booking.helper.mcp.MCPHelper;
import com.drarelio.android.booking.helper.payment.creditcard.CreditCardValidator;
import com.drarelio.android.booking.helper.payment.voucher.VoucherHelper;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.booking.models.PaymentMethodCode;
import com.drarelio.android.dao.ArbitraryDAO;
import com.drarelio.android.dao.CurrencyDAO;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.dialog.TMAAlertDialog;
import com.drarelio.android.dialog.datepicker.DatePickerDialogFragment;
import com.drarelio.android.fragments.booking.payment.PaymentFragment;
import com.drarelio.android.helper.CardScannerHelper;
import com.drarelio.android.helper.DateTimeHelper;
import com.drarelio.android.helper.Helper;
import com.pritarel.tma.base.models.utils.TMAPatterns;
import com.drarelio.android.widgets.expandablelayout.ExpandableLinearLayout;
import com.pritarel.navitaire.booking.Payment;

import logging.AppLogger;

import io.card.payment.CreditCard;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

public class CreditCardPanel extends PaymentPanelBase implements View.OnClickListener {
    private ViewGroup mParent;
	private LayoutInflater mInflater;
	private PaymentFragment mFragment;
	private Context mContext;

	private ImageView mIconVisa, mIconMaster, mIconJCB, mIconAmex, mScan;
	private EditText mCardNumber, mCardHolder, mCardCVV;
	private TextView mTxtExpiration;
	/**
	 * Holds the brand code from detectCardType: "VI", "MC", "JC", "AX", or "" when no pattern
	 * matches. Because it starts at "", a number that stays unrecognised never triggers an icon
	 * refresh or a listener call.
	 */
	private String mMethodCode = "";
    private DCCPanel mDccPanel;
    /**
     * Holds the most recent DCC query, so the next card-number edit can cancel it before starting
     * another.
     */
    private AsyncTask mDccTask;
    /**
     * Passed to CreditCardValidator; it stays null until setCurrency is called.
     */
    private String mCurrency;
	/**
	 * Year and month seed the expiry date picker and follow the last picked or scanned expiry; the
	 * day always stays 15.
	 */
	private int mYear ,mMonth ,mDay;
    private OnPaymentMethodChangedListener mListener;
    /**
     * Runs on every change to the card number, including text set by a card scan.
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String methodCode = detectCardType(mCardNumber.getText().toString().trim());
            // Icons and the listener are refreshed only when the brand changes, so typing more
            // digits of a number already recognised as one brand does nothing here.
            if (mMethodCode == null || !mMethodCode.equals(methodCode)) {
                mMethodCode = methodCode;
                updateCardIndicatorsAndPrice();
            }


            String cardNumber = mCardNumber.getText().toString().trim();
            Log.d("DCC", "card number length: " + cardNumber.length());

            // A query runs only when the DCC feature is enabled, MCP is not selected, the
            // validator accepts the number for the current currency, and at least ten characters
            // are entered. For example, after nine digits the condition fails, and the else-if
            // branch hides any DCC panel already shown.
            if (ArbitraryDAO.isDccEnable() && !isMCPSelected() && mMethodCode != null && CreditCardValidator.validate(cardNumber, mCurrency) && cardNumber.length() >= 10) {
                String[] methods = getDCCQueryMethodCodes(cardNumber);
                // Amex and unrecognized numbers give null. Then no query runs and any DCC panel
                // already shown is hidden.
                if (methods != null){
                    if (mDccTask != null && !AsyncTask.Status.FINISHED.equals( mDccTask.getStatus() ) ) {
                        // Cancel the unfinished query; cancel(true) interrupts the background task
                        mDccTask.cancel( true );
                    }

                    Log.d("DCC", "mDccTask started");
                    // The query is built from the flow fragment, the card number and the balance
                    // due at this moment. Its callback creates the DCCPanel once inside the
                    // expandable content and reuses it afterwards. updateHeight then lets the
                    // expanded layout fit the added content.
                    mDccTask = new DCCQueryTask(mFragment.getFlowFragment(), cardNumber, mFragment.getCurrentBalanceDue(), new DCCQueryTask.OnDccApplicableListener() {
                        @Override
                        public void dccApplicable(Payment payment) {
                            Log.d("DCC", "Payment:" + payment.toString());

                            if (mDccPanel == null) {
                                mDccPanel = new DCCPanel(mInflater, mContentLayout, mFragment);
                            }

                            mDccPanel.showDCC(payment);
                            mContentLayout.updateHeight();
                        }
                    });
                    // Runs on the shared thread pool, so the query is not queued behind other
                    // AsyncTasks on the serial executor.
                    mDccTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, methods);
                }
                else {
                    // With no queryable brand, a still-running query is cancelled before the panel
                    // is hidden.
                    if (mDccTask != null && !AsyncTask.Status.FINISHED.equals( mDccTask.getStatus() ) ) {
                        mDccTask.cancel( true );
                    }
                    if (mDccPanel != null) {
                        mDccPanel.hideDCC();
                        mContentLayout.updateHeight();
                    }
                    Log.d("DCC", "methods = null");
                }

            }
            else if (mDccPanel != null){
                mDccPanel.hideDCC();
                mContentLayout.updateHeight();

                Log.d("DCC", "No dcc");
            }

        }
    };


	/*------------------------------------------------------------------------------
	 * Constructor
	 *----------------------------------------------------------------------------*/
	public CreditCardPanel(LayoutInflater inflater, ViewGroup rootView, PaymentFragment fragment) {
		mInflater = inflater;
		mParent = rootView;
		mContext = rootView.getContext();
		mFragment = fragment;
		
		initView();
		initDate();
	}


	private void initDate(){
		// The picker defaults to the current UTC year and month.
		Calendar calendar = Calendar.getInstance(Constants.TIMEZONE_UTC);

		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		// Day 15 matches the day that loadCardDataFromCamScan uses for scanned expiry dates.
		mDay = 15;
	}

	private void initView() {
        mCheckbox = (ImageView)mParent.findViewById(R.id.credit_card_header_checkbox);
		enlargeHitArea((View)mCheckbox.getParent(), mCheckbox);

        mHeaderPrice = (TextView)mParent.findViewById(R.id.credit_card_header_price);
        mHeaderArrow = (ImageView)mParent.findViewById(R.id.credit_card_header_arrow);
        mContentLayout = (ExpandableLinearLayout)mParent.findViewById(R.id.pay_card_panel);

		mCardNumber = (EditText)mParent.findViewById(R.id.txt_pay_card_number);
        // The watcher is attached after lookup, so it does not fire during setup; any later
        // setText, including one from a scan, does fire it.
        mCardNumber.addTextChangedListener(mTextWatcher);

		//Card Holder
		mCardHolder = (EditText)mParent.findViewById(R.id.txt_pay_card_holder);
		
		//Card CVV
		mCardCVV = (EditText)mParent.findViewById(R.id.txt_pay_card_cvv);

		//Card Expiration
		mParent.findViewById(R.id.layout_expiration).setOnClickListener(this);
		// Its tag holds the chosen expiry as a Calendar, and isValidExpiration and getPaymentForm
		// read it from there.
		mTxtExpiration = (TextView)mParent.findViewById(R.id.txt_pay_expiration);
		
		//Credit Card Type
		mIconVisa = (ImageView)mParent.findViewById(R.id.iv_cc_visa);
		mIconMaster = (ImageView)mParent.findViewById(R.id.iv_cc_master);
		mIconJCB = (ImageView)mParent.findViewById(R.id.iv_cc_jcb);
		mIconAmex = (ImageView)mParent.findViewById(R.id.iv_cc_amex);
		mScan = (ImageView)mParent.findViewById(R.id.iv_scan_cc);
		
		// All brand icons start hidden until updateCardIndicatorsAndPrice shows the detected one.
		mIconVisa.setVisibility(View.GONE);
		mIconMaster.setVisibility(View.GONE);
		mIconJCB.setVisibility(View.GONE);
		mIconAmex.setVisibility(View.GONE);
		
		mScan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                CardScannerHelper.onScanClicked(mFragment);
			}
		});
		
	}

	/**
	 * Returns false only when MCP is selected and the external rate's collected currency does not
	 * support the current brand code. Without MCP it returns true. If any step throws, the
	 * exception is logged and true is returned, so this check does not block payment.
	 */
	private boolean isMCPAllowedByPaymentMethod() {
        try {
            BookingSession session = mFragment.getBookingSession();
            if (MCPHelper.isMCPSelected(session)) {
                return CurrencyDAO.isCardTypeSupported(session.priceFormatter.getExternalRate().getCollectedCurrency(), mMethodCode);
            }
        }catch (Exception e){
            AppLogger.logException(e);
        }
        return true;
	}

    private boolean isMCPSelected() {
        BookingSession session = mFragment.getBookingSession();
        return MCPHelper.isMCPSelected(session);
    }

    /**
     * Asks ArbitraryDAO whether the booking's promo code accepts this card number. If reading the
     * code or the lookup throws, it logs and returns true.
     */
    private boolean isPromoCodeAllowedByCard(String cardNumber) {
        try {
            String promoCode = mFragment.getBooking().getPromoCode();
            return ArbitraryDAO.isPromoCreditCard(promoCode, cardNumber);
        }catch (Exception e){
            AppLogger.logException(e);
        }
        return true;
	}
	
	/**
	 * The tag is set only by setExpirationText, so this becomes true once a date has been picked
	 * or scanned.
	 */
	private boolean isValidExpiration(){
		return mTxtExpiration.getTag() != null && (mTxtExpiration.getTag() instanceof Calendar);
	}
	
	/**
	 * Every voucher payment on the booking must accept the card's BIN, and the first one that
	 * rejects it returns false. With no voucher payments, or when the lookup throws, the result is
	 * true.
	 */
	private boolean isVoucherAllowedByCard(String cardNumber) {
        try {
            for(Payment p: VoucherHelper.getVoucherPayments(mFragment.getBookingSession().getBooking())){
                String voucherCode = VoucherHelper.getVoucherBasicCode(p);
                if(!ArbitraryDAO.isVoucherAllowedByBINs(voucherCode, cardNumber))
                    return false;
            }
        }catch (Exception e){
            AppLogger.logException(e);
        }
        return true;
	}
	
	private void showErrorDialog(String titile){
		TMAAlertDialog tmaAlertDialog = new TMAAlertDialog(mContext, "", titile, null);
		tmaAlertDialog.show();
	}
	
	/**
	 * For a recognised brand, exactly one icon is shown and selected. For "", all four icons are
	 * hidden and deselected. The listener is called on every run, whatever the brand.
	 */
	private void updateCardIndicatorsAndPrice() {
		
		if(PaymentMethodCode.VISA_CODES.contains(mMethodCode)){
			mIconVisa.setSelected(true);
			mIconMaster.setSelected(false);
			mIconJCB.setSelected(false);
			mIconAmex.setSelected(false);
			mIconVisa.setVisibility(View.VISIBLE);
			mIconMaster.setVisibility(View.GONE);
			mIconJCB.setVisibility(View.GONE);
			mIconAmex.setVisibility(View.GONE);

		}else if(PaymentMethodCode.MASTER_CODES.contains(mMethodCode)){
			mIconVisa.setSelected(false);
			mIconMaster.setSelected(true);
			mIconJCB.setSelected(false);
			mIconAmex.setSelected(false);
			mIconVisa.setVisibility(View.GONE);
			mIconMaster.setVisibility(View.VISIBLE);
			mIconJCB.setVisibility(View.GONE);
			mIconAmex.setVisibility(View.GONE);
		
		}else if(PaymentMethodCode.JCB_CODES.contains(mMethodCode)){
			mIconVisa.setSelected(false);
			mIconMaster.setSelected(false);
			mIconJCB.setSelected(true);
			mIconAmex.setSelected(false);
			mIconVisa.setVisibility(View.GONE);
			mIconMaster.setVisibility(View.GONE);
			mIconJCB.setVisibility(View.VISIBLE);
			mIconAmex.setVisibility(View.GONE);
		
		}else if(PaymentMethodCode.AMEX_CODES.contains(mMethodCode)){
			mIconVisa.setSelected(false);
			mIconMaster.setSelected(false);
			mIconJCB.setSelected(false);
			mIconAmex.setSelected(true);
			mIconVisa.setVisibility(View.GONE);
			mIconMaster.setVisibility(View.GONE);
			mIconJCB.setVisibility(View.GONE);
			mIconAmex.setVisibility(View.VISIBLE);
		}else{
			mIconVisa.setSelected(false);
			mIconMaster.setSelected(false);
			mIconJCB.setSelected(false);
			mIconAmex.setSelected(false);
			// The scan icon is marked selected only in this branch.
			mScan.setSelected(true);
			mIconVisa.setVisibility(View.GONE);
			mIconMaster.setVisibility(View.GONE);
			mIconJCB.setVisibility(View.GONE);
			mIconAmex.setVisibility(View.GONE);
		}

        if (mListener != null) {
            mListener.onPaymentMethodChanged();
        }

	}

    /**
     * Only one listener is kept: a later call replaces the earlier one, and null stops
     * notification.
     */
    public void SetOnPaymentMethodChangedListener(OnPaymentMethodChangedListener listener) {
        mListener = listener;
    }

	/*------------------------------------------------------------------------------
	 * Public Methods
	 *----------------------------------------------------------------------------*/
	public PaymentForm getPaymentForm(){
		// Reads the expiry Calendar from the tag without a check, so call this only after isValid
		// has returned true.
		PaymentForm paymentForm = new PaymentForm();
		paymentForm.cardHolder = mCardHolder.getText().toString().trim();
		paymentForm.cardNumber = mCardNumber.getText().toString().trim();
		paymentForm.cvv = mCardCVV.getText().toString().trim();
		paymentForm.methodCode = mMethodCode;
		Calendar c = (Calendar)mTxtExpiration.getTag();
		paymentForm.expirationYear = c.get(Calendar.YEAR);
		// Calendar months start at 0, so a March expiry stored as 2 is sent as 3.
		paymentForm.expirationMonth = c.get(Calendar.MONTH) + 1;

        if (mDccPanel != null){
            // The status comes from the DCC panel whenever one was ever created, even if it is
            // hidden now.
            paymentForm.dccStatus = mDccPanel.isDccAcceptAndValid();
            if (paymentForm.dccStatus == PaymentForm.DCC_STATUS.Accept) {
                // An accepted offer replaces the brand code and adds the DCC amount, currency and
                // payment.
                paymentForm.methodCode = mDccPanel.getDccPaymentMethod();
                paymentForm.dccAmount = mDccPanel.getDccAmount();
                paymentForm.dccCurrency = mDccPanel.getDccCurrency();
                paymentForm.dccPayment = mDccPanel.getDccPayment();
                BookingSession bookingSession = mFragment.getFlowFragment().getBookingSession();
                BigDecimal creditCardFee = bookingSession.getPaymentFee("PFCC");
                // The amount without the card fee is the quoted DCC amount minus the booking's
                // PFCC fee; for example, a quote of 110.00 with a fee of 10.00 gives 100.00.
                paymentForm.amountWithoutPFCC = mDccPanel.getDccPayment().getQuotedAmount().subtract(creditCardFee);

                Log.d("DCC", "isDCCAccept: " + paymentForm.dccCurrency + " " + paymentForm.dccAmount);
            }
        }
        else {
            // No DCC panel was ever built, so no offer was made.
            paymentForm.dccStatus = PaymentForm.DCC_STATUS.NoOffered;
        }

        paymentForm.isMCPSelected = MCPHelper.isMCPSelected(mFragment.getBookingSession());

		return paymentForm;
	}

    public void hideCheckBox(){
        // Replaces the checkbox image with the plain card icon.
        mCheckbox.setImageResource(R.drawable.ic_booking_payment_creditcard);
    }

	/**
	 * Checks run in this order and stop at the first failure. Missing or malformed fields show a
	 * snackbar through showValidationAlert, while the promo, voucher and MCP rules show a dialog.
	 * The promo-code check applies only to the BOOKING flow.
	 */
	public boolean isValid(FlowType flow) {
		String cardNumber = mCardNumber.getText().toString().trim();

		if(TextUtils.isEmpty(cardNumber)) {
			showValidationAlert(mContext.getString(R.string.validation_payment_card_missing_account_number));
			return false;
		}
		
		// The validator gets the current currency, so setCurrency must already have been called
		// for the check to reflect it.
		if(!CreditCardValidator.validate(cardNumber ,mCurrency)){
			showValidationAlert(mContext.getString(R.string.validation_payment_card_account_number_not_supported));
			return false;
		}
		
		
		if(!isValidExpiration()){
			showValidationAlert(mContext.getString(R.string.validation_payment_card_missing_expiration_date));
			return false;
		}
		
		// After trimming, the CVV must fully match the CVV_CVC pattern.
		if(!TMAPatterns.CVV_CVC.matcher(mCardCVV.getText().toString().trim()).matches()) {
			showValidationAlert(mContext.getString(R.string.validation_payment_card_wrong_account_number_cvv));
			return false;
		}

		if(TextUtils.isEmpty(mCardHolder.getText().toString().trim()) 
				|| mCardHolder.getText().toString().trim().length() == 0) {
			showValidationAlert(mContext.getString(R.string.validation_payment_card_missing_account_holder_name));
			return false;
		}

		if (flow == FlowType.BOOKING) {
			if(!isPromoCodeAllowedByCard(cardNumber)) {
				showErrorDialog(mContext.getString(R.string.validation_payment_card_promotion_code_bin_range_invalid));
				return false;
			}
		}

		if(!isVoucherAllowedByCard(cardNumber)) {
			showErrorDialog(mContext.getString(R.string.validation_payment_card_voucher_code_bin_range_invalid));
			return false;
		}

		if(!isMCPAllowedByPaymentMethod()) {
			showErrorDialog(mContext.getString(R.string.validation_payment_card_voucher_code_bin_range_invalid));
			return false;
		}
		
		return true;
	}
	
	public void loadCardDataFromCamScan(Intent data){
		// The extra key is the one card.io uses for its scan result. Each scanned value is copied
		// only when present and well-formed, so a partial scan leaves the other fields as they
		// were.
		if (data != null && data.hasExtra("io.card.payment.scanResult")) {
	        CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");
	        
	        String cardnumber = scanResult.cardNumber;
	        if(cardnumber != null && cardnumber.matches("\\d+")){
	        	// Setting the number fires the text watcher, which updates the brand and may start
	        	// a DCC query.
	        	mCardNumber.setText(cardnumber);
	        }
	        
	        if(scanResult.isExpiryValid()){
	        	Calendar calendar = Calendar.getInstance(Constants.TIMEZONE_UTC);
	        	// The scanner's month is 1-based while Calendar months start at 0, so month 7
	        	// becomes 6. The day is fixed to 15.
	        	calendar.set(scanResult.expiryYear, scanResult.expiryMonth-1, 15, 0, 0, 0);
	        	setExpirationText(calendar);
	        }
	        
	        String cvv = scanResult.cvv;
	        if(cvv != null && cvv.matches("\\d+")){
	        	mCardCVV.setText(cvv);
	        }
	        
	        String cardholdername = scanResult.cardholderName;
	        if(cardholdername != null){
	        	mCardHolder.setText(cardholdername);
	        }
	    }
	}

	/*------------------------------------------------------------------------------
	 * Interface Methods
	 *----------------------------------------------------------------------------*/
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch(id){
	    	case R.id.iv_scan_cc:
                CardScannerHelper.onScanClicked(mFragment);
	    		break;
	        case R.id.layout_expiration:
	            // The picker opens at the last chosen year and month, and its minimum date is the
	            // current time, so a past expiry cannot be picked.
	            DatePickerDialogFragment.show(
	            										mFragment.getFragmentManager(),
	            										mYear,
	            										mMonth,
		                                              	mDay,
	                                              		true,
	            										mContext.getString(R.string.payment_payment_card_expiration_date),
	                                              	new DatePickerDialogFragment.OnDateSetListener() {

		                    @Override
		                    public void onDateSet(DatePicker view, int year, int month, int day) {
		                        // Get date
		                    	Calendar c = Calendar.getInstance(Constants.TIMEZONE_UTC);
		                    	AppLogger.log("", year+" , " +month +" "+day);
		                        // The picker's month is already 0-based and goes straight into the
		                        // Calendar; unlike a scan, the picked day is kept.
		                        c.set(year, month, day, 0, 0, 0); //The monthOfYear starts from 0

		                        // Update Fields
		                        setExpirationText(c);
		                    }

	                     }).setMinDate(Calendar.getInstance(Constants.TIMEZONE_UTC).getTime().getTime());
	            break;
	    }
	}

    // This determine the enable payment methods of this payment;
    private String[] getDCCQueryMethodCodes(String creditCard) {
        if (TMAPatterns.CREDIT_CARD_VI.matcher(creditCard).matches() ){
            return new String[] {"VI"};
        }
        else if (TMAPatterns.CREDIT_CARD_MC.matcher(creditCard).matches() ) {
            return new String[] {"MC"};
        }
        else if (TMAPatterns.CREDIT_CARD_JB.matcher(creditCard).matches() ) {
            return new String[] {"JC"};
        }
        else {
            return null;
        }
    }

    /**
     * Patterns are tried in order and the first match wins; the result is "" when none match,
     * never null.
     */
    private String detectCardType(String creditCard) {
        if (TMAPatterns.CREDIT_CARD_VI.matcher(creditCard).matches() ){
            return "VI";
        }
        else if (TMAPatterns.CREDIT_CARD_MC.matcher(creditCard).matches() ) {
            return "MC";
        }
        else if (TMAPatterns.CREDIT_CARD_JB.matcher(creditCard).matches() ) {
            return "JC";
        }
        else if (TMAPatterns.CREDIT_CARD_AX.matcher(creditCard).matches() ) {
            return "AX";
        }
        else {
            return "";
        }
    }

	/* --------------------------------- Setters --------------------------------- */
	public void setCurrency(String currency) {
	    mCurrency = currency;
    }
    
    /**
     * Moves the picker's defaults to the new date, shows it as month and year, and stores the
     * Calendar in the tag that validation reads.
     */
    protected void setExpirationText(Calendar c){
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);

        Date d = c.getTime();
		mTxtExpiration.setText(DateTimeHelper.dateToMMyyyy(d));
		mTxtExpiration.setTag(c);
	}

	/**
	 * Takes a View visibility constant such as View.GONE and applies it to both the header group
	 * and the card panel.
	 */
	public void setVisibility(int visibility) {
        mParent.findViewById(R.id.pay_card_group).setVisibility(visibility);
        mParent.findViewById(R.id.pay_card_panel).setVisibility(visibility);
	}

	public void showValidationAlert(String errorMsg) {
		Helper.showSnackBar(mParent, errorMsg);
	}

    /**
     * Called by updateCardIndicatorsAndPrice each time the detected brand changes.
     */
    public interface OnPaymentMethodChangedListener {
        public void onPaymentMethodChanged();
    }

}
