/*
 * Holds a passenger's three name parts, a flag and a random identifier, and moves them between
 * components as a Parcel that is written and read in the same field order.
 */
package com.zenlabex.sbd.Domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

public class PassengerName implements Parcelable {
    public String surname;
    public String firstName;
    public String middleName;
    public boolean Flagged;
    public String uuid;


    public PassengerName() {
    }

    /**
     * Each call makes a fresh random UUID string, so two names built from the same parts still get
     * different identifiers; Flagged starts false.
     */
    public PassengerName(String surname, String firstName, String middleName) {
        this.surname = surname;
        this.firstName = firstName;
        this.middleName = middleName;
        this.Flagged = false;
        this.uuid = UUID.randomUUID().toString();
    }


    public PassengerName(Parcel in) {
        surname = in.readString();
        firstName = in.readString();
        middleName = in.readString();
        // Flagged travels as one byte, 1 or 0, and any nonzero byte reads back as true.
        Flagged = in.readByte() != 0;
        uuid = in.readString();
    }

    @Override
    public int describeContents() {

        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(surname);
        dest.writeString(firstName);
        dest.writeString(middleName);
        dest.writeByte((byte) (Flagged ? 1 : 0));
        dest.writeString(uuid);

    }

    public static final Creator<PassengerName> CREATOR = new Creator<PassengerName>() {
        @Override
        public PassengerName createFromParcel(Parcel in) {
            return new PassengerName(in);
        }

        @Override
        public PassengerName[] newArray(int size) {
            return new PassengerName[size];
        }
    };

    /** The caller's code for this passenger (check-in passes the passenger number as the third name part). */
    public String getUniqueCode() {
        // There is no separate field for the code; it is whatever is stored in middleName, so
        // changing the middle name changes this value too.
        return middleName;
    }
}
