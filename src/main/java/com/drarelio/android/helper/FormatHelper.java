/*
 * Turns BigDecimal amounts into text, either with two fixed decimals or as a whole number. The
 * currency code goes in front in upper case with no space. Each formatter is held in a
 * ThreadLocal, so every thread builds and uses its own instance.
 */
package com.drarelio.android.helper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class FormatHelper {
    /**
     * Uses the default-locale grouping and no fraction digits, rounding with NumberFormat's
     * default half-even mode, so 12.5 gives "12" and 13.5 gives "14".
     */
    private static ThreadLocal<NumberFormat> FORMAT_CURRENCY_SHORT = new ThreadLocal<NumberFormat>() {
        @Override
        protected NumberFormat initialValue() {
            NumberFormat format = NumberFormat.getInstance();
            format.setMaximumFractionDigits(0);
            format.setParseIntegerOnly(true);

            return format;
        }
    };

    /**
     * Always shows two decimals and groups digits in threes, using the default locale's symbols;
     * in an English locale, 1234.5 gives "1,234.50".
     */
    private static ThreadLocal<NumberFormat> FORMAT_CURRENCY = new ThreadLocal<NumberFormat>() {
        @Override
        protected NumberFormat initialValue() {
            return new DecimalFormat("####,###,###,##0.00");
        }
    };

    public static String currencyFormat(BigDecimal b, String currency) {
        // For example, "hkd" with 1234.5 gives "HKD1,234.50" in an English locale.
        return currency.toUpperCase() + FormatHelper.FORMAT_CURRENCY.get().format(b);
    }
    public static String currencyFormatShort(BigDecimal b, String currency) {
        return currency.toUpperCase() + FormatHelper.FORMAT_CURRENCY_SHORT.get().format(b);
    }

    public static String formatNumber(BigDecimal b) {
        return FormatHelper.FORMAT_CURRENCY.get().format(b);
    }

}
