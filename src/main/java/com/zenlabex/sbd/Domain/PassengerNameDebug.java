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
        dest.writeByte((byte) 0);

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

}
