/*
 * Static helpers that turn a fetched member record into a UTC birth date and a booking honorific
 * name, plus fixed identifiers for the loyalty app.
 */
package com.drarelio.android.fragments.reward;

import com.drarelio.android.Constants;
import com.drarelio.android.booking.models.Honorifics;
import com.drarelio.android.smartbutton.member.FetchMemberCoreReturn;

import java.util.Calendar;
import java.util.Date;

public class RewardUHelper {
    public static final String REWARD_U_PACKAGE_NAME = "com.rewardu.app";

    public static final String REWARD_U_WEB_URL = "https://www.loyalty-app.example/";

    /**
     * Year, month and day go straight to Calendar.set in UTC, where month 0 is January. Hour,
     * minute and second are not reset, so they keep the current time of day.
     */
    public static Date getDOB(FetchMemberCoreReturn fmcr) {
        Calendar c = Calendar.getInstance(Constants.TIMEZONE_UTC);


        c.set(fmcr.getMemberBirthdateYear(), fmcr.getMemberBirthdateMonth(), fmcr.getMemberBirthdateDay());

        return c.getTime();
    }

    /**
     * Maps the name prefix to an index, then maps the index to an Honorifics name. Matching is
     * exact and includes the trailing dot, so "Mr" without a dot counts as unknown. An unknown
     * prefix falls back to gender: "Male" gives MR, "Female" gives MS, and anything else gives MR.
     * Example: prefix "Dr." with gender "Female" gives "MS". The prefix must be non-null, and so
     * must the gender when the prefix is unknown, because switching on a null String throws
     * NullPointerException.
     */
    public static String getTitle(FetchMemberCoreReturn fmcr) {
        int memberTitle;
        switch (fmcr.getMemberNamePrefixString()) {
            case "Mr.":
                memberTitle = 0;
                break;

            case "Mrs.":
                memberTitle = 1;

                break;

            case "Miss.":
                memberTitle = 2;
                break;

            case "Ms.":
                memberTitle = 3;
                break;

            case "Master.":
                memberTitle = 4;
                break;
            default:
                memberTitle = -1;
        }
        String title = null;
        switch (memberTitle) {
            case 0:
                title = Honorifics.MR.name();
                break;

            case 1:
                title = Honorifics.MRS.name();
                break;

            case 2:
                title = Honorifics.MISS.name();
                break;

            case 3:
                title = Honorifics.MS.name();
                break;

            case 4:
                title = Honorifics.MSTR.name();
                break;

        }

        if (title == null) {
            switch (fmcr.getMemberGenderString()) {
                case "Male":
                    title = Honorifics.MR.name();
                    break;
                case "Female":
                    title = Honorifics.MS.name();
                    break;
            }
        }

        if(title == null)
            title = Honorifics.MR.name();

        return title;
    }
}
