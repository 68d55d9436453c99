/*
 * Holds one meal notice text per language, read from the JSON keys en, jp, kr, tc and sc. Each
 * field has a plain getter and setter; a language missing from the input stays null, and no
 * fallback between languages happens here.
 */
package com.drarelio.android.models.json.arbitrary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MealNotice {

    @SerializedName("en")
    @Expose
    private String en;

    @SerializedName("jp")
    @Expose
    private String jp;

    @SerializedName("kr")
    @Expose
    private String kr;

    @SerializedName("tc")
    @Expose
    private String tc;

    @SerializedName("sc")
    @Expose
    private String sc;

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getJp() {
        return jp;
    }

    public void setJp(String jp) {
        this.jp = jp;
    }

    public String getKr() {
        return kr;
    }

    public void setKr(String kr) {
        this.kr = kr;
    }

    public String getTc() {
        return tc;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }
}
