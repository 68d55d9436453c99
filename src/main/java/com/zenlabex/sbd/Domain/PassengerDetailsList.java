/*
 * Pairs a passenger's name with passport details, plus a status and type, and carries them across
 * Android components as a Parcel, nesting each part as its own Parcelable.
 */
package com.zenlabex.sbd.Domain;

import android.os.Parcel;
import android.os.Parcelable;

public class PassengerDetailsList implements Parcelable {
    public int status;
    public String type;
    public PassengerName passengerName;
    public PassportDetail passportDetail;


    public PassengerDetailsList() {
    }

    /**
     * Starts every new record at status 0 and type "Normal"; only the name and passport detail
     * come from the caller.
     */
    public PassengerDetailsList(PassengerName passengerName, PassportDetail passportDetail) {
        this.status = 0;
        this.type = "Normal";
        this.passengerName = passengerName;
        this.passportDetail = passportDetail;
    }

    /**
     * Read order mirrors writeToParcel. Each nested object is rebuilt with its own class's loader
     * so the parcel can find its CREATOR.
     */
    public PassengerDetailsList(Parcel in) {
        status = in.readInt();
        type = in.readString();
        passengerName = in.readParcelable(PassengerName.class.getClassLoader());
        passportDetail = in.readParcelable(PassportDetail.class.getClassLoader());
    }

    @Override
    public int describeContents() {

        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(type);
        dest.writeParcelable(passengerName, flags);
        dest.writeParcelable(passportDetail, flags);

    }

    public static final Creator<PassengerDetailsList> CREATOR = new Creator<PassengerDetailsList>() {
        @Override
        public PassengerDetailsList createFromParcel(Parcel in) {
            return new PassengerDetailsList(in);
        }

        @Override
        public PassengerDetailsList[] newArray(int size) {
            return new PassengerDetailsList[size];
        }
    };

}
