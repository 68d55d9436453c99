/*
 * Turns a Payment already on a booking into values for display: formatted amounts, a modified
 * date, a card icon, a status label and colour, and single field values. Each method reads only
 * its arguments. When data is missing, the text methods return an empty string, the resource
 * methods fall back to a default, and getPaymentField returns null.
 */
package com.drarelio.android.booking.helper.payment;

import com.drarelio.android.R;
import com.drarelio.android.booking.helper.price.PriceFormatter;
import com.drarelio.android.booking.models.PaymentMethodCode;
import com.drarelio.android.helper.DateTimeHelper;
import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.booking.DCC;
import com.pritarel.navitaire.booking.Payment;
import com.pritarel.navitaire.booking.PaymentField;

import shared.lib.core.base.support.common.util.CalendarDateUtils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class PaymentHelper {

  public static String getCollectedPrice(Payment payment, PriceFormatter priceFormatter) {
    BigDecimal collectedAmount = payment.getCollectedAmount();
    String collectedPrice;
    // Only the amount is checked here. The collected currency code is passed to the formatter as
    // it is.
    if (collectedAmount != null) {
      collectedPrice = priceFormatter.getFormattedPriceOrigin(collectedAmount, payment.getCollectedCurrencyCode());
    } else {
      collectedPrice = "";
    }

    return collectedPrice;
  }

  public static String getQuotedPrice(Payment payment, PriceFormatter priceFormatter) {
    String quotedPrice;
    BigDecimal quotedAmount = payment.getQuotedAmount();
    // Both amount and currency must be present, otherwise the quoted price shows as empty.
    if (quotedAmount != null && (payment.getQuotedCurrencyCode() != null)) {
      quotedPrice = priceFormatter.getFormattedPriceOrigin(quotedAmount, payment.getQuotedCurrencyCode());
    } else {
      quotedPrice = "";
    }

    return quotedPrice;
  }

  public static String getDCCPrice(Payment payment, PriceFormatter priceFormatter) {
    DCC dcc = payment.getDCC();
    String price;
    // Shows the DCC validation amount in its currency only when the DCC block and both of its
    // values exist.
    if (dcc != null && (dcc.ValidationDCCAmount != null) && (dcc.ValidationDCCCurrency != null)) {
      price = priceFormatter.getFormattedPriceOrigin(dcc.ValidationDCCAmount, dcc.ValidationDCCCurrency);
    } else {
      price = "";
    }

    return price;
  }

  public static String getDate(Payment payment) {
    Date modifiedDate = payment.getModifiedDate();
    String date;
    if (modifiedDate != null) {
      // The modified date is first converted by CalendarDateUtils, then formatted by
      // DateTimeHelper.dateToMMddyyyy.
      date = DateTimeHelper.dateToMMddyyyy(CalendarDateUtils.convertDate(modifiedDate));
    } else {
      date = "";
    }

    return date;
  }

  public static int getIconDrawableRes(Payment payment) {
    String methodCode = payment.getPaymentMethodCode();
    int resId;
    // The code sets are checked in order and the first match wins. A code in none of the sets that
    // also equals neither fixed code gets the voucher icon.
    if (PaymentMethodCode.VISA_CODES.contains(methodCode)) {
      resId = R.drawable.ic_card_visa_selected;
    } else if (PaymentMethodCode.MASTER_CODES.contains(methodCode)) {
      resId = R.drawable.ic_card_master_selected;
    } else if (PaymentMethodCode.JCB_CODES.contains(methodCode)) {
      resId = R.drawable.ic_card_jcb_selected;
    } else if (PaymentMethodCode.AMEX_CODES.contains(methodCode)) {
      resId = R.drawable.ic_card_amex_selected;
    } else if (PaymentMethodCode.ALIPAY_CODES.contains(methodCode)) {
      resId  = R.drawable.ic_card_alipay;
    } else if ("UC".equals(methodCode)) {
      resId  = R.drawable.ic_card_unionpay;
    } else if ("WW".equals(methodCode)) {
      resId = R.drawable.ic_card_wechatpay;
    } else {
      resId = R.drawable.ic_card_voucher;
    }

    return resId;
  }

  public static int getStatusStringRes(Payment payment) {
    NavitaireEnums.BookingPaymentStatus status = payment.getStatus();
    int statusStringRes;
    // Any status other than Approved or Declined, including null, shows the pending label.
    if (NavitaireEnums.BookingPaymentStatus.Approved == status) {
      statusStringRes = R.string.payment_status_approved;
    } else if (NavitaireEnums.BookingPaymentStatus.Declined == status) {
      statusStringRes = R.string.payment_status_declined;
    } else if (NavitaireEnums.BookingPaymentStatus.Pending == status) {
      statusStringRes = R.string.payment_status_pending;
    } else {
      statusStringRes = R.string.payment_status_pending;
    }

    return statusStringRes;
  }

  public static int getStatusTextColor(Payment payment) {
    NavitaireEnums.BookingPaymentStatus status = payment.getStatus();
    int statusTextColor;
    // Only Approved is green. Declined, pending and unknown statuses all use the error red.
    if (NavitaireEnums.BookingPaymentStatus.Approved == status) {
      statusTextColor = R.color.text_green;
    } else {
      statusTextColor = R.color.text_error_red;
    }

    return statusTextColor;
  }

  public static String getPaymentField(Payment payment, String fieldName) {
    List<PaymentField> fields = payment.getPaymentFields();
    if (fields != null) {
      for (PaymentField field : fields) {
        // fieldName must not be null because equals is called on it. The first field with that
        // name wins, and null is returned when the list is absent or nothing matches.
        if (fieldName.equals(field.getFieldName()) ) {
          return field.getFieldValue();
        }
      }
    }

    return null;
  }
}
