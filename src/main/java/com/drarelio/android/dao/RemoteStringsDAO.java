/*
 * Serves localized text snippets, looked up by key, from a remote_strings.json list fetched
 * through the file provider. The list loads lazily: getString asks isItemValid, which calls
 * loadData when nothing is cached, and loadData passes the opened stream to parseItems. getString
 * scans the list in order and takes the first entry whose name matches and which has text for the
 * current language or for "en-HK". A missing key, no usable translation or a failed load all give
 * an empty string instead of an exception.
 */
package com.drarelio.android.dao;

import com.drarelio.android.HKApplication;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.models.json.RemoteString;
import com.drarelio.android.parser.GsonParser;
import com.drarelio.android.utils.s3.S3FileProvider;

import com.google.gson.reflect.TypeToken;
import logging.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

public class RemoteStringsDAO {

    /**
     * Each key is compared exactly, case-sensitively, with the name field of the JSON entries in
     * getString.
     */
    public static final String KEY_UNDERPAID = "booking_underpaid_error_message";

    public static final String KEY_HOLIDAYS = "holidays";

    public static final String KEY_UFLY = "u_fly";
    public static final String KEY_REWARDS = "reward_u";
    public static final String KEY_CONTACT_US = "contact_us";
    public static final String KEY_EMAIL_SIGNUP = "email_sign_up";
    public static final String KEY_EMAIL_FORGET = "email_forget_password";
    public static final String KEY_REWARD_SIGNUP = "reward_u_sign_up";
    public static final String KEY_REWARD_ID= "reward_u_forget_id";
    public static final String KEY_REWARD_PW = "reward_u_forget_password";
    public static final String KEY_JOIN_US = "join_us";
    public static final String KEY_T_C = "terms_and_conditions";

	public static final String KEY_UFP_PW = "ufp_forgot_password";
	public static final String KEY_MEALS_SUBTITLE = "meals_subtitle_with_water";
    public static final String KEY_MENU_MILES_CASH = "flight_search_miles_and_cash";
    public static final String KEY_KMJ_DISCLAIMER = "kmj_disclaimer";
	public static final String KEY_UFP_REGISTER = "ufp_register";
	public static final String KEY_UFP_WHATIS = "ufp_whatis";

    //COVID-19
    public static final String KEY_COVID_TRAVEL_INSURANCE = "complimentary_covid_19_travel_insurance";

    //Pre-Booking
    public static final String KEY_PREBOOK_BAGGAGE = "prebook_baggage";
    public static final String KEY_PREBOOK_LOUNGE = "prebook_lounge";
    public static final String KEY_PREBOOK_SPORT = "prebook_sport";
    public static final String KEY_PREBOOK_U_FIRST_TNC = "u_first_tnc";

    // In-memory copy of items
    private static List<RemoteString> items;
	
	/**
	 * Get String based on key
	 */
	public static String getString(String key) {
	    // Starts empty, and that is what comes back when no entry matches.
	    String itemStr = "";
	    
		if (isItemValid()) {
			for (RemoteString item : items) {
				if (item != null && item.name != null && item.name.equals(key)) {
	                // The current language is tried first, then "en-HK"; if a matching entry has
	                // neither, the loop goes on, so a later entry with the same name can still
	                // supply the text.
	                String loc = Helper.getLanguageCode();

	                if (item.value.containsKey(loc)) {
	                    itemStr = item.value.get(loc);
	                    break;
	                } else if (item.value.containsKey("en-HK")) {
	                    itemStr = item.value.get("en-HK");
	                    break;
                    }
				}
			}
		}
		
		return itemStr;
	}
	
	/**
	 * Tries a load whenever nothing is cached, so after a failed load each later lookup retries
	 * reading the file.
	 */
	private static boolean isItemValid() {
		if (items == null) {
			loadData();
		}
		return items != null;
	}
	
	public static void loadData() {
		// The stream is closed on success and again in the finally block; the finally close also
		// covers a failure after opening, and its IOException is ignored.
		InputStream is = null;
		try {
			is = S3FileProvider.openFile("json/remote_strings.json", HKApplication.getAppContext());

			parseItems(is);

			is.close();
		} catch (Exception e) {
			AppLogger.logException(e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Logging the size means a parser result of null throws here; the catch logs it, items is left
	 * null, and the next lookup reloads.
	 */
	private static synchronized void parseItems(InputStream openFileInput) {
		try {
			Type type = new TypeToken<List<RemoteString>>(){}.getType();
			items = new GsonParser<>().toObject(openFileInput, type);
			AppLogger.log("RemoteStrings: " + items.size());
		} catch (Exception e) {
			AppLogger.logException(e);
		}
	}
}
