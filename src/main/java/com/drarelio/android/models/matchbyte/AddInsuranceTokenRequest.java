/*
 * Request body holding a PNR and a session token; @SerializedName makes Gson write them under the
 * JSON keys "PNR" and "SessionToken".
 */
package com.drarelio.android.models.matchbyte;

import com.google.gson.annotations.SerializedName;

public class AddInsuranceTokenRequest {
    @SerializedName("PNR")
    private String pnr;

    @SerializedName("SessionToken")
    private String token;

    public String getPnr() {
        return pnr;
    }

    public String getToken() {
        return token;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
