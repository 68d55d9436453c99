/*
 * Carries one departing flight's data as plain strings, including times and status flags, which
 * nothing here parses or checks. It is Serializable with a fixed serialVersionUID and can be held
 * by a BoardingPass for validation.
 */
package com.obvonia.ssbd.common.util.bcbp;

import java.io.Serializable;

public class DepFlights implements Serializable {
   private static final long serialVersionUID = 7853803510771093177L;
   
   private String active_status;
   private String airline_iata_code;
   private String best_time;
   private String cancel_time;
   /**
    * BPDataUtil.depFlightsListToMap groups flights by the trimmed first three characters of this
    * value. It skips a flight whose value is null or no longer than three characters.
    */
   private String flight_id_iata_pref;
   /**
    * is_cancelled and is_departed are Strings, not booleans, so callers must compare their text.
    */
   private String is_cancelled;
   private String is_departed;
   private String port_of_origin;
   private String sch_time;
   
   public String getActive_status() {
      return active_status;
   }
   public String getAirline_iata_code() {
      return airline_iata_code;
   }
   public String getBest_time() {
      return best_time;
   }
   public String getCancel_time() {
      return cancel_time;
   }
   public String getFlight_id_iata_pref() {
      return flight_id_iata_pref;
   }
   public String getIs_cancelled() {
      return is_cancelled;
   }
   public String getIs_departed() {
      return is_departed;
   }
   public String getPort_of_origin() {
      return port_of_origin;
   }
   public String getSch_time() {
      return sch_time;
   }
   public void setActive_status(String active_status) {
      this.active_status = active_status;
   }
   public void setAirline_iata_code(String airline_iata_code) {
      this.airline_iata_code = airline_iata_code;
   }
   public void setBest_time(String best_time) {
      this.best_time = best_time;
   }
   public void setCancel_time(String cancel_time) {
      this.cancel_time = cancel_time;
   }
   public void setFlight_id_iata_pref(String flight_id_iata_pref) {
      this.flight_id_iata_pref = flight_id_iata_pref;
   }
   public void setIs_cancelled(String is_cancelled) {
      this.is_cancelled = is_cancelled;
   }
   public void setIs_departed(String is_departed) {
      this.is_departed = is_departed;
   }
   public void setPort_of_origin(String port_of_origin) {
      this.port_of_origin = port_of_origin;
   }
   public void setSch_time(String sch_time) {
      this.sch_time = sch_time;
   }
}
