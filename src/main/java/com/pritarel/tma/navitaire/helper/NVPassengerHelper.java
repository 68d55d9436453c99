/*
 * Reads display and profile data from Passenger and PassengerSummary objects, always through their
 * first BookingName, and falls back to "" for missing names and titles. Gender is inferred from
 * the title. setWeightCategory writes that gender, plus a Child, Male or Female category, into the
 * passenger's WeightCategory and creates it if absent. getDOB falls back to the current time when
 * it finds no source for the date.
 */
package com.pritarel.tma.navitaire.helper;

import android.text.TextUtils;

import com.drarelio.android.booking.models.Honorifics;
import com.pritarel.navitaire.NavitaireEnums.Gender;
import com.pritarel.navitaire.NavitaireEnums.PassengerCategory;
import com.pritarel.navitaire.booking.BookingName;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PassengerSummary;
import com.pritarel.navitaire.booking.PassengerTypeInfo;
import com.pritarel.navitaire.booking.WeightCategory;

import java.util.Date;

public class NVPassengerHelper {

    /**
     * A null passenger, a null name list and an empty name list all give null, which every caller
     * below treats as no name.
     */
    private static BookingName getBookingName(Passenger passenger) {
        if (passenger != null){
            if (passenger.getNames() != null && passenger.getNames().size() > 0){
                return passenger.getNames().get(0);
            }
        }
        return null;
    }

    private static BookingName getBookingName(PassengerSummary summary) {
        if (summary != null){
            if (summary.getNames() != null && summary.getNames().size() > 0) {
                return summary.getNames().get(0);
            }
        }

        return null;
    }

    /**
     * Builds "First Last". With only a last name the result has a leading space, as in " Smith";
     * with neither name it is "".
     */
    private static String getPassengerDisplayNames(BookingName bookingName) {
        String displayName = "";
        if (bookingName != null) {
            StringBuilder nameBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(bookingName.getFirstName())) {
                nameBuilder.append(bookingName.getFirstName());
            }
            if (!TextUtils.isEmpty(bookingName.getLastName())) {
                nameBuilder.append(" ").append(bookingName.getLastName());
            }
            displayName = nameBuilder.toString();
        }
        return displayName;
    }

    public static String getPassengerDisplayNames(Passenger passenger) {
        return getPassengerDisplayNames(getBookingName(passenger));
    }

    public static String getPassengerDisplayNames(PassengerSummary passenger) {
        return getPassengerDisplayNames(getBookingName(passenger));
    }

    private static String getFirstName(BookingName bookingName) {
        String firstName = "";
        if (bookingName != null) {
            if (!TextUtils.isEmpty(bookingName.getFirstName())) {
                firstName = bookingName.getFirstName();
            }
        }
        return firstName;
    }

    public static String getFirstName(Passenger passenger) {
        return getFirstName(getBookingName(passenger));
    }

    /**
     * Gives the same result as getFirstName(getBookingName(summary)), written out inline.
     */
    public static String getFirstName(PassengerSummary summary) {
        String firstName = "";
        BookingName bookingName = getBookingName(summary);
        if (bookingName != null) {
            if (!TextUtils.isEmpty(bookingName.getFirstName())) {
                firstName = bookingName.getFirstName();
            }
        }
        return firstName;
    }

    private static String getLastName(BookingName bookingName) {
        String lastName = "";
        if (bookingName != null) {
            if (!TextUtils.isEmpty(bookingName.getLastName())) {
                lastName = bookingName.getLastName();
            }
        }
        return lastName;
    }

    public static String getLastName(Passenger passenger) {
        return getLastName(getBookingName(passenger));
    }

    public static String getLastName(PassengerSummary summary) {
        return getLastName(getBookingName(summary));
    }

    /**
     * Prefers the single PassengerTypeInfo and falls back to the first entry of the list. Unlike
     * the name getters, this needs a non-null passenger.
     */
    public static PassengerTypeInfo getPassengerTypeInfo(Passenger passenger) {
        PassengerTypeInfo paxTypeInfo = null;
        if (passenger.getPassengerTypeInfo() != null) {
            paxTypeInfo = passenger.getPassengerTypeInfo();
        } else if (passenger.getPassengerTypeInfos() != null && passenger.getPassengerTypeInfos().size() > 0) {
            paxTypeInfo = passenger.getPassengerTypeInfos().get(0);
        }

        return paxTypeInfo;
    }

    public static String getPaxType(Passenger passenger) {
        // Returns "" only when there is no type info; otherwise it returns whatever getPaxType
        // gives, which may be null.
        String paxType = "";
        PassengerTypeInfo paxTypeInfo = getPassengerTypeInfo(passenger);
        if (paxTypeInfo != null) {
            paxType = paxTypeInfo.getPaxType();
        }
        return paxType;
    }

    public static Date getDOB(Passenger passenger) {
        // Defaults to the current time, so a passenger with no type info gets today's date; a type
        // info whose DOB is null still returns null.
        Date dob = new Date();

        PassengerTypeInfo paxTypeInfo = getPassengerTypeInfo(passenger);
        if (paxTypeInfo != null) {
            dob = paxTypeInfo.getDOB();
        }
        return dob;
    }

    /**
     * Unlike the Passenger version, a null date of birth here also falls back to the current time.
     */
    public static Date getDOB(PassengerSummary summary) {
        if (summary != null && summary.getDateOfBirth() != null) {
            return summary.getDateOfBirth();
        }
        return new Date();
    }

    public static String getTitle(Passenger passenger) {
        String title = "";
        BookingName bookingName = getBookingName(passenger);
        if (bookingName != null && bookingName.getTitle() != null) {
            title = bookingName.getTitle();
        }
        return title;
    }

    public static String getTitle(PassengerSummary summary) {
        String title = "";
        BookingName bookingName = getBookingName(summary);
        if (bookingName != null && bookingName.getTitle() != null) {
            title = bookingName.getTitle();
        }
        return title;
    }

    public static Gender getGender(Passenger passenger){
        return getGenderFromTitle(getTitle(passenger));
    }

    public static Gender getGender(PassengerSummary summary){
        return getGenderFromTitle(getTitle(summary));
    }

    /**
     * Case-insensitive match against Honorifics enum names. "mrs" gives Female, while null, empty
     * and unlisted titles such as "Dr" all give Male.
     */
    private static Gender getGenderFromTitle(String title){
        if (title == null) {
            return Gender.Male;
        }else if(Honorifics.MR.name().equalsIgnoreCase(title) || Honorifics.MSTR.name().equalsIgnoreCase(title)){
            return Gender.Male;
        }else if(Honorifics.MS.name().equalsIgnoreCase(title) || Honorifics.MISS.name().equalsIgnoreCase(title)
                || Honorifics.MRS.name().equalsIgnoreCase(title)) {
            return Gender.Female;
        }
        return Gender.Male;
    }

    /**
     * The WeightCategory is created only when absent, so later calls update the same object in
     * place.
     */
    public static void setWeightCategory(Passenger pax) {
        WeightCategory ss = pax.getWeightCategory();
        if (ss == null) {
            ss = new WeightCategory();
            pax.setWeightCategory(ss);
        }


        Gender gender = getGender(pax);

        ss.setGender(gender.name());

        // Pax type "CHD" sets the category to Child whatever the gender, but the gender field is
        // still set from the title.
        if ("CHD".equals(getPaxType(pax))) {
            ss.setCategory(PassengerCategory.Child.name());
        } else {
            switch (gender) {
                case Male:
                    ss.setCategory(PassengerCategory.Male.name());
                    break;
                case Female:
                    ss.setCategory(PassengerCategory.Female.name());
                    break;
                default:
                    ss.setCategory(PassengerCategory.Male.name());
                    break;
            }
        }
    }

}
