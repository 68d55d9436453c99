/*
 * Pulls the primary contact's name and country out of a BookingSession and assembles them, with an
 * opt-in timestamp, into an XML sign-up request body. Names come from the first contact typed P
 * that has at least one name entry. The country is narrowed to a fixed set or to OTHER. Each value
 * is escaped before it goes into the XML.
 */
package com.drarelio.android.dependencies.helper;

import com.drarelio.android.Constants;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.pritarel.navitaire.booking.BookingContact;

import shared.mobile.core.common.util.time.zone.AppTimeZones;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class NewsLetterHelper {

    public static final String COUNTRY_CODE_OTHER = "OTHER";


    /**
     * Returns the first name from the first name entry of the first contact whose type code is P
     * and whose name list is non-empty. Later contacts are not looked at once one matches. No
     * booking, or no matching contact, gives an empty string.
     */
    public static String getFirstName(BookingSession bookingSession) {
        if (bookingSession.getBooking() != null) {
            for (BookingContact bookingContact : bookingSession.getBooking().getBookingContacts()) {
                if ("P".equals(bookingContact.getTypeCode())
                        && bookingContact.getNames() != null
                        && bookingContact.getNames().size() > 0) {
                    return bookingContact.getNames().get(0).getFirstName();
                }
            }
        }
        return "";
    }

    /**
     * This uses the same selection as getFirstName, so for an unchanged booking both methods read
     * from the same contact.
     */
    public static String getLastName(BookingSession bookingSession) {
        if (bookingSession.getBooking() != null) {
            for (BookingContact bookingContact : bookingSession.getBooking().getBookingContacts()) {
                if ("P".equals(bookingContact.getTypeCode())
                        && bookingContact.getNames() != null
                        && bookingContact.getNames().size() > 0) {
                    return bookingContact.getNames().get(0).getLastName();
                }
            }
        }
        return "";
    }

    public static String getOptinTime() {
        // The Calendar's UTC zone does not change the result: getTime yields an instant, and the
        // formatter renders it in AppTimeZones.DEFAULT as month/day/year followed by 24-hour
        // hour:minute.
        Calendar calendar = Calendar.getInstance(Constants.TIMEZONE_UTC);

        Date date = calendar.getTime();

        SimpleDateFormat formatter = new SimpleDateFormat(OPTINTIME_FORMAT, Locale.getDefault());
        formatter.setTimeZone(AppTimeZones.DEFAULT);

        return formatter.format(date);
    }

    /**
     * languageCode must be non-null because it is lowercased before escaping, so EN is sent as en.
     * The email is written twice, once as the notification address and once as the row value.
     */
    public static RequestBody buildNewsLetterXML(String email,
                                                 String firstName,
                                                 String lastName,
                                                 String declaredCountry,
                                                 String languageCode,
                                                 String optInTime) {
        String xml = "<request><header><version>1</version><client_id>YOUR_CLIENT_ID</client_id><password>YOUR_PASSWORD</password><source>MOB_SIGNUP</source><target>Autoresponder</target><cell>WELCOME</cell><notification_email>"
                + escapeXml(email)
                + "</notification_email></header><data><row><EMAIL>"
                + escapeXml(email)
                + "</EMAIL><FIRSTNAME>"
                + escapeXml(firstName)
                + "</FIRSTNAME><LASTNAME>"
                + escapeXml(lastName)
                + "</LASTNAME><DECLAREDCOUNTRY>"
                + escapeXml(declaredCountry)
                + "</DECLAREDCOUNTRY><LANGUAGECODE>" + escapeXml(languageCode.toLowerCase()) + "</LANGUAGECODE><OPTINTIME>"
                + escapeXml(optInTime)
                + "</OPTINTIME><list_memberships><DRARELIO-MASTER-WELCOME/></list_memberships></row></data></request>";
        // The body carries the text/xml UTF-8 media type held in XML.
        return RequestBody.create(XML, xml);
    }

    // Escapes user values before they are placed into the XML body
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    private static final String OPTINTIME_FORMAT = "MM/dd/yyyy HH:mm";

    private static final MediaType XML = MediaType.parse("text/xml; charset=utf-8");

    /**
     * This is the lookup set for getCountryCode. Membership is exact, so a lowercase jp is not
     * found.
     */
    private static final Set<String> countryCodeList = new HashSet<>(
            Arrays.asList("HK", "CN", "TW", "JP",
                    "KR", "TH", "MY", "SG", "VN",
                    "KH"));

    public static String getCountryCode(BookingSession bookingSession) {
        // The session must hold a booking, since getBooking() is dereferenced without a check. A
        // missing contact, a null code or a code outside the set, such as US, all return OTHER,
        // while a code in the set, such as JP, is returned as is.
        BookingContact primaryPax = bookingSession.getBooking().getBookingContact();
        if (primaryPax != null) {
            String countryCode = primaryPax.getCountryCode();
            if (countryCodeList.contains(countryCode)) {
                return countryCode;
            }
        }
        return COUNTRY_CODE_OTHER;
    }

    public static boolean isNewsLetterSubscribed(BookingSession bookingSession) {
        // This is true only when the opt-out flag is clear and a booking exists; a session without
        // a booking counts as not subscribed.
        return !bookingSession.isNotWantNewsLetter &&
                bookingSession.getBooking() != null;
    }
}
