/*
 * Carries a JWT string for a wallet pass request and serialises it to JSON for the request body
 * and through a Parcel. The builder is an inner class bound to one request: getBuilder makes an
 * empty request, setJwt writes straight into it, and build returns that same instance.
 */
package com.huawei.hms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.wallet.b.a;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateWalletPassRequest extends a {
    public static final Parcelable.Creator<CreateWalletPassRequest> CREATOR = new Parcelable.Creator<CreateWalletPassRequest>() {

        public CreateWalletPassRequest readFromParcel(Parcel parcel) {
            return new CreateWalletPassRequest(parcel);
        }

        public CreateWalletPassRequest[] newArrayOfSize(int i) {
            return new CreateWalletPassRequest[i];
        }

        @Override
        public CreateWalletPassRequest createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }

        @Override
        public CreateWalletPassRequest[] newArray(int i) {
            return newArrayOfSize(i);
        }
    };
    private static final String TAG = CreateWalletPassRequest.class.getSimpleName();
    private String jwt;

    private CreateWalletPassRequest() {
    }

    protected CreateWalletPassRequest(Parcel parcel) {
        // Reads the single string that writeToParcel writes; the two must stay in step if fields
        // are added.
        this.jwt = parcel.readString();
    }

    @Keep
    public CreateWalletPassRequest(String str) {
        this.jwt = str;
    }

    @Keep
    public static Builder getBuilder() {
        return new CreateWalletPassRequest().new Builder();
    }

    public String toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            // org.json drops a key that is put with a null value, so a null jwt leaves "jwt" out
            // of the output.
            jSONObject.put("jwt", this.jwt);
            jSONObject.put("sdkVersion", "4.0.2.300");
        } catch (JSONException e) {
            // On failure the error is logged and whatever was put so far is returned.
            HMSLog.i(TAG, e.toString());
        }
        return jSONObject.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.jwt);
    }

    public class Builder {
        private Builder() {
        }

        @Keep
        public CreateWalletPassRequest build() {
            // Returns the shared instance, so a later setJwt on the same builder changes a request
            // that was already built.
            return CreateWalletPassRequest.this;
        }

        @Keep
        public Builder setJwt(String str) {
            CreateWalletPassRequest.this.jwt = str;
            return this;
        }
    }
}
