/*
 * Holds remote settings for a meal notice and two offers, read from snake_case JSON keys through
 * Gson annotations. Each private field has a plain getter and setter with no checks. Dates and the
 * show flag stay as raw strings, so parsing, comparing and reading them as true or false all fall
 * to the callers, and keys absent from the input leave these fields null.
 */
package com.drarelio.android.models.json.arbitrary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FirebaseConfig {

    @SerializedName("meal_notice")
    @Expose
    private MealNotice mealNotice;

    @SerializedName("meal_notice_date_from")
    @Expose
    private String mealNoticeDateFrom;

    @SerializedName("meal_notice_date_to")
    @Expose
    private String mealNoticeDateTo;

    /**
     * Kept as text rather than a boolean, so a value such as "true" has to be compared as a
     * string.
     */
    @SerializedName("meal_notice_show")
    @Expose
    private String mealNoticeShow;

    /**
     * Holds the offer's station setting as a single string whose format the remote data decides.
     */
    @SerializedName("chubb_offer_for_departure_station")
    @Expose
    private String chubbOfferForDepartureStation;

    /**
     * Start and end of the offer window, both left as unparsed strings.
     */
    @SerializedName("covid_insurance_offer_start_date")
    @Expose
    private String covidInsStartDate;

    @SerializedName("covid_insurance_offer_end_date")
    @Expose
    private String covidInsEndDate;

    public MealNotice getMealNotice() {
        return mealNotice;
    }

    public void setMealNotice(MealNotice mealNotice) {
        this.mealNotice = mealNotice;
    }

    public String getMealNoticeDateFrom() {
        return mealNoticeDateFrom;
    }

    public void setMealNoticeDateFrom(String mealNoticeDateFrom) {
        this.mealNoticeDateFrom = mealNoticeDateFrom;
    }

    public String getMealNoticeDateTo() {
        return mealNoticeDateTo;
    }

    public void setMealNoticeDateTo(String mealNoticeDateTo) {
        this.mealNoticeDateTo = mealNoticeDateTo;
    }

    public String getMealNoticeShow() {
        return mealNoticeShow;
    }

    public void setMealNoticeShow(String mealNoticeShow) {
        this.mealNoticeShow = mealNoticeShow;
    }

    public String getChubbOfferForDepartureStation() {
        return chubbOfferForDepartureStation;
    }

    public void setChubbOfferForDepartureStation(String chubbOfferForDepartureStation) {
        this.chubbOfferForDepartureStation = chubbOfferForDepartureStation;
    }

    public String getCovidInsStartDate() {
        return covidInsStartDate;
    }

    public void setCovidInsStartDate(String covidInsStartDate) {
        this.covidInsStartDate = covidInsStartDate;
    }

    public String getCovidInsEndDate() {
        return covidInsEndDate;
    }

    public void setCovidInsEndDate(String covidInsEndDate) {
        this.covidInsEndDate = covidInsEndDate;
    }
}
