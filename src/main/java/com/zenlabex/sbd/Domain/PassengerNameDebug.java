/*
 * Holds three name parts and a sequence number for a debug passenger and moves them through a
 * Parcel. The constructor takes the sequence second, before the first name.
 */
package com.zenlabex.sbd.Domain;

import android.os.Parcel;
import android.os.Parcelable;

public class PassengerNameDebug implements Parcelable {
    public String surname;
    public String firstName;
    public String middleName;
    public int sequence;

    public PassengerNameDebug() {
    }

    public PassengerNameDebug(String surname, int sequence, String firstName, String middleName) {
        this.surname = surname;
        this.firstName = firstName;
        this.middleName = middleName;
        this.sequence = sequence;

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
        dest.writeInt(sequence);
        // A fixed zero byte follows the sequence. The Parcel constructor reads and discards it, so
        // both sides must keep it or drop it together.
        dest.writeByte((byte) 0);

    }

    /**
     * Private, so other code rebuilds instances only through CREATOR; the reads mirror
     * writeToParcel's order.
     */
    private PassengerNameDebug(Parcel in) {
        surname = in.readString();
        firstName = in.readString();
        middleName = in.readString();
        sequence = in.readInt();
        in.readByte();
    }

    public static final Creator<PassengerNameDebug> CREATOR = new Creator<PassengerNameDebug>() {
        @Override
        public PassengerNameDebug createFromParcel(Parcel in) {
            return new PassengerNameDebug(in);
        }

        @Override
        public PassengerNameDebug[] newArray(int size) {
            return new PassengerNameDebug[size];
        }
    };

}
