/*
 * Converts between three things: passenger title text shown in the UI, Honorifics enum names, and
 * the passenger type codes ADT, CHD and INF. Title text is read from string resources through the
 * app context on each call, so results follow the current resource locale. Unmatched input gives
 * an empty string, and an unknown passenger type gets the MSTR/MISS title list.
 */
package com.drarelio.android.helper;

import android.content.Context;

import com.drarelio.android.HKApplication;
import com.drarelio.android.R;
import com.drarelio.android.booking.models.Honorifics;
import com.drarelio.android.models.CodeName;

import shared.lib.booking.app.core.common.util.MinMaxDob;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HonorificHelper {

    /**
     * Matches the localized display text back to an enum name, so the text must be in the current
     * language. Unmatched text gives "", and a null title throws when equals is called on it.
     */
    public static String getHonorificName(String title) {
        Context context = HKApplication.getAppContext();

        if (title.equals(context.getString(R.string.title_mr)))
            return Honorifics.MR.name();

        if (title.equals(context.getString(R.string.title_mrs)))
            return Honorifics.MRS.name();

        if (title.equals(context.getString(R.string.title_ms)))
            return Honorifics.MS.name();

        if (title.equals(context.getString(R.string.title_mstr)))
            return Honorifics.MSTR.name();

        if (title.equals(context.getString(R.string.title_miss)))
            return Honorifics.MISS.name();

        return "";
    }

    /**
     * dob is epoch milliseconds, and a later birth means a younger passenger. The values -1 and 0
     * are treated as unknown and give ADT. INF is tested first, so a date past both limits yields
     * INF.
     */
    public static String getPaxTypeFromDOB(long dob) {
        MinMaxDob dobHelper = new MinMaxDob(new Date());

        if (dob != -1 && dob != 0) {
            if (dob > dobHelper.getAgeLimit("INF"))
                return "INF";

            if (dob > dobHelper.getAgeLimit("CHD"))
                return "CHD";
        }

        return "ADT";
    }

    /**
     * "ADT" gets MR, MRS and MS, and "ALL" gets all five titles. Any other value, including "CHD"
     * and "INF", gets MSTR and MISS. Each CodeName pairs the enum name with its localized text. A
     * null paxType throws on equals.
     */
    public static List<CodeName> getTitleList(String paxType) {
        Context context = HKApplication.getAppContext();

        List<CodeName> titles = null;

        if (paxType.equals("ADT")) {
            titles = new ArrayList<>(3);
            titles.add(new CodeName(Honorifics.MR.name(), context.getString(R.string.title_mr)));
            titles.add(new CodeName(Honorifics.MRS.name(), context.getString(R.string.title_mrs)));
            titles.add(new CodeName(Honorifics.MS.name(), context.getString(R.string.title_ms)));
        } else if (paxType.equals("ALL")) {
            titles = new ArrayList<>(5);
            titles.add(new CodeName(Honorifics.MR.name(), context.getString(R.string.title_mr)));
            titles.add(new CodeName(Honorifics.MRS.name(), context.getString(R.string.title_mrs)));
            titles.add(new CodeName(Honorifics.MS.name(), context.getString(R.string.title_ms)));
            titles.add(new CodeName(Honorifics.MSTR.name(), context.getString(R.string.title_mstr)));
            titles.add(new CodeName(Honorifics.MISS.name(), context.getString(R.string.title_miss)));
        } else {
            titles = new ArrayList<>(2);
            titles.add(new CodeName(Honorifics.MSTR.name(), context.getString(R.string.title_mstr)));
            titles.add(new CodeName(Honorifics.MISS.name(), context.getString(R.string.title_miss)));
        }

        return titles;
    }

    public static String getTitleTextForHonorific(Honorifics honorific) {
        Context context = HKApplication.getAppContext();

        // Switching on a null enum throws NullPointerException. Any other constant not listed
        // reaches the default case and returns "".
        switch (honorific) {
            case MR:
                return context.getString(R.string.title_mr);
            case MRS:
                return context.getString(R.string.title_mrs);
            case MSTR:
                return context.getString(R.string.title_mstr);
            case MISS:
                return context.getString(R.string.title_miss);
            case MS:
                return context.getString(R.string.title_ms);
            default:
                break;
        }

        return "";
    }

    /**
     * equals is called on the constant's name, so a null or unknown string returns "" without
     * throwing. The match is case-sensitive.
     */
    public static String getTitleTextForHonorific(String honorific) {

        if (Honorifics.MSTR.name().equals(honorific))
            return getTitleTextForHonorific(Honorifics.MSTR);

        if (Honorifics.MISS.name().equals(honorific))
            return getTitleTextForHonorific(Honorifics.MISS);

        if (Honorifics.MR.name().equals(honorific))
            return getTitleTextForHonorific(Honorifics.MR);

        if (Honorifics.MRS.name().equals(honorific))
            return getTitleTextForHonorific(Honorifics.MRS);

        if (Honorifics.MS.name().equals(honorific))
            return getTitleTextForHonorific(Honorifics.MS);

        return "";
    }

}
