/*
 * Carries the fields read from a machine-readable zone so they can travel between Android
 * components as a Parcel. writeToParcel writes each field in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.zenlabex.sbd.Domain;

import android.os.Parcel;
import android.os.Parcelable;

import document.DocumentType;

/**
 * Simple POJO containing MRZ details.
 */
public class MRZ implements Parcelable {

    public Boolean valid;
    public DocumentType documentType;
    public String countryCode;
    public String surname;
    public String givenNames;
    public String documentNumber;
    public String dateOfBirth;
    public String expiryDate;
    public String checksum;
    public String rawLine1;
    public String notes;
    public Photo photo;

    public MRZ() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel data carries no field
     * names, so moving one read shifts every later field onto the wrong value.
     */
    public MRZ(Parcel in) {
        rawLine1 = in.readString();
        documentType = (DocumentType) in.readSerializable();
        countryCode = in.readString();
        surname = in.readString();
        givenNames = in.readString();
        documentNumber = in.readString();
        dateOfBirth = in.readString();
        expiryDate = in.readString();
        photo = (Photo) in.readValue(Photo.class.getClassLoader());
        // Any nonzero byte becomes true, matching the 1 or 0 written for valid.
        valid = in.readByte() != 0;
        checksum = in.readString();
        notes = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rawLine1);
        dest.writeSerializable(documentType);
        dest.writeString(countryCode);
        dest.writeString(surname);
        dest.writeString(givenNames);
        dest.writeString(documentNumber);
        dest.writeString(dateOfBirth);
        dest.writeString(expiryDate);
        // writeValue records the value's kind alongside it, and the read side supplies Photo's
        // class loader so that kind can be resolved.
        dest.writeValue(photo);
        dest.writeByte((byte) (valid ? 1 : 0));
        dest.writeString(checksum);
        dest.writeString(notes);
    }

    public static final Creator<MRZ> CREATOR = new Creator<MRZ>() {
        @Override
        public MRZ createFromParcel(Parcel in) {
            return new MRZ(in);
        }

        @Override
        public MRZ[] newArray(int size) {
            return new MRZ[size];
        }
    };
}
