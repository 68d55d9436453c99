/*
 * Describes a maintenance notice shown on certain app screens during a time window. getTitle and
 * getContent choose text for the current language code, falling back to en-HK and then to an empty
 * string. isTimeAllowed tests the window against the device clock, while getViews and
 * isViewIncluded decide which screens the notice covers.
 */
package com.drarelio.android.models.json.arbitrary;

import com.drarelio.android.helper.Helper;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class Maintenance {

    /**
     * View names that callers can pass to isViewIncluded to match against the views list.
     */
    public final static String VIEW_MYFLIGHTS = "myflights";
    public final static String VIEW_BOOKING = "booking";

    public boolean dismissable;
    public Date beginDate;
    public Date endDate;
    public String id;
    public Map<String, String> title;
    public Map<String, String> content;
    public List<String> views;
    public List<String> platforms;

    public String getContent() {

        String localeContent = null;

        if (content != null) {

            String currentLocale = Helper.getLanguageCode();

            if (content.containsKey(currentLocale)) {
                localeContent = content.get(currentLocale);
            } else {
                // default to en-HK
                localeContent = content.get("en-HK");
            }
        }

        return (localeContent != null) ? localeContent : "";
    }


    public String getTitle() {

        String localeTitle = null;

        if (title != null) {

            String currentLocale = Helper.getLanguageCode();

            if (title.containsKey(currentLocale)) {
                localeTitle = title.get(currentLocale);
            } else {
                // default to en-HK
                localeTitle = title.get("en-HK");
            }
        }

        return (localeTitle != null) ? localeTitle : "";
    }

    public List<String> getViews() {

        // Returns the views only when platforms lists "android" and views is non-empty; otherwise
        // null, so a notice aimed at other platforms yields no views.
        if (platforms != null && platforms.contains("android") && views != null && views.size() > 0) {
            return views;
        }

        return null;
    }

    public boolean isDismissable() {
        return dismissable;
    }

    public boolean isTimeAllowed() {

        // Both dates are required, so with either one missing the notice is never in its window;
        // the bounds are exclusive.
        if (beginDate != null && endDate != null) {
            Date now = new Date();

            return now.after(beginDate) && now.before(endDate);
        }

        return false;
    }

    public boolean isViewIncluded(String viewName) {
        // A null views list counts as covering every screen, e.g. isViewIncluded("booking") is
        // true; unlike getViews, this check ignores platforms.
        return (views == null || views.contains(viewName));
    }
}
