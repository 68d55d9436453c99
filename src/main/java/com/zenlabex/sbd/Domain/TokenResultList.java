/*
 * Carries a token together with a numeric result code and message through a Parcel, written and
 * read back in the order token, code, message.
 */
package com.zenlabex.sbd.Domain;

import android.os.Parcel;
import android.os.Parcelable;

public class TokenResultList implements Parcelable {
    public String token;
    public int resultCode;
    public String resultMessage;


    public TokenResultList() {
    }

    public TokenResultList(String token, int resultCode, String resultMessage) {
        this.token = token;
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
    }

    /**
     * Must read in writeToParcel's order, since the Parcel stores only values and no field names.
     */
    public TokenResultList(Parcel in) {
        token = in.readString();
        resultCode = in.readInt();
        resultMessage = in.readString();
    }

    @Override
    public int describeContents() {

        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeInt(resultCode);
        dest.writeString(resultMessage);

    }

    /**
     * Android uses CREATOR to rebuild instances, and arrays of them, when unparceling.
     */
    public static final Creator<TokenResultList> CREATOR = new Creator<TokenResultList>() {
        @Override
        public TokenResultList createFromParcel(Parcel in) {
            return new TokenResultList(in);
        }

        @Override
        public TokenResultList[] newArray(int size) {
            return new TokenResultList[size];
        }
    };

}
