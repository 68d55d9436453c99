/*
 * Static helpers for the signed-in user: they keep account JSON, login credentials and a person
 * token in the application SharedPreferences, and map profile models to and from booking
 * passenger, contact and passport models. The getters return null when the needed keys are
 * missing, and passwords pass through encodeString and decodeString as Base64. Dates move as
 * "yyyy-MM-dd" strings in UTC through one shared formatter. getFOP and the three-argument
 * getTMAProfile read UserSession.user without a null check, so they need a session user to be set.
 */
package com.drarelio.android.fragments.ufp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.drarelio.android.Constants;
import com.drarelio.android.HKApplication;
import com.drarelio.android.R;
import com.drarelio.android.booking.models.passenger.LocContact;
import com.drarelio.android.booking.models.passenger.LocPassport;
import com.drarelio.android.booking.models.passenger.LocPax;
import com.drarelio.android.fragments.ufp.model.UserCredentials;
import com.drarelio.android.fragments.ufp.model.UserToken;
import com.drarelio.android.models.HkeProfile;
import com.drarelio.android.models.HkeTmaUser;
import com.drarelio.android.models.HkeUser;
import com.drarelio.android.parser.GsonParser;
import com.pritarel.tma.middleware.account.Fop;
import com.pritarel.tma.middleware.account.TMAProfile;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UserHelper {
    public static final String KEY_TMA_USER = "tma.user.user";
    private static final String KEY_USER_USERNAME = "tma.user.username";
    private static final String KEY_USER_PASSWORD = "tma.user.password";
    private static final String KEY_USER_TOKEN = "tma.user.token";
    private static final String KEY_USER_TOKEN_TYPE = "tma.user.token.type";
    private static final String KEY_USER_TYPE = "tma.user.type";
    private static final String KEY_USER_CUSTOM_LOGIN_TOKEN = "tma.user.login.token";
    private static final String KEY_USER_PERSON_ID = "tma.user.personid";
    /**
     * A single shared formatter with a fixed US locale, set to UTC in the static block below, so
     * dates give the same text on any device; every conversion here uses this one mutable
     * instance.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    static {
        // Runs once when the class loads, before any conversion method can use the formatter.
        sdf.setTimeZone(Constants.TIMEZONE_UTC);
    }

    public static void clearTMAUser() {
        SharedPreferences prefs = HKApplication.getApplicationPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(KEY_TMA_USER);
        editor.apply();
    }

    /**
     * Removes the stored login details in one apply; the person id and token from saveUserToken
     * stay, as does the account JSON.
     */
    public static void clearUserCredentials() {
        SharedPreferences prefs = HKApplication.getApplicationPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(KEY_USER_USERNAME);
        editor.remove(KEY_USER_PASSWORD);
        editor.remove(KEY_USER_TYPE);
        editor.remove(KEY_USER_TOKEN_TYPE);
        editor.remove(KEY_USER_CUSTOM_LOGIN_TOKEN);
        editor.apply();
    }

    /**
     * Any exception, including one from a null date, gives "" instead of null.
     */
    private static String convertDateToString(Date date) {
        String dateStr = null;
        try {
            dateStr = sdf.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
            dateStr = "";
        }
        return dateStr;
    }

    /**
     * Returns null when the string is null or does not start with a yyyy-MM-dd date; parse reads
     * only the leading date, so text after a valid date is ignored.
     */
    public static Date convertStringToDate(String dateStr) {
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return date;
    }

    /**
     * Reverses encodeString; null input or invalid Base64 throws inside the try and gives null.
     */
    private static String decodeString(String input) {
        try {
            byte[] data = Base64.decode(input, Base64.DEFAULT);
            return new String(data, "UTF-8");
        } catch (Exception e) {
            Log.e("Decoding", "Could not decode password");
            return null;
        }
    }

    /**
     * Base64.DEFAULT adds line breaks to the output, which decodeString accepts when decoding;
     * null input throws inside the try and gives null.
     */
    private static String encodeString(String input) {
        try {
            byte[] data = input.getBytes("UTF-8");
            String base64 = Base64.encodeToString(data, Base64.DEFAULT);
            return base64;
        } catch (Exception e) {
            Log.e("Encoding", "Could not encode password");
            return null;
        }
    }

    /**
     * Returns the session user's first Fop entry, or null when the list is missing or empty.
     */
    public static Fop getFOP() {
        HkeTmaUser tmaUser = UserSession.user.getTmaUser();
        if (tmaUser != null && tmaUser.getFop() != null && tmaUser.getFop().size() > 0) {
            return tmaUser.getFop().get(0);
        }
        return null;
    }

    /**
     * A null profile gives a contact with only the row id set.
     */
    public static LocContact getLocContactFromTMAProfile(TMAProfile profile) {
        LocContact contact = new LocContact();
        contact.rowId = -10L;
        if (profile != null) {
            contact.street1 = profile.address;
            contact.postalCode = profile.postalCode;
            contact.city = profile.city;
            contact.country = profile.countryCode;
            contact.email = profile.email;
            contact.phone = profile.homePhone;
        }
        return contact;
    }

    public static LocPassport getLocPassportFromTMAProfile(TMAProfile profile) {
        LocPassport passport = new LocPassport();
        passport.rowId = -10L;
        if (profile != null) {
            passport.issuingCountry = profile.passportIssuingCountry;
            passport.expirationDate = convertStringToDate(profile.passportExpirationDate);
            passport.passportNumber = profile.passportNumber;
        }
        return passport;
    }

    /**
     * Builds a passenger with a new passport from the profile. The birth date goes through the
     * shared formatter, and the expiration date uses the local one below.
     */
    public static LocPax getLocPaxFromTMAProfile(HkeProfile profile) {
        LocPax pax = new LocPax();
        pax.rowId = -10L;
        if (profile != null) {
            pax.title = profile.getTitle();
            pax.firstName = profile.getFirstName();
            pax.lastName = profile.getLastName();
            pax.dateOfBirth = convertStringToDate(profile.getBirthDate());
            pax.customerNumber = profile.getCustomerNumber();
            pax.locPassport = new LocPassport();
            pax.locPassport.docTypeCode = profile.getDocType();
            pax.locPassport.issuingCountry = profile.getPassportIssuingCountry();
            pax.locPassport.nationality = profile.getPassportNationality();
            pax.locPassport.passportNumber = profile.getPassportNumber();
            try {
                // A local UTC formatter in the device's default locale; an expiration date that
                // cannot be parsed leaves expirationDate null.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                sdf.setTimeZone(Constants.TIMEZONE_UTC);
                pax.locPassport.expirationDate = sdf.parse(profile.getPassportExpirationDate());
            } catch (Exception e) {
                // an unparsable expiration date is left unset
            }
        }
        return pax;
    }

    /**
     * Missing names become empty, so a user with neither name gives a single space.
     */
    public static String getNames(HkeTmaUser user) {
        String firstName = user.getFirstName() == null ? "" : user.getFirstName();
        String lastName = user.getLastName() == null ? "" : user.getLastName();
        return firstName + " " + lastName;
    }

    public static String getNames(TMAProfile profile) {
        String firstName = profile.firstName == null ? "" : profile.firstName;
        String lastName = profile.lastName == null ? "" : profile.lastName;
        return firstName + " " + lastName;
    }

    /**
     * Only "MT" and "VT" are mapped, ignoring case; any other code, null included, gives "".
     */
    public static String getPaymentCardType(Context context, String paypalCode) {
        if ("MT".equalsIgnoreCase(paypalCode)) {
            return context.getString(R.string.payment_card_mastercard_credit);
        } else if ("VT".equalsIgnoreCase(paypalCode)) {
            return context.getString(R.string.payment_card_visa);
        } else {
            return "";
        }
    }

    public static HkeProfile getTMAProfile(HkeTmaUser tmaUser) {
        HkeProfile profile = null;
        if (tmaUser != null && tmaUser.getProfiles() != null && tmaUser.getProfiles().size() > 0) {
            profile = tmaUser.getProfiles().get(0);
        }
        return profile;
    }

    /**
     * When the key is absent, "" is passed to the parser. An IOException is printed and null
     * returned, so callers must handle a null user.
     */
    public static HkeUser getTMAUser() {
        SharedPreferences prefs = HKApplication.getApplicationPreferences();
        String userJson = prefs.getString(KEY_TMA_USER, "");
        HkeUser hkeUser = null;
        GsonParser parser = new GsonParser();
        try {
            hkeUser = (HkeUser) parser.toObject(userJson, HkeUser.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return hkeUser;
    }

    /**
     * Missing type keys default to Direct and EMAIL; a stored name that matches no enum constant
     * makes valueOf throw. Credentials are returned when both the username and the decoded
     * password are non-empty, or when the custom login token is non-empty. A stored token with no
     * username still yields credentials with an empty userID. Otherwise the result is null.
     */
    public static UserCredentials getUserCredentials() {
        SharedPreferences prefs = HKApplication.getApplicationPreferences();
        String username = prefs.getString(KEY_USER_USERNAME, "");
        String password = decodeString(prefs.getString(KEY_USER_PASSWORD, ""));
        String token = prefs.getString(KEY_USER_CUSTOM_LOGIN_TOKEN, "");
        UserCredentials.Type tokenType = UserCredentials.Type.valueOf(
                prefs.getString(KEY_USER_TOKEN_TYPE, UserCredentials.Type.Direct.name()));
        UserCredentials.LocalType localType = UserCredentials.LocalType.valueOf(
                prefs.getString(KEY_USER_TYPE, UserCredentials.LocalType.EMAIL.name()));

        if ((!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) || !token.equalsIgnoreCase("")) {
            UserCredentials cred = new UserCredentials();
            cred.userID = username;
            cred.password = password;
            cred.type = tokenType;
            cred.token = token;
            cred.localType = localType;
            return cred;
        }
        return null;
    }

    /**
     * -1 stands for a missing person id; both the id and a non-empty token are needed, otherwise
     * the result is null.
     */
    public static UserToken getUserToken() {
        SharedPreferences prefs = HKApplication.getApplicationPreferences();
        long personID = prefs.getLong(KEY_USER_PERSON_ID, -1);
        String token = prefs.getString(KEY_USER_TOKEN, "");

        if (personID == -1 || TextUtils.isEmpty(token)) {
            return null;
        }
        UserToken userToken = new UserToken();
        userToken.personID = personID;
        userToken.token = token;
        return userToken;
    }

    /**
     * A user counts as expired only when the parsed date is strictly before now. The date is
     * parsed as UTC midnight, so expiry starts at the beginning of that day in UTC. A missing or
     * unparsable date, or a null user, gives false.
     */
    public static boolean isExpired(HkeTmaUser tmaUser) {
        try {
            Date expiredDate = convertStringToDate(tmaUser.getExpirationDate());
            if (expiredDate != null) {
                return expiredDate.before(new Date());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Requires an exact, case-sensitive match of both names; equals is called on the pax names, so
     * they must be non-null once both arguments are.
     */
    public static boolean isSameAsAccountProfile(TMAProfile profile, LocPax pax) {

        return profile != null && pax != null && pax.firstName.equals(profile.firstName) &&
                pax.lastName.equals(profile.lastName);
    }

    /**
     * Valid means a session user with a TMA user that has not expired; isExpired returns false on
     * a bad date, so such a user counts as valid.
     */
    public static boolean isValidUser() {
        return UserSession.user != null && UserSession.user.getTmaUser() != null &&
                !isExpired(UserSession.user.getTmaUser());
    }

    /**
     * When serialization throws IOException nothing is written, and any earlier stored JSON stays.
     */
    public static void saveTMAUser(HkeUser hkeUser) {
        String userJson = null;
        GsonParser parser = new GsonParser();
        try {
            userJson = parser.toString(hkeUser);
            SharedPreferences prefs = HKApplication.getApplicationPreferences();
            prefs.edit().putString(KEY_TMA_USER, userJson).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The password is stored Base64-encoded. localType and type must be non-null because name() is
     * called on them.
     */
    public static void saveUserCredentials(UserCredentials credentials) {
        SharedPreferences prefs = HKApplication.getApplicationPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_USER_USERNAME, credentials.userID);
        editor.putString(KEY_USER_PASSWORD, encodeString(credentials.password));
        editor.putString(KEY_USER_TYPE, credentials.localType.name());
        editor.putString(KEY_USER_TOKEN_TYPE, credentials.type.name());
        editor.putString(KEY_USER_CUSTOM_LOGIN_TOKEN, credentials.token);
        editor.apply();
    }

    /**
     * Stores the id and token together, since getUserToken returns a token only when both are
     * present.
     */
    public static void saveUserToken(String token, long personID) {
        SharedPreferences prefs = HKApplication.getApplicationPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_USER_PERSON_ID, personID);
        editor.putString(KEY_USER_TOKEN, token);
        editor.apply();
    }

    /**
     * Updates the session user's first profile in place and returns that same object. It returns
     * null when pax or contact is null or no profile exists. passport must be non-null once a
     * profile is found, a null country is stored as "", and null dates become "" through
     * convertDateToString.
     */
    public static HkeProfile getTMAProfile(LocPax pax, LocContact contact, LocPassport passport) {
        HkeProfile profile = null;
        if (pax != null && contact != null) {
            HkeTmaUser tmaUser = UserSession.user.getTmaUser();
            profile = getTMAProfile(tmaUser);
            if (profile != null) {
                profile.setTitle(pax.title);
                profile.setFirstName(pax.firstName);
                profile.setLastName(pax.lastName);
                profile.setBirthDate(convertDateToString(pax.dateOfBirth));
                profile.setAddress(contact.street1);
                profile.setPostalCode(contact.postalCode);
                profile.setCity(contact.city);
                profile.setCountryCode(contact.country == null ? "" : contact.country);
                profile.setHomePhone(contact.phone);
                profile.setPassportIssuingCountry(passport.issuingCountry);
                profile.setNationality(passport.nationality);
                profile.setPassportExpirationDate(convertDateToString(passport.expirationDate));
                profile.setPassportNumber(passport.passportNumber);
            }
        }
        return profile;
    }
}
