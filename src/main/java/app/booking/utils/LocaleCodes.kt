/*
 * Converts the language value returned by LocaleHelper into the different code and tag formats
 * used across the app.
 */
package app.booking.utils

import android.content.Context
import com.pritarel.tma.base.utils.LocaleHelper

object LocaleCodes {
    enum class SsrFilterType {
        MEAL_ONLY,
        EXCLUDE_MEAL,
        ALL,
        PAYMENT
    }

    /**
     * "en" and "enHK" both become "en". Any other value is only lowercased, so "zhHK" becomes
     * "zhhk".
     */
    fun getLanguageCode(context: Context): String {
        return when (val locale = LocaleHelper.getLanguage(context)) {
            "en" -> "en"
            "enHK" -> "en"
            else -> {
                locale.lowercase()
            }
        }
    }

    /**
     * All three Chinese variants collapse to "ZH", and any unlisted value gives "EN".
     */
    fun getUpperLanguageCode(context: Context): String {
        return when (LocaleHelper.getLanguage(context)) {
            "enHK" -> "EN"
            "zhHK" -> "ZH"
            "zhTW" -> "ZH"
            "zhHans" -> "ZH"
            "koKR" -> "KO"
            "jaJP" -> "JA"
            else -> "EN"
        }
    }

    /**
     * simplifiedChinese only matters for "zhHans", choosing "zh-CN" over "zh-Hans". Unlisted
     * values give "en-HK".
     */
    fun getLocaleTag(context: Context, simplifiedChinese: Boolean): String {
        return when (LocaleHelper.getLanguage(context)) {
            "koKR" -> "ko-KR"
            "jaJP" -> "ja-JP"
            "zhHK" -> "zh-HK"
            "zhTW" -> "zh-TW"
            "zhHans" -> if (simplifiedChinese) "zh-CN" else "zh-Hans"
            else -> "en-HK"
        }
    }

    /**
     * Same mapping as getLocaleTag, except that "zhHans" always gives "zh-CN" and the fallback is
     * "en-US".
     */
    fun getUsLocaleTag(context: Context): String {
        return when (LocaleHelper.getLanguage(context)) {
            "koKR" -> "ko-KR"
            "jaJP" -> "ja-JP"
            "zhHK" -> "zh-HK"
            "zhTW" -> "zh-TW"
            "zhHans" -> "zh-CN"
            else -> "en-US"
        }
    }
}
