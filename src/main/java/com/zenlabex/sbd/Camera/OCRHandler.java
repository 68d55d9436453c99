/*
 * Holds a ResultListener and passes the fields of a recognised MRZ to it. Parceling writes nothing
 * and CREATOR builds a handler with a null listener, so the listener does not survive parceling.
 */
package com.zenlabex.sbd.Camera;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenlabex.sbd.Domain.MRZ;

import document.DocumentType;

/**
 * Forwards recognised MRZ data to a result listener.
 */
public class OCRHandler implements Parcelable {
    // implementations of the return functions
    public ResultListener listener;

    // to make it parcelable
    public static final Creator<OCRHandler> CREATOR = new Creator() {
        @Override
        public final OCRHandler createFromParcel(Parcel in) {
            return new OCRHandler(0);
        }

        @Override
        public final OCRHandler[] newArray(int size) {
            return new OCRHandler[size];
        }
    };

    public interface ResultListener {
        void onScanResult(String mrz, String documentNumber, String birthDay, String expiryDate,
                          Boolean anDVLD, DocumentType permitType, String issuerCode);
    }

    public OCRHandler() {
    }

    public OCRHandler(int unused) {
    }

    /**
     * With no listener set, the MRZ is dropped without a report.
     */
    public final void dispatchMrz(MRZ mrz) {
        if (listener != null) {
            // A null MRZ is reported as empty strings, not valid, Passport type.
            if (mrz == null)
                listener.onScanResult("", "", "", "", false, DocumentType.Passport, "");
            else
                listener.onScanResult(mrz.rawLine1, mrz.documentNumber, mrz.dateOfBirth, mrz.expiryDate, mrz.valid, mrz.documentType, mrz.countryCode);
        }
    }

    @Override
    public final int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {

    }
}
