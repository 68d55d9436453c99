/*
 * Holds one airline record as plain strings: name, IATA codes, active status, and the *_acpt and
 * *_ef_date values for the mbp and spbp cases. Instances are Serializable and sort by iata_code
 * through compareTo. The class parses and validates nothing itself; each setter only stores the
 * value.
 */
package com.obvonia.ssbd.common.util.bcbp;

import java.io.Serializable;

public class Airlines implements Serializable, Comparable<Airlines> {
   /**
    * Fixed so that serialized instances stay readable across builds while the fields remain
    * compatible. Changing it makes previously serialized objects fail to load.
    */
   private static final long serialVersionUID = -419520403627332987L;
   private String active_status;
   private String airline_name;
   private String iata_code;
   private String iata_pref_code;
   private String mbp_dep_acpt;
   /**
    * Effective dates are unparsed strings, so any date comparison is up to the caller.
    */
   private String mbp_dep_ef_date;
   private String mbp_transfer_acpt;
   private String mbp_transfer_ef_date;
   private String primary_iata_code_2;
   private String spbp_dep_acpt;
   private String spbp_dep_ef_date;
   private String spbp_transfer_acpt;
   private String spbp_transfer_ef_date;
   
   // Getter
   
   public String getActive_status() {
      return active_status;
   }
   public String getAirline_name() {
      return airline_name;
   }
   public String getIata_code() {
      return iata_code;
   }
   public String getIata_pref_code() {
      return iata_pref_code;
   }
   public String getMbp_dep_acpt() {
      return mbp_dep_acpt;
   }
   public String getMbp_dep_ef_date() {
      return mbp_dep_ef_date;
   }
   public String getMbp_transfer_acpt() {
      return mbp_transfer_acpt;
   }
   public String getMbp_transfer_ef_date() {
      return mbp_transfer_ef_date;
   }
   public String getPrimary_iata_code_2() {
      return primary_iata_code_2;
   }
   public String getSpbp_dep_acpt() {
      return spbp_dep_acpt;
   }
   public String getSpbp_dep_ef_date() {
      return spbp_dep_ef_date;
   }
   public String getSpbp_transfer_acpt() {
      return spbp_transfer_acpt;
   }
   public String getSpbp_transfer_ef_date() {
      return spbp_transfer_ef_date;
   }
   
   // Setter
   
   public void setActive_status(String active_status) {
      this.active_status = active_status;
   }
   public void setAirline_name(String airline_name) {
      this.airline_name = airline_name;
   }
   public void setIata_code(String iata_code) {
      this.iata_code = iata_code;
   }
   public void setIata_pref_code(String iata_pref_code) {
      this.iata_pref_code = iata_pref_code;
   }
   public void setMbp_dep_acpt(String mbp_dep_acpt) {
      this.mbp_dep_acpt = mbp_dep_acpt;
   }
   public void setMbp_dep_ef_date(String mbp_dep_ef_date) {
      this.mbp_dep_ef_date = mbp_dep_ef_date;
   }
   public void setMbp_transfer_acpt(String mbp_transfer_acpt) {
      this.mbp_transfer_acpt = mbp_transfer_acpt;
   }
   public void setMbp_transfer_ef_date(String mbp_transfer_ef_date) {
      this.mbp_transfer_ef_date = mbp_transfer_ef_date;
   }
   public void setPrimary_iata_code_2(String primary_iata_code_2) {
      this.primary_iata_code_2 = primary_iata_code_2;
   }
   
   public void setSpbp_dep_acpt(String spbp_dep_acpt) {
      this.spbp_dep_acpt = spbp_dep_acpt;
   }
   public void setSpbp_dep_ef_date(String spbp_dep_ef_date) {
      this.spbp_dep_ef_date = spbp_dep_ef_date;
   }
   public void setSpbp_transfer_acpt(String spbp_transfer_acpt) {
      this.spbp_transfer_acpt = spbp_transfer_acpt;
   }
   public void setSpbp_transfer_ef_date(String spbp_transfer_ef_date) {
      this.spbp_transfer_ef_date = spbp_transfer_ef_date;
   }
   
   public int compareTo(Airlines arg0) {
      // Uses case-sensitive, lexicographic String.compareTo on iata_code. Both this object and the
      // argument need a non-null iata_code, and a null argument throws NullPointerException.
      // Records with equal codes compare as 0 even when their other fields differ, so a sorted set
      // keeps only one of them.
      return this.iata_code.compareTo(arg0.getIata_code());
   }
}
