/*
 * Holds the values of one flight leg as plain strings, keyed by the leg number given to the
 * constructor. copyReturnFields builds a new instance that carries the leg number plus only the
 * requested values. FIELDS lists the names that method recognises. The getters and setters read
 * and write the fields directly, with no parsing or checks.
 */
package com.obvonia.ssbd.common.util.bcbp;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class FlightSegment implements Serializable {

    /**
     * Keep this value fixed while the serialized form should stay readable; if it changes,
     * deserializing older instances fails with InvalidClassException.
     */
    private static final long serialVersionUID = 7857401445314278224L;
    /**
     * Identifies the leg and is not in FIELDS, so copyReturnFields copies it every time, whatever
     * filter is passed.
     */
    private String leg_no;

    /**
     * Only the leg number is set here; every other field stays null until its setter is called.
     */
    public FlightSegment(String leg_no) {
        this.leg_no = leg_no;
    }

    /**
     * All twenty values are stored exactly as set, with no trimming, format check or null check.
     */
    private String oper_crr_pnr_code;
    private String from_airport_code;
    private String to_airport_code;
    private String oper_crr_des;
    private String flight_no;
    private String flight_date;
    private String compt_code;
    private String seat_no;
    private String check_in_seq_no;

    private String pax_status;
    private String airline_num_code;
    private String doc_no;
    private String selectee_ind;
    private String intl_doc_verif;
    private String market_crr_des;
    private String freq_flyer_airline_des;
    private String freq_flyer_no;
    private String id_ad_ind;
    private String free_bag_allow;
    private String for_indiv_airline_use;

    /**
     * Each name here matches a field and the string tested for it in copyReturnFields, so a new
     * field needs an entry here and a branch there to be copyable. Arrays.asList gives a
     * fixed-size list: set works, but add and remove throw UnsupportedOperationException.
     */
    public static List<String> FIELDS = Arrays.asList("oper_crr_pnr_code", "from_airport_code", "to_airport_code", "oper_crr_des", "flight_no", "flight_date", "compt_code", "seat_no", "check_in_seq_no", "pax_status", "airline_num_code", "doc_no", "selectee_ind", "intl_doc_verif", "market_crr_des", "freq_flyer_airline_des", "freq_flyer_no", "id_ad_ind", "free_bag_allow", "for_indiv_airline_use");

    /**
     * Builds a filtered copy: each field is copied when includeAll is true or its exact name is in
     * returnFields, and is otherwise left null. Because of the short-circuit, returnFields is
     * never read when includeAll is true and may then be null; when includeAll is false a null
     * list throws NullPointerException. Unknown names and duplicates in the list have no effect.
     * Example: includeAll false with ["seat_no", "flight_no"] returns a copy holding leg_no,
     * flight_no and seat_no, with the other eighteen fields null.
     */
    public FlightSegment copyReturnFields(boolean includeAll, List<String> returnFields) {
        // The leg number goes in through the constructor, so it is present on every copy even when
        // the list is empty.
        FlightSegment copy = new FlightSegment(leg_no);
        if (includeAll || returnFields.contains("oper_crr_pnr_code"))
            copy.setOper_crr_pnr_code(oper_crr_pnr_code);
        if (includeAll || returnFields.contains("from_airport_code"))
            copy.setFrom_airport_code(from_airport_code);
        if (includeAll || returnFields.contains("to_airport_code"))
            copy.setTo_airport_code(to_airport_code);
        if (includeAll || returnFields.contains("oper_crr_des"))
            copy.setOper_crr_des(oper_crr_des);
        if (includeAll || returnFields.contains("flight_no"))
            copy.setFlight_no(flight_no);
        if (includeAll || returnFields.contains("flight_date"))
            copy.setFlight_date(flight_date);
        if (includeAll || returnFields.contains("compt_code"))
            copy.setCompt_code(compt_code);
        if (includeAll || returnFields.contains("seat_no"))
            copy.setSeat_no(seat_no);
        if (includeAll || returnFields.contains("check_in_seq_no"))
            copy.setCheck_in_seq_no(check_in_seq_no);
        if (includeAll || returnFields.contains("pax_status"))
            copy.setPax_status(pax_status);
        if (includeAll || returnFields.contains("airline_num_code"))
            copy.setAirline_num_code(airline_num_code);
        if (includeAll || returnFields.contains("doc_no"))
            copy.setDoc_no(doc_no);
        if (includeAll || returnFields.contains("selectee_ind"))
            copy.setSelectee_ind(selectee_ind);
        if (includeAll || returnFields.contains("intl_doc_verif"))
            copy.setIntl_doc_verif(intl_doc_verif);
        if (includeAll || returnFields.contains("market_crr_des"))
            copy.setMarket_crr_des(market_crr_des);
        if (includeAll || returnFields.contains("freq_flyer_airline_des"))
            copy.setFreq_flyer_airline_des(freq_flyer_airline_des);
        if (includeAll || returnFields.contains("freq_flyer_no"))
            copy.setFreq_flyer_no(freq_flyer_no);
        if (includeAll || returnFields.contains("id_ad_ind"))
            copy.setId_ad_ind(id_ad_ind);
        if (includeAll || returnFields.contains("free_bag_allow"))
            copy.setFree_bag_allow(free_bag_allow);
        if (includeAll || returnFields.contains("for_indiv_airline_use"))
            copy.setFor_indiv_airline_use(for_indiv_airline_use);
        // The original is not changed, and because String is immutable the copy shares no mutable
        // state with it.
        return copy;
    }

    /**
     * Each getter returns the stored reference, which is null if it was never set or was left out
     * by copyReturnFields.
     */
    public String getAirline_num_code() {
        return airline_num_code;
    }


    public String getCheck_in_seq_no() {
        return check_in_seq_no;
    }


    public String getCompt_code() {
        return compt_code;
    }


    public String getDoc_no() {
        return doc_no;
    }


    public String getFlight_date() {
        return flight_date;
    }


    public String getFlight_no() {
        return flight_no;
    }


    public String getFor_indiv_airline_use() {
        return for_indiv_airline_use;
    }


    public String getFree_bag_allow() {
        return free_bag_allow;
    }


    public String getFreq_flyer_airline_des() {
        return freq_flyer_airline_des;
    }


    public String getFreq_flyer_no() {
        return freq_flyer_no;
    }


    public String getFrom_airport_code() {
        return from_airport_code;
    }


    public String getId_ad_ind() {
        return id_ad_ind;
    }


    public String getIntl_doc_verif() {
        return intl_doc_verif;
    }


    /**
     * On an instance made by copyReturnFields this is always the source's leg number, so it can
     * match a copy to its source leg.
     */
    public String getLeg_no() {
        return leg_no;
    }


    public String getMarket_crr_des() {
        return market_crr_des;
    }


    public String getOper_crr_des() {
        return oper_crr_des;
    }


    public String getOper_crr_pnr_code() {
        return oper_crr_pnr_code;
    }


    public String getPax_status() {
        return pax_status;
    }


    public String getSeat_no() {
        return seat_no;
    }


    public String getSelectee_ind() {
        return selectee_ind;
    }


    public String getTo_airport_code() {
        return to_airport_code;
    }


    /**
     * Each setter replaces the stored value outright; passing null clears it, and a later
     * copyReturnFields call copies null for that field.
     */
    public void setAirline_num_code(String airline_num_code) {
        this.airline_num_code = airline_num_code;
    }


    public void setCheck_in_seq_no(String check_in_seq_no) {
        this.check_in_seq_no = check_in_seq_no;
    }


    public void setCompt_code(String compt_code) {
        this.compt_code = compt_code;
    }


    public void setDoc_no(String doc_no) {
        this.doc_no = doc_no;
    }


    public void setFlight_date(String flight_date) {
        this.flight_date = flight_date;
    }


    public void setFlight_no(String flight_no) {
        this.flight_no = flight_no;
    }


    public void setFor_indiv_airline_use(String for_indiv_airline_use) {
        this.for_indiv_airline_use = for_indiv_airline_use;
    }


    public void setFree_bag_allow(String free_bag_allow) {
        this.free_bag_allow = free_bag_allow;
    }


    public void setFreq_flyer_airline_des(String freq_flyer_airline_des) {
        this.freq_flyer_airline_des = freq_flyer_airline_des;
    }


    public void setFreq_flyer_no(String freq_flyer_no) {
        this.freq_flyer_no = freq_flyer_no;
    }


    public void setFrom_airport_code(String from_airport_code) {
        this.from_airport_code = from_airport_code;
    }


    public void setId_ad_ind(String id_ad_ind) {
        this.id_ad_ind = id_ad_ind;
    }


    public void setIntl_doc_verif(String intl_doc_verif) {
        this.intl_doc_verif = intl_doc_verif;
    }


    /**
     * The leg number can also be replaced after construction, and later copies carry the new
     * value.
     */
    public void setLeg_no(String leg_no) {
        this.leg_no = leg_no;
    }


    public void setMarket_crr_des(String market_crr_des) {
        this.market_crr_des = market_crr_des;
    }


    public void setOper_crr_des(String oper_crr_des) {
        this.oper_crr_des = oper_crr_des;
    }


    public void setOper_crr_pnr_code(String oper_crr_pnr_code) {
        this.oper_crr_pnr_code = oper_crr_pnr_code;
    }


    public void setPax_status(String pax_status) {
        this.pax_status = pax_status;
    }


    public void setSeat_no(String seat_no) {
        this.seat_no = seat_no;
    }


    public void setSelectee_ind(String selectee_ind) {
        this.selectee_ind = selectee_ind;
    }


    public void setTo_airport_code(String to_airport_code) {
        this.to_airport_code = to_airport_code;
    }


}
