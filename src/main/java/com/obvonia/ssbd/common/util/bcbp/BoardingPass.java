/*
 * Holds a boarding pass's decoded values as strings, its flight segments, and three objects kept
 * for validation. copyReturnLegsAndFields builds a reduced copy that keeps only the requested legs
 * and the requested scalar fields named in FIELDS. Each kept segment is reduced by
 * FlightSegment.copyReturnFields with the same flag and field list. The first-name and last-name
 * getters derive their values from pax_name on each call.
 */
package com.obvonia.ssbd.common.util.bcbp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BoardingPass implements Serializable {
   /**
    * Fixed so that serialized passes stay readable while the field layout remains compatible.
    */
   private static final long serialVersionUID = 4219683750994655864L;
   
   // When add a new field,
   // 1. Add getter and setter
   // 2. Add the field in the 'FIELDS' list (below)
   
   public static List<String> FIELDS = Arrays.asList(
       "format_code",
       "total_leg_no",
       "pax_name",
       "e_ticket_ind",
       "version_no",
       "pax_desc",
       "check_in_src",
       "bp_issue_src",
       "bp_issue_date",
       "doc_type",
       "bp_issue_airline_des",
       "bag_tag_no",
       "security_data_type",
       "security_data"
       );
   
   private String format_code;
   private String total_leg_no;
   private String pax_firstname;
   private String pax_lastname;
   private String pax_name;
   private String e_ticket_ind;
   private String version_no;
   private String pax_desc;
   private String check_in_src;
   private String bp_issue_src;
   private String bp_issue_date;
   private String doc_type;
   private String bp_issue_airline_des;
   private String bag_tag_no;
   private String security_data_type;
   private String security_data;
   /**
    * decode_mode and the three *_for_validation fields are not in FIELDS and are not copied by
    * copyReturnLegsAndFields, so they stay null in a copy.
    */
   private String decode_mode;
   
   /**
    * Must be non-null before copyReturnLegsAndFields runs, because that method iterates it
    * directly.
    */
   private List<FlightSegment> flight_segment_list;
   
   // ================================
   
   private Airlines airlines_for_validation;
   private DepFlights dep_flights_for_validation;
   private FlightSegment flight_segment_for_validation;
   
   // ================================
   
   public BoardingPass copyReturnLegsAndFields(
                                               List<String> requiredFlightLegNoList,
                                               boolean return_all_flag,
                                               List<String> return_fields
                                              )
   {
      BoardingPass res = new BoardingPass();
      List<FlightSegment> resFlightList = new ArrayList<FlightSegment>();
      
      // When return_all_flag is true the || short-circuits, so return_fields is never read and may
      // be null. When it is false, return_fields must be non-null and names match exactly, so
      // "pax_name" works but "PAX_NAME" does not.
      if (return_all_flag || return_fields.contains("format_code")) {
         res.setFormat_code(this.format_code);
      }
      if (return_all_flag || return_fields.contains("total_leg_no")) {
         res.setTotal_leg_no(this.total_leg_no);
      }
      if (return_all_flag || return_fields.contains("pax_name")) {
         res.setPax_name(this.pax_name);
      }
      if (return_all_flag || return_fields.contains("e_ticket_ind")) {
         res.setE_ticket_ind(this.e_ticket_ind);
      }
      if (return_all_flag || return_fields.contains("version_no")) {
         res.setVersion_no(this.version_no);
      }
      if (return_all_flag || return_fields.contains("pax_desc")) {
         res.setPax_desc(this.pax_desc);
      }
      if (return_all_flag || return_fields.contains("check_in_src")) {
         res.setCheck_in_src(this.check_in_src);
      }
      if (return_all_flag || return_fields.contains("bp_issue_src")) {
         res.setBp_issue_src(this.bp_issue_src);
      }
      if (return_all_flag || return_fields.contains("bp_issue_date")) {
         res.setBp_issue_date(this.bp_issue_date);
      }
      if (return_all_flag || return_fields.contains("doc_type")) {
         res.setDoc_type(this.doc_type);
      }
      if (return_all_flag || return_fields.contains("bp_issue_airline_des")) {
         res.setBp_issue_airline_des(this.bp_issue_airline_des);
      }
      if (return_all_flag || return_fields.contains("bag_tag_no")) {
         res.setBag_tag_no(this.bag_tag_no);
      }
      if (return_all_flag || return_fields.contains("security_data_type")) {
         res.setSecurity_data_type(this.security_data_type);
      }
      if (return_all_flag || return_fields.contains("security_data")) {
         res.setSecurity_data(this.security_data);
      }
      
      // Leg filtering applies even when return_all_flag is true. Only segments whose leg_no is in
      // requiredFlightLegNoList are kept, in list order, so an empty list yields no segments.
      for (FlightSegment flight : flight_segment_list) {
         if (requiredFlightLegNoList.contains(flight.getLeg_no())) {
            resFlightList.add(flight.copyReturnFields(return_all_flag, return_fields));
         }
      }
      
      res.setFlight_segment_list(resFlightList);
      
      return res;
   }
   
   // ================================
   
   public Airlines getAirlines_for_validation() {
      return airlines_for_validation;
   }
   public String getBag_tag_no() {
      return bag_tag_no;
   }
   public String getBp_issue_airline_des() {
      return bp_issue_airline_des;
   }
   public String getBp_issue_date() {
      return bp_issue_date;
   }
   public String getBp_issue_src() {
      return bp_issue_src;
   }
   public String getCheck_in_src() {
      return check_in_src;
   }
   public String getDecode_mode() {
      return decode_mode;
   }
   public DepFlights getDep_flights_for_validation() {
      return dep_flights_for_validation;
   }
   public String getDoc_type() {
      return doc_type;
   }
   public String getE_ticket_ind() {
      return e_ticket_ind;
   }
   public FlightSegment getFlight_segment_for_validation() {
      return flight_segment_for_validation;
   }
   public List<FlightSegment> getFlight_segment_list() {
      return flight_segment_list;
   }
   public String getFormat_code() {
      return format_code;
   }
   public String getPax_desc() {
      return pax_desc;
   }
   
   public String getPax_firstname() {
      // Returns everything after the first "/", so "SMITH/JOHN" gives "JOHN". With no "/", indexOf
      // is -1 and the whole name comes back, and a null pax_name throws.
      return pax_name.substring(pax_name.indexOf("/") + 1);
   }
   
   public String getPax_lastname() {
      // Returns everything before the first "/", so "SMITH/JOHN" gives "SMITH". With no "/",
      // substring(0, -1) throws StringIndexOutOfBoundsException.
      return pax_name.substring(0, pax_name.indexOf("/"));
   }
   
   public String getPax_name() {
      return pax_name;
   }
   public String getSecurity_data() {
      return security_data;
   }
   public String getSecurity_data_type() {
      return security_data_type;
   }
   public String getTotal_leg_no() {
      return total_leg_no;
   }
   public String getVersion_no() {
      return version_no;
   }
   public void setAirlines_for_validation(Airlines airlines_for_validation) {
      this.airlines_for_validation = airlines_for_validation;
   }
   public void setBag_tag_no(String bag_tag_no) {
      this.bag_tag_no = bag_tag_no;
   }
   public void setBp_issue_airline_des(String bp_issue_airline_des) {
      this.bp_issue_airline_des = bp_issue_airline_des;
   }
   public void setBp_issue_date(String bp_issue_date) {
      this.bp_issue_date = bp_issue_date;
   }
   public void setBp_issue_src(String bp_issue_src) {
      this.bp_issue_src = bp_issue_src;
   }
   public void setCheck_in_src(String check_in_src) {
      this.check_in_src = check_in_src;
   }
   public void setDecode_mode(String decode_mode) {
      this.decode_mode = decode_mode;
   }
   public void setDep_flights_for_validation(DepFlights dep_flights_for_validation) {
      this.dep_flights_for_validation = dep_flights_for_validation;
   }
   public void setDoc_type(String doc_type) {
      this.doc_type = doc_type;
   }
   public void setE_ticket_ind(String e_ticket_ind) {
      this.e_ticket_ind = e_ticket_ind;
   }
   public void setFlight_segment_for_validation(FlightSegment flight_segment_for_validation) {
      this.flight_segment_for_validation = flight_segment_for_validation;
   }
   public void setFlight_segment_list(List<FlightSegment> flight_segment_list) {
      // Stores the caller's list reference, so later changes to that list show through this pass.
      this.flight_segment_list = flight_segment_list;
   }
   public void setFormat_code(String format_code) {
      this.format_code = format_code;
   }
   public void setPax_desc(String pax_desc) {
      this.pax_desc = pax_desc;
   }
   public void setPax_name(String pax_name) {
      this.pax_name = pax_name;
   }
   public void setSecurity_data(String security_data) {
      this.security_data = security_data;
   }
   public void setSecurity_data_type(String security_data_type) {
      this.security_data_type = security_data_type;
   }
   public void setTotal_leg_no(String total_leg_no) {
      this.total_leg_no = total_leg_no;
   }
   public void setVersion_no(String version_no) {
      this.version_no = version_no;
   }
   
}
