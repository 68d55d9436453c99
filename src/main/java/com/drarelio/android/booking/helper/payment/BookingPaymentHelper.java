/*
 * Builds the request objects the booking flow sends to add a payment to a booking and to commit
 * that booking, plus a few checks on what comes back. Each payment builder creates a fresh
 * AddPaymentToBookingRequestData, sets the quoted amount and currency, and attaches named
 * PaymentField entries. Vouchers quote the voucher's enabled value; the other builders quote the
 * booking's balance due. The card and wallet builders also add a currency-conversion request when
 * the PriceFormatter holds a valid external rate. The commit builders fill a new, sparse Booking
 * with only the record locator or hold, comments, contacts and passengers each case needs. The
 * class keeps no state, but buildCommitRequest reads the static UserSession.user and the card
 * builder reads the application context to get a user agent.
 */
package com.drarelio.android.booking.helper.payment;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.google.android.gms.wallet.PaymentData;
import com.drarelio.android.Constants;
import com.drarelio.android.HKApplication;
import com.drarelio.android.async.booking.payment.googlepay.models.GooglePayPaymentData;
import com.drarelio.android.booking.form.PaymentForm;
import com.drarelio.android.booking.helper.payment.alipay.AlipayHelper;
import com.drarelio.android.booking.helper.payment.voucher.VoucherHelper;
import com.drarelio.android.booking.helper.price.PriceFormatter;
import com.drarelio.android.fragments.booking.payment.tds.TDSDialogFragment;
import com.drarelio.android.fragments.ufp.UserSession;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.models.json.CardinalCmpiLookupResponse;
import com.drarelio.android.models.json.ExternalRate;
import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.booking.AddPaymentToBookingRequestData;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.BookingComment;
import com.pritarel.navitaire.booking.BookingContact;
import com.pritarel.navitaire.booking.BookingHold;
import com.pritarel.navitaire.booking.BookingName;
import com.pritarel.navitaire.booking.CommitRequestData;
import com.pritarel.navitaire.booking.MCCRequest;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.Payment;
import com.pritarel.navitaire.booking.PaymentField;
import com.pritarel.navitaire.booking.PaymentVoucher;
import com.pritarel.navitaire.booking.ThreeDSecureRequest;
import com.pritarel.navitaire.voucher.GetVoucherInfoResponseData;
import com.pritarel.navitaire.voucher.Voucher;

import com.google.gson.Gson;
import app.shared.core.booking.helper.MoneyHelper;

import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class BookingPaymentHelper {

    /**
     * Builds a card payment for the whole balance due. Pass a null tdsResponse for a plain
     * attempt. When 3-D Secure lookup results exist, pass them so their values are copied into
     * TDS:: fields and the term URL switches to the dialog's. The booking must have a booking sum.
     * If it has contacts, the first contact must have at least one name. The priceFormatter may be
     * null, which skips currency conversion.
     */
    public static AddPaymentToBookingRequestData buildPaymentRequestData(PaymentForm paymentForm, Booking booking, PriceFormatter priceFormatter, @Nullable CardinalCmpiLookupResponse.NavitairePaymentFieldParameters tdsResponse) {
        AddPaymentToBookingRequestData reqData = new AddPaymentToBookingRequestData();
        reqData.setMessageState("New");
        reqData.setQuotedAmount(booking.getBookingSum().getBalanceDue());
        reqData.setQuotedCurrencyCode(booking.getCurrencyCode());
        reqData.setStatus("New");
        reqData.setPaymentMethodType(NavitaireEnums.PaymentMethodType.ExternalAccount.toString());
        reqData.setPaymentMethodCode(paymentForm.methodCode);
        reqData.setAccountNumber(paymentForm.cardNumber);
        reqData.setReferenceType(NavitaireEnums.PaymentReferenceType.Default.toString());
        reqData.setWaiveFee(false);
        reqData.setInstallments(1);

        // Card expiry is sent as the middle of the expiry month
        Calendar expiration = Calendar.getInstance(Constants.TIMEZONE_UTC);
        expiration.set(Calendar.YEAR, paymentForm.expirationYear);
        // Calendar months are zero-based, so a form month of 12 becomes index 11 (December).
        // Calendar is lenient by default, so a month of 0 would roll back to December of the year
        // before.
        expiration.set(Calendar.MONTH, paymentForm.expirationMonth - 1);
        expiration.set(Calendar.DAY_OF_MONTH, 15);
        // getInstance starts from the current moment, so each time field is zeroed. Without this,
        // the sent instant would carry the time of day at which the request was built.
        expiration.set(Calendar.HOUR_OF_DAY, 0);
        expiration.set(Calendar.MINUTE, 0);
        expiration.set(Calendar.SECOND, 0);
        expiration.set(Calendar.MILLISECOND, 0);

        reqData.setExpiration(expiration.getTime());

        List<PaymentField> paymentFields = new ArrayList<>();
        // The list is attached before it is filled. Every later add, including the rate fields in
        // the conversion branch, reaches the request through this same reference.
        reqData.setPaymentFields(paymentFields);

        PaymentField accountHolderNameField = new PaymentField();
        accountHolderNameField.setFieldName("CC::AccountHolderName");
        accountHolderNameField.setFieldValue(paymentForm.cardHolder);
        paymentFields.add(accountHolderNameField);

        PaymentField verificationCodeField = new PaymentField();
        verificationCodeField.setFieldName("CC::VerificationCode");
        verificationCodeField.setFieldValue(paymentForm.cvv);
        paymentFields.add(verificationCodeField);

        PaymentField carrierCodeField = new PaymentField();
        carrierCodeField.setFieldName("CC::CarrierCode");
        // The carrier code is a fixed constant, not read from the booking.
        carrierCodeField.setFieldValue("UO");
        paymentFields.add(carrierCodeField);

        List<BookingContact> bookingContacts = booking.getBookingContacts();
        // Bill-to names come from the first name entry of the first contact only. With no
        // contacts, both BillTo fields are left out rather than sent empty. get(0) on the names
        // list assumes that contact has at least one name.
        if(bookingContacts != null && bookingContacts.size() > 0) {
            BookingName bookingName = bookingContacts.get(0).getNames().get(0);
            PaymentField billFirstName = new PaymentField();
            billFirstName.setFieldName("BillTo::FirstName");
            billFirstName.setFieldValue(bookingName.getFirstName());
            paymentFields.add(billFirstName);

            PaymentField billLastName = new PaymentField();
            billLastName.setFieldName("BillTo::LastName");
            billLastName.setFieldValue(bookingName.getLastName());
            paymentFields.add(billLastName);
        }

        PaymentField browserLanguage = new PaymentField();
        browserLanguage.setFieldName("BrowserLanguage");
        browserLanguage.setFieldValue(Helper.getLanguageCode());
        paymentFields.add(browserLanguage);


        // Each lookup value is copied as returned, so a null getter result becomes a field with a
        // null value rather than a missing field.
        if(tdsResponse != null) {

            PaymentField propertyBag = new PaymentField();
            propertyBag.setFieldName("TDS::FromPropertyBag");
            propertyBag.setFieldValue(tdsResponse.getPropertyBag());
            paymentFields.add(propertyBag);

            PaymentField queryResult = new PaymentField();
            queryResult.setFieldName("TDS::QueryResult");
            queryResult.setFieldValue(tdsResponse.getQueryResult());
            paymentFields.add(queryResult);

            PaymentField authenticationResult = new PaymentField();
            authenticationResult.setFieldName("TDS::AuthenticationResult");
            authenticationResult.setFieldValue(tdsResponse.getAuthenticationResult());
            paymentFields.add(authenticationResult);

            PaymentField tdsVersion = new PaymentField();
            tdsVersion.setFieldName("TDS::Version");
            tdsVersion.setFieldValue(tdsResponse.getVersion());
            paymentFields.add(tdsVersion);

            PaymentField tdsECI = new PaymentField();
            tdsECI.setFieldName("TDS::ECI");
            tdsECI.setFieldValue(tdsResponse.getEci());
            paymentFields.add(tdsECI);

            PaymentField tdsXID = new PaymentField();
            tdsXID.setFieldName("TDS::XID");
            tdsXID.setFieldValue(tdsResponse.getXid());
            paymentFields.add(tdsXID);

            PaymentField tdsTransactionID = new PaymentField();
            tdsTransactionID.setFieldName("TDS::DSTransactionId");
            tdsTransactionID.setFieldValue(tdsResponse.getDTransactionId());
            paymentFields.add(tdsTransactionID);

            PaymentField tdsCavv = new PaymentField();
            tdsCavv.setFieldName("TDS::CAVV");
            tdsCavv.setFieldValue(tdsResponse.getCavv());
            paymentFields.add(tdsCavv);
        }

        ThreeDSecureRequest threeDSecureRequest = new ThreeDSecureRequest();
        // Uses the device WebView's default user agent, falling back as described in
        // getDefaultUserAgentString.
        threeDSecureRequest.setBrowserUserAgent(getDefaultUserAgentString(HKApplication.getAppContext()));
        threeDSecureRequest.setBrowserAccept("text/html, */*; q=0.01");
        threeDSecureRequest.setRemoteIpAddress("0:0:0:0:0:0:0:1");

        // The term URL is taken from TDSDialogFragment only when lookup results are attached.
        // Otherwise the fixed local URL is sent.
        if (tdsResponse != null) {
            threeDSecureRequest.setTermUrl(TDSDialogFragment.Companion.getTermUrl());
        } else {
            threeDSecureRequest.setTermUrl("http://localhost:37372/");
        }

        reqData.setThreeDSecureRequest(threeDSecureRequest);

        // Conversion applies only when the rate is present and reports itself valid. The collected
        // amount is the balance due times the rate, rounded to two places. For example, 100.00 at
        // 0.1234 gives 12.34. The rate ID and the rate text are also sent as fields, so the server
        // sees the same rate used for the amount.
        if (priceFormatter != null && priceFormatter.getExternalRate() != null && priceFormatter.getExternalRate().isValid()) {
            ExternalRate externalRate = priceFormatter.getExternalRate();
            MCCRequest mccRequest = new MCCRequest();
            mccRequest.mccInUse = true;
            mccRequest.collectedCurrencyCode = externalRate.getCollectedCurrency();
            mccRequest.collectedAmount = getCollectedAmount(booking.getBookingSum().getBalanceDue(), externalRate.getExchangeRate());
            reqData.setMCCRequest(mccRequest);
            
            PaymentField rateIDField = new PaymentField();
            rateIDField.setFieldName("RateID");
            rateIDField.setFieldValue(externalRate.getRateID());
            paymentFields.add(rateIDField);

            PaymentField exchangeRateField = new PaymentField();
            exchangeRateField.setFieldName("ExchgRt");
            exchangeRateField.setFieldValue(externalRate.getExchangeRate().toString());
            paymentFields.add(exchangeRateField);
        }

        return reqData;
    }

    /**
     * Builds a voucher payment whose quoted amount is the value VoucherHelper reports as usable,
     * in the voucher's own currency, not the booking's balance due. So it may cover only part of
     * the balance. No expiration or 3-D Secure request is set. Voucher restrictions are overridden
     * while the amount is not.
     */
    public static AddPaymentToBookingRequestData buildVoucherPaymentRequestData(Booking booking, GetVoucherInfoResponseData voucherInfo) {
        Voucher voucher = voucherInfo.getVoucher();
        AddPaymentToBookingRequestData spData = new AddPaymentToBookingRequestData();

        spData.setAccountNumber(voucher.voucherReference);
        spData.setInstallments(1);
        spData.setPaymentMethodCode("VO");
        spData.setPaymentMethodType(NavitaireEnums.PaymentMethodType.Voucher.name());
        spData.setQuotedAmount(VoucherHelper.getEnabledVoucherValue(voucherInfo));
        spData.setQuotedCurrencyCode(voucherInfo.getCurrencyCode());
        spData.setReferenceType(NavitaireEnums.PaymentReferenceType.Default.name());
        spData.setStatus(NavitaireEnums.BookingPaymentStatus.New.name());
        spData.setWaiveFee(false);

        PaymentVoucher paymentVoucher = new PaymentVoucher();
        paymentVoucher.overrideAmount = false;
        paymentVoucher.overrideVoucherRestrictions = true;

        String voucherBasisCode = voucher.voucherBasisCode;
        // The basis-code field is added only for a non-empty code. Without one, setPaymentFields
        // is never called, so the request keeps whatever default the request class has instead of
        // an empty list.
        if ((voucherBasisCode != null) && (voucherBasisCode.length() > 0)) {
            List<PaymentField> paymentFields = new ArrayList<>(1);

            PaymentField pfTemp = new PaymentField();
            pfTemp.setFieldName("VCHRBC");
            pfTemp.setFieldValue(voucher.voucherBasisCode);
            paymentFields.add(pfTemp);

            spData.setPaymentFields(paymentFields);
        }

        spData.setPaymentVoucher(paymentVoucher);

        return spData;
    }

    /**
     * Builds a Google Pay payment for the whole balance due, using reference type Booking where
     * the card builder uses Default. The wallet result is reparsed from its JSON with Gson, and
     * the signature, signed message and protocol version are copied from the parsed token into
     * DigitalWallet fields.
     */
    public static AddPaymentToBookingRequestData buildGooglePayPaymentRequestData(Booking booking, PaymentData paymentData, PriceFormatter priceFormatter) {
        String collectedCurrencyCode = booking.getCurrencyCode();

        AddPaymentToBookingRequestData spData = new AddPaymentToBookingRequestData();
        spData.setInstallments(1);
        spData.setPaymentMethodCode("PG");
        spData.setPaymentMethodType(NavitaireEnums.PaymentMethodType.ExternalAccount.name());
        spData.setQuotedCurrencyCode(collectedCurrencyCode);
        spData.setQuotedAmount(booking.getBookingSum().getBalanceDue());
        spData.setReferenceType(NavitaireEnums.PaymentReferenceType.Booking.name());
        spData.setStatus(NavitaireEnums.BookingPaymentStatus.New.name());

        List<PaymentField> paymentFields = new ArrayList<>();
        spData.setPaymentFields(paymentFields);

        Gson gson = new Gson();
        // Each field below walks paymentMethodData, tokenizationData and the parsed token. If any
        // level is absent from the JSON, that chain throws a NullPointerException before the
        // request is returned.
        GooglePayPaymentData googlePayPaymentData = gson.fromJson(paymentData.toJson(), GooglePayPaymentData.class);

        PaymentField namePaymentField = new PaymentField();
        namePaymentField.setFieldName("DigitalWallet::Name");
        namePaymentField.setFieldValue("GooglePay");
        paymentFields.add(namePaymentField);

        PaymentField signaturePaymentField = new PaymentField();
        signaturePaymentField.setFieldName("DigitalWallet::Signature");
        signaturePaymentField.setFieldValue(googlePayPaymentData.getPaymentMethodData().getTokenizationData().getParsedToken().getSignature());
        paymentFields.add(signaturePaymentField);

        PaymentField messagePaymentField = new PaymentField();
        messagePaymentField.setFieldName("DigitalWallet::EncryptedData");
        messagePaymentField.setFieldValue(googlePayPaymentData.getPaymentMethodData().getTokenizationData().getParsedToken().getSignedMessage());
        paymentFields.add(messagePaymentField);

        PaymentField versionPaymentField = new PaymentField();
        versionPaymentField.setFieldName("DigitalWallet::EncryptionVersion");
        versionPaymentField.setFieldValue(googlePayPaymentData.getPaymentMethodData().getTokenizationData().getParsedToken().getProtocolVersion());
        paymentFields.add(versionPaymentField);

        // Same conversion step as in the card builder: the balance due times the rate, rounded to
        // two places, plus the rate ID and rate fields.
        if (priceFormatter != null && priceFormatter.getExternalRate() != null && priceFormatter.getExternalRate().isValid()) {
            ExternalRate externalRate = priceFormatter.getExternalRate();
            MCCRequest mccRequest = new MCCRequest();
            mccRequest.mccInUse = true;
            mccRequest.collectedCurrencyCode = externalRate.getCollectedCurrency();
            mccRequest.collectedAmount = getCollectedAmount(booking.getBookingSum().getBalanceDue(), externalRate.getExchangeRate());
            spData.setMCCRequest(mccRequest);

            PaymentField rateIDField = new PaymentField();
            rateIDField.setFieldName("RateID");
            rateIDField.setFieldValue(externalRate.getRateID());
            paymentFields.add(rateIDField);

            PaymentField exchangeRateField = new PaymentField();
            exchangeRateField.setFieldName("ExchgRt");
            exchangeRateField.setFieldValue(externalRate.getExchangeRate().toString());
            paymentFields.add(exchangeRateField);
        }

        return spData;
    }

    /**
     * Builds a prepaid payment with no payment fields and no conversion. The method code comes
     * from AlipayHelper and depends on the booking currency. Installments and account number ID
     * are both sent as zero.
     */
    public static AddPaymentToBookingRequestData buildAlipayPaymentRequestData(Booking booking) {
        String collectedCurrencyCode = booking.getCurrencyCode();

        AddPaymentToBookingRequestData spData = new AddPaymentToBookingRequestData();
        spData.setInstallments(0);
        spData.setPaymentMethodCode(AlipayHelper.getMethodCode(collectedCurrencyCode));
        spData.setPaymentMethodType(NavitaireEnums.PaymentMethodType.PrePaid.name());
        spData.setQuotedCurrencyCode(collectedCurrencyCode);
        spData.setQuotedAmount(booking.getBookingSum().getBalanceDue());
        spData.setReferenceType(NavitaireEnums.PaymentReferenceType.Booking.name());
        spData.setStatus(NavitaireEnums.BookingPaymentStatus.New.name());
        spData.setAccountNumberID(0L);

        return spData;
    }

    /**
     * Same prepaid shape as buildAlipayPaymentRequestData, but with a fixed method code instead of
     * one chosen by currency.
     */
    public static AddPaymentToBookingRequestData buildUnionpayPaymentRequestData(Booking booking) {
        String collectedCurrencyCode = booking.getCurrencyCode();

        AddPaymentToBookingRequestData spData = new AddPaymentToBookingRequestData();
        spData.setInstallments(0);
        spData.setPaymentMethodCode("UC");
        spData.setPaymentMethodType(NavitaireEnums.PaymentMethodType.PrePaid.name());
        spData.setQuotedCurrencyCode(collectedCurrencyCode);
        spData.setQuotedAmount(booking.getBookingSum().getBalanceDue());
        spData.setReferenceType(NavitaireEnums.PaymentReferenceType.Booking.name());
        spData.setStatus(NavitaireEnums.BookingPaymentStatus.New.name());
        spData.setAccountNumberID(0L);

        return spData;
    }

    /**
     * Convenience overload that passes no extra comment.
     */
    public static CommitRequestData buildCommitRequest(Booking booking, boolean sendEmail) {
        return buildCommitRequest(booking, sendEmail, null);
    }

    /**
     * Builds a commit for either an existing or a new booking. An existing booking is identified
     * only by its record locator. A new one gets a hold stamped with the current time. The
     * caller's comment, if any, comes first in the list. An identifying guest comment is appended
     * only for new bookings.
     */
    public static CommitRequestData buildCommitRequest(Booking booking, boolean sendEmail, BookingComment bookingComment) {
        CommitRequestData commitRequestData = new CommitRequestData();
        Booking book = new Booking();

        if (booking.isExistingBooking()) {
            book.setRecordLocator(booking.getRecordLocator());
        } else {
            BookingHold hold = new BookingHold();
            hold.setHoldDateTime(new Date());
            hold.setState("New");

            book.setBookingHold(hold);
        }

        List<BookingComment> bookingComments = new ArrayList<BookingComment>();

        if (bookingComment != null) {
            bookingComments.add(bookingComment);
        }

        // New bookings are tagged with the member's customer number or the passenger names
        BookingComment guestComment = new BookingComment();
        StringBuilder comment = new StringBuilder();

        // A logged-in member is tagged as "CID:" plus the customer number. Otherwise each
        // passenger is written as "Last, First; ". For example, two passengers give "Last1,
        // First1; Last2, First2; ", with a trailing separator. This loop assumes getPassengers
        // returns a list.
        if (UserSession.user != null) {
            comment.append("CID:" + UserSession.user.getTmaUser().getCustomerNumber());
        } else {
            for (Passenger p : booking.getPassengers()) {
                comment.append(p.getLastName() + ", " + p.getFirstName() + "; ");
            }
        }
        guestComment.setCommentText(comment.toString());
        guestComment.setCommentType(NavitaireEnums.CommentType.Default);

        if (!booking.isExistingBooking()) {
            bookingComments.add(guestComment);
        }

        book.setBookingComments(bookingComments);

        commitRequestData.setDistributeToContacts(sendEmail);
        commitRequestData.setBooking(book);

        return commitRequestData;
    }

    /**
     * Same as buildCommitRequest, but adds only the caller's comment and never the guest comment.
     * A null comment sends an empty comment list.
     */
    public static CommitRequestData buildCommitRequestWithNewComment(Booking booking, boolean sendEmail, BookingComment bookingComment) {
        CommitRequestData commitRequestData = new CommitRequestData();
        Booking book = new Booking();

        if (booking.isExistingBooking()) {
            book.setRecordLocator(booking.getRecordLocator());
        } else {
            BookingHold hold = new BookingHold();
            hold.setHoldDateTime(new Date());
            hold.setState("New");

            book.setBookingHold(hold);
        }

        List<BookingComment> bookingComments = new ArrayList<BookingComment>();

        if (bookingComment != null) {
            bookingComments.add(bookingComment);
        }

        book.setBookingComments(bookingComments);

        commitRequestData.setDistributeToContacts(sendEmail);
        commitRequestData.setBooking(book);

        return commitRequestData;
    }

    /**
     * Returns a new Itinerary comment unless the same text is already on the booking. In that case
     * it returns null, which buildCommitRequest treats as no extra comment, so the text is not
     * added twice. Empty text never counts as existing, so it still yields a comment.
     */
    public static BookingComment getBookingComment(Booking booking, String commentText) {
        if (booking.getBookingComments() == null || !isBookingCommentExist(booking, commentText)) {
            BookingComment bookingComment = new BookingComment();
            bookingComment.setCommentText(commentText);
            bookingComment.setCommentType(NavitaireEnums.CommentType.Itinerary);
            return bookingComment;
        }

        return null;
    }

    /**
     * The match is exact and case-sensitive. A null booking, a null comment list or empty text
     * returns false, and null comments or texts in the list are skipped.
     */
    public static boolean isBookingCommentExist(Booking booking, String newBookingCommentText) {
        if (booking == null
                || booking.getBookingComments() == null
                || TextUtils.isEmpty(newBookingCommentText)) {
            return false;
        }

        for (BookingComment bookingComment : booking.getBookingComments()) {
            if (bookingComment != null
                    && bookingComment.getCommentText() != null
                    && bookingComment.getCommentText().equals(newBookingCommentText)) {
                return true;
            }
        }

        return false;
    }

    /**
     * A payment counts as successful only when both its authorization status and its payment
     * status are Approved. Both getters must be non-null, because equals is called on them.
     */
    public static boolean isPaymentSuccess(Payment payment) {
        return payment.getAuthorizationStatus().equals(NavitaireEnums.AuthorizationStatus.Approved)
                && payment.getStatus().equals(NavitaireEnums.BookingPaymentStatus.Approved);
    }

    private static BigDecimal getCollectedAmount(BigDecimal quotedAmount, BigDecimal exchangeRate) {
        // The product is rounded to two decimal places with the shared money rounding mode. For
        // example, 250.00 times 1.23456 is 308.64 before rounding, which stays 308.64.
        return quotedAmount.multiply(exchangeRate).setScale(2, MoneyHelper.ROUNDING_MODE);
    }

    /**
     * Builds a commit that only moves the hold time. The integer is added as minutes to the
     * current UTC time. For example, 30 sets the hold half an hour from now, and a negative value
     * sets it in the past. ChangeHoldDateTime is set so the new time is applied, and nothing is
     * distributed to contacts.
     */
    public static CommitRequestData buildCommitRequest(int holdTimeString) {
        CommitRequestData commitRequestData = new CommitRequestData();
        Booking booking = new Booking();

        BookingHold hold = new BookingHold();
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.add(Calendar.MINUTE, holdTimeString);

        hold.setHoldDateTime(utc.getTime());
        hold.setState(NavitaireEnums.MessageState.New);

        booking.setBookingHold(hold);

        commitRequestData.setBooking(booking);
        commitRequestData.setChangeHoldDateTime(true);
        commitRequestData.setDistributeToContacts(false);

        return commitRequestData;
    }

    /**
     * Builds a commit for a new booking held eight hours from now, with one contact and the given
     * passengers. Confirmation is distributed to contacts.
     */
    public static CommitRequestData buildCommitRequest(BookingContact bookingContact, List<Passenger> passengers) {
        CommitRequestData commitRequestData = new CommitRequestData();
        Booking booking = new Booking();

        BookingHold hold = new BookingHold();
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.add(Calendar.HOUR_OF_DAY, 8);

        hold.setHoldDateTime(utc.getTime());
        hold.setState(NavitaireEnums.MessageState.New);

        booking.setBookingHold(hold);

        List<BookingContact> bookingContacts = new ArrayList<BookingContact>(1);

        bookingContacts.add(bookingContact);
        // This sets Email distribution on the caller's own contact object, so the change is
        // visible to the caller after the call.
        bookingContact.setDistributionOption(NavitaireEnums.DistributionOption.Email.name());
        booking.setBookingContacts(bookingContacts);

        booking.setPassengers(passengers);

        commitRequestData.setBooking(booking);
        commitRequestData.setDistributeToContacts(true);

        return commitRequestData;
    }

    private static PaymentField createPaymentField(String fieldName, String fieldValue) {
        PaymentField paymentField = new PaymentField();
        paymentField.setFieldName(fieldName);
        paymentField.setFieldValue(fieldValue);
        return paymentField;
    }

    /**
     * Returns default {@link WebView} User-Agent for current platform.
     *
     * @param context reference to any context Object.
     * @return a string with Default Web View User-Agent string for current platform.
     */
    public static String getDefaultUserAgentString(Context context) {
        // From API 17 the platform exposes the default user agent through a static method, so no
        // WebView is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return WebSettings.getDefaultUserAgent(context);
        }

        try {
            // On older platforms, WebSettings is built through its non-public (Context, WebView)
            // constructor with a null WebView, just to read the user agent string.
            Constructor<WebSettings> constructor = WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
            constructor.setAccessible(true);
            try {
                WebSettings settings = constructor.newInstance(context, null);
                return settings.getUserAgentString();
            } finally {
                // The accessibility change is undone even when construction fails.
                constructor.setAccessible(false);
            }
        } catch (Exception e) {
            // Any reflection failure, such as a missing constructor, yields this fixed placeholder
            // instead of throwing.
            return "Android WebView";
        }
    }
}
