/*
 * Picks the alert message and link for the user's language from maps keyed by language code. Both
 * getters ask Helper.getLanguageCode for the code, fall back to the en-HK entry when it is absent,
 * and return an empty string instead of null.
 */
package com.drarelio.android.models.json.arbitrary;

import com.drarelio.android.helper.Helper;

import java.util.Date;
import java.util.Map;

public class Alert {
    public Map<String, String> message;
    public Map<String, String> url;
    public Date beginDate;
    public Date endDate;


    public String getAlertMessage() {

        String localeMessage = null;

        if (message != null) {

            String currentLocale = Helper.getLanguageCode();

            // Because containsKey is tested, a present key with a null value gives empty text
            // rather than the en-HK entry.
            if (message.containsKey(currentLocale)) {
                localeMessage = message.get(currentLocale);
            } else {
                // default to en-HK
                localeMessage = message.get("en-HK");
            }
        }

        return (localeMessage != null) ? localeMessage : "";
    }

    public String getAlertUrl() {

        String localeUrl = null;

        if (url != null) {

            String currentLocale = Helper.getLanguageCode();

            if (url.containsKey(currentLocale)) {
                localeUrl = url.get(currentLocale);
            } else {
                // default to en-HK
                localeUrl = url.get("en-HK");
            }
        }

        return (localeUrl != null) ? localeUrl : "";
    }
}
