/*
 * Holds a promo code with an active window and hands out the code only inside that window.
 */
package com.drarelio.android.models.json.arbitrary;

import android.text.TextUtils;

import shared.lib.core.base.support.common.util.CalendarDateUtils;

import java.util.Date;

public class DefaultPromoCode {
    public String promoCode;
    public Date beginDate;
    public Date endDate;

    public String getDefaultPromoCode() {
        String defaultPromoCode = null;

        // Outside the window or with any part missing, the result is null, not an empty string.
        if (isValid()) {
            defaultPromoCode = promoCode;
        }

        return defaultPromoCode;
    }

    public boolean isValid() {
        Date now = new Date();

        // Both bounds are exclusive, so at exactly beginDate or endDate the code is invalid; the
        // device clock is read on each call.
        return (!TextUtils.isEmpty(promoCode) && beginDate != null && endDate != null
                && now.after(beginDate) && now.before(endDate));

    }

    @Override
    public String toString() {
        String defaultPromoCode;
        // Gives code/begin/end with dates formatted by CalendarDateUtils; if either date is
        // missing a fixed message is returned instead.
        if (beginDate != null && endDate!=null) {
            defaultPromoCode = promoCode + "/" + CalendarDateUtils.format(beginDate) + "/" + CalendarDateUtils.format(endDate);
        }else {
            defaultPromoCode = "DefaultPromoCode Date format is wrong";
        }

        return defaultPromoCode;
    }
}
