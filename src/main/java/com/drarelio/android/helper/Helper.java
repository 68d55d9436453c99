/*
 * Reads device and app state: network connection, Google and Huawei service availability, handset
 * brand and app version. It also shows a styled snackbar. Its language methods map the language
 * selected in HKApplication to the code form each consumer expects, and each returns a fixed
 * fallback when the selection matches none of its branches.
 */
package com.drarelio.android.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.snackbar.Snackbar;
import com.drarelio.android.HKApplication;
import com.drarelio.android.R;
import com.drarelio.android.models.Language;
import com.drarelio.android.utils.fonts.TypefaceProvider;
import com.huawei.hms.api.HuaweiApiAvailability;

public class Helper {
	/**
	 * Reports only that an active network exists and is connected, not that the internet can be
	 * reached. getActiveNetworkInfo returns null when there is no default network.
	 */
	public static boolean isNetworkAvailable() {
	    ConnectivityManager cm = (ConnectivityManager)
	    		HKApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	    boolean isConnected = activeNetwork != null &&
	                          activeNetwork.isConnected();
	    return isConnected;
	}

	public static boolean isEditTextEmpty(EditText editText) {
		// Text made only of whitespace counts as empty.
		return editText.getText().toString().trim().length() == 0;
	}

	public static boolean isLangaugeCodeCN(){
		return HKApplication.getSelectedLang() == Language.ZHCN;
	}

	public static boolean isLanguageCodeJP(){
		return HKApplication.getSelectedLang() == Language.JAJP;
	}

	public static boolean isLanguageCodeEN(){
		return HKApplication.getSelectedLang() == Language.EN;
	}

	/**
	 * Only SUCCESS counts as available; other states, such as an update being required, return
	 * false.
	 */
	public static boolean isGmsAvailable(Context context){
		return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
	}
	public static boolean isHmsAvailable(Context context){
		// 0 means the services are available
		return HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) == 0;
	}

	/**
	 * Joins the manufacturer and brand in lower case, so "huawei" in either field is enough; a
	 * manufacturer of "HUAWEI" returns true.
	 */
	public static boolean isHuaweiPhone() {
		String manufacturer = android.os.Build.MANUFACTURER;
		String brand = android.os.Build.BRAND;

		manufacturer = manufacturer.toLowerCase() + brand.toLowerCase();
		return manufacturer.contains("huawei");

	}

    /**
     * Returns an empty string if the package manager cannot find the app's own package.
     */
    public static String getAppVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(),
					0).versionName;
            return versionName ;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

	/**
	 * Does nothing for a null view. Otherwise it shows a long snackbar with an hk_purple
	 * background and white NotoSans text, reaching the text view through its snackbar_text id.
	 */
	public static void showSnackBar(View view, String description) {
		if(view != null) {
			Snackbar snackBar = Snackbar.make(view, description, Snackbar.LENGTH_LONG);
			View snackBar_view = snackBar.getView();

			snackBar_view.setBackgroundColor(view.getResources().getColor(R.color.hk_purple));
			TextView tv = snackBar_view.findViewById(R.id.snackbar_text);
			Typeface typeface = TypefaceProvider.getTypeFace(view.getContext(), "NotoSans-Regular.ttf");
			tv.setTypeface(typeface);
			tv.setTextColor(Color.WHITE);
			snackBar.show();
		}
	}


	/**
	 * ZHTW and ZHHK both map to "zh-HK". Any other value, including null, falls back to "en".
	 */
	public static String getInsuranceLanguageCode() {
		Language language = HKApplication.getSelectedLang();
		if (language == Language.EN) {
			return "en";
		} else if (language == Language.ZHCN) {
			return "zh-CN";
		} else if (language == Language.ZHTW) {
			return "zh-HK";
		} else if (language == Language.ZHHK) {
			return "zh-HK";
		} else if (language == Language.JAJP) {
			return "ja-JP";
		} else if (language == Language.KOKR) {
			return "ko-KR";
		}

		return "en";
	}

	/**
	 * Gives each supported language its own code. Any unmatched value falls back to "en-HK".
	 */
	public static String getLanguageCode() {
		Language language = HKApplication.getSelectedLang();

		if (language == Language.EN) {
			return "en-HK";
		} else if (language == Language.ZHCN) {
			return "zh-Hans";
		} else if (language == Language.ZHTW) {
			return "zh-TW";
		} else if (language == Language.ZHHK) {
			return "zh-HK";
		} else if (language == Language.JAJP) {
			return "ja-JP";
		} else if (language == Language.KOKR) {
			return "ko-KR";
		}

		return "en-HK";
	}

	/**
	 * There is no EN branch, so English reaches the "en-US" fallback together with any unmatched
	 * value.
	 */
	public static String getBookingContactCultureCode() {
		Language language = HKApplication.getSelectedLang();

		if (language == Language.ZHCN) {
			return "zh-CN";
		} else if (language == Language.ZHTW) {
			return "zh-TW";
		} else if (language == Language.ZHHK) {
			return "zh-HK";
		} else if (language == Language.KOKR) {
			return "ko-KR";
		} else if (language == Language.JAJP) {
			return "ja-JP";
		}

		return "en-US";
	}

	/**
	 * All three Chinese variants collapse to "ZH"; every code here is a two-letter upper-case
	 * form.
	 */
	public static String getLanguageCodeForBoxever() {
		Language language = HKApplication.getSelectedLang();

		if (language == Language.EN) {
			return "EN";
		} else if (language == Language.ZHCN) {
			return "ZH";
		} else if (language == Language.ZHTW) {
			return "ZH";
		} else if (language == Language.ZHHK) {
			return "ZH";
		} else if (language == Language.JAJP) {
			return "JA";
		} else if (language == Language.KOKR) {
			return "KO";
		}

		return "EN";
	}

}
