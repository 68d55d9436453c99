/*
 * Carries one scanned document's fields between Android components as a Parcelable. writeToParcel
 * writes the thirteen strings in declaration order, the Parcel constructor reads them back in that
 * same order, and CREATOR rebuilds instances through that constructor. Every field is a public
 * String that may be null, and Parcel's string calls carry null through.
 */
package com.zenlabex.sbd.Domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the scan reads from one travel document: the MRZ fields, the chip photo and the scanned text.
 */
public class PassportDetail implements Parcelable {
    public String surname;
    public String givenName;
    public String dateOfBirth;
    public String expiryDate;
    public String documentCode;
    public String documentType;
    public String gender;
    public String issuingState;
    public String nationality;
    public String personalNumber;
    public String documentNumber;
    public String photo;
    public String scanText;

    public PassportDetail() {
    }

    /**
     * Reads must follow writeToParcel field for field: Parcel strings carry no names, so swapping
     * or adding a field on only one side shifts every later value into the wrong field.
     */
    public PassportDetail(Parcel in) {
        surname = in.readString();
        givenName = in.readString();
        dateOfBirth = in.readString();
        expiryDate = in.readString();
        documentCode = in.readString();
        documentType = in.readString();
        gender = in.readString();
        issuingState = in.readString();
        nationality = in.readString();
        personalNumber = in.readString();
        documentNumber = in.readString();
        photo = in.readString();
        scanText = in.readString();
    }

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(surname);
        dest.writeString(givenName);
        dest.writeString(dateOfBirth);
        dest.writeString(expiryDate);
        dest.writeString(documentCode);
        dest.writeString(documentType);
        dest.writeString(gender);
        dest.writeString(issuingState);
        dest.writeString(nationality);
        dest.writeString(personalNumber);
        dest.writeString(documentNumber);
        dest.writeString(photo);
        dest.writeString(scanText);
    }

    /**
     * Android looks up this public static field named CREATOR when unparcelling; newArray serves
     * typed arrays.
     */
    public static final Creator<PassportDetail> CREATOR = new Creator<PassportDetail>() {
        @Override
        public PassportDetail createFromParcel(Parcel in) {
            return new PassportDetail(in);
        }

        @Override
        public PassportDetail[] newArray(int size) {
            return new PassportDetail[size];
        }
    };
}
