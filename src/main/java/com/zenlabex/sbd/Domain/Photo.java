/*
 * A Parcelable with no state: writeToParcel writes nothing and CREATOR returns a new Photo without
 * reading, so a Photo takes no bytes in a Parcel and always comes back empty.
 */
package com.zenlabex.sbd.Domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The document photo an MRZ carries along; nothing reads its content.
 */
public class Photo implements Parcelable {

    public Photo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo();
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
