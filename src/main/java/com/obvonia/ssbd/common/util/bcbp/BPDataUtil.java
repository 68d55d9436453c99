/*
 * Converts boarding-pass and flight data. It parses and formats dates with two SimpleDateFormat
 * instances held by the object, builds a padded flight identifier from designator and number, maps
 * a day-of-year to a date near today, and groups flights by the identifier's first three
 * characters. The day helpers snap times to midnight or 23:59:59 in the default time zone so that
 * dates of the same day compare equal. Some methods return null for null input while others throw,
 * as noted on each.
 */
package com.obvonia.ssbd.common.util.bcbp;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BPDataUtil {
   
   /**
    * SimpleDateFormat keeps parsing state, so one BPDataUtil should not be used by several threads
    * at once.
    */
   private SimpleDateFormat dateFormat_yyyyMMddHHmmss = new SimpleDateFormat("yyyyMMddHHmmss");
   /**
    * Uses the default locale and time zone, which also decide the day and month names for E and
    * MMM.
    */
   private SimpleDateFormat dateFormat_EddMMMyyyyHHmmssZ = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss Z");
   
   //==========================================================================
   
   public String dateToStr_EddMMMyyyyHHmmssZ(Date date) {
      if (date == null) {
         return null;
      } else {
         return dateFormat_EddMMMyyyyHHmmssZ.format(date);
      }
   }
   
   //==========================================================================
   
   public Map<String, List<DepFlights>> depFlightsListToMap(List<DepFlights> depFlightsList) {
      Map<String, List<DepFlights>> depFlightsMap = new HashMap();
      
      for (DepFlights depFlights : depFlightsList) {
         // A flight is filed under the trimmed first three characters of its identifier, so "CX
         // 087" goes under "CX". Flights whose identifier is null or no longer than three
         // characters are dropped, and each list keeps input order.
         String crr_code = getOperCrrDesFromFlightIdIataPref(depFlights.getFlight_id_iata_pref());
         if (crr_code != null) {
            if (depFlightsMap.containsKey(crr_code)) {
               depFlightsMap.get(crr_code).add(depFlights);
            } else {
               List<DepFlights> currDepFlightsList = new ArrayList<DepFlights>();
               currDepFlightsList.add(depFlights);
               depFlightsMap.put(crr_code, currDepFlightsList);
            }
         }
      }
      
      return depFlightsMap;
   }
   
   //==========================================================================
   
   public Date getCurrentDateTime() {
      Calendar cal = Calendar.getInstance();
      // Milliseconds are zeroed so the value has the same whole-second precision as dates parsed
      // with the formats above.
      cal.set(Calendar.MILLISECOND, 0);
      return cal.getTime();
   }
   
   //==========================================================================
   
   public Date getFlightDateFromBP(String flightDate) {
      Calendar cal = Calendar.getInstance();
      int currYear = cal.get(Calendar.YEAR);
      int currMonth = cal.get(Calendar.MONTH);
      
      // flightDate is a day-of-year number, and a non-numeric string throws NumberFormatException.
      int flightDateInt = Integer.valueOf(flightDate).intValue();
      
      // In January, day 360 or later is read as last year, so 365 in a non-leap year is 31
      // December. In December, day 5 or earlier is read as next year, and otherwise the current
      // year is used. Calendar is lenient, so a day past the year's end rolls into the following
      // year.
      if ((currMonth == Calendar.JANUARY) && (flightDateInt >= 360)) {
         cal.set(Calendar.YEAR, currYear-1);
         cal.set(Calendar.DAY_OF_YEAR, flightDateInt);
         
      } else if ((currMonth == Calendar.DECEMBER) && (flightDateInt <= 5)) {
         cal.set(Calendar.YEAR, currYear+1);
         cal.set(Calendar.DAY_OF_YEAR, flightDateInt);
         
      } else {
         cal.set(Calendar.DAY_OF_YEAR, flightDateInt);
      }
      
      return toDayStart(cal.getTime());
   }
   
   //==========================================================================
   
   public String getFlightIdIataPrefFromBP(String airlineDesignator, String flightNumber) {
      // Pads the designator with trailing spaces to three characters, strips leading zeros from
      // the number, then left-pads the number with zeros to three digits. ("CX", "0087") gives "CX
      // 087", ("CX", "1234") gives "CX 1234", and "0000" becomes "000".
      while((airlineDesignator.length() < 3)) {
         airlineDesignator = airlineDesignator + " ";
      }
      String string_flightNumber = flightNumber.replaceAll("^0+", "");
      while((string_flightNumber.length() < 3)) {
         string_flightNumber = "0" + string_flightNumber;
      }
      
      return airlineDesignator + string_flightNumber;
   }
   
   //==========================================================================
   
   public String getMD5Value(String input) {
      if (input == null) {
         return null;
         
      } else {
         try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            // Uses the platform default charset, and the result is 32 lowercase hex characters.
            m.update(input.getBytes());
            byte out[] = m.digest();
            StringBuffer buf = new StringBuffer();
            for (byte b : out) {
               buf.append(String.format("%02x", b & 0xff));
            }
            return buf.toString();
            
         } catch (Exception e) {
            return null;
         }
      }
   }
   
   //==========================================================================
   
   public String getOperCrrDesFromFlightIdIataPref(String flight_id_iata_pref) {
      // Requires more than three characters, so an input of exactly three characters returns null.
      if ((flight_id_iata_pref == null) || (flight_id_iata_pref.length() <= 3)) {
         return null;
      } else {
         return flight_id_iata_pref.substring(0, 3).trim();
      }
   }
   
   //==========================================================================
   
   public Long getSecDiff(Date from, Date to) {
      if ((from == null) || (to == null)) {
         return null;
      } else {
         long fromMSec = from.getTime();
         long toMSec = to.getTime();
         // Positive when to is after from. Division truncates toward zero, so -1500 ms gives -1.
         return (toMSec - fromMSec) / 1000;
      }
   }
   
   //==========================================================================
   
   public Date getToday() {
      Calendar cal = Calendar.getInstance();
      // Midnight of the current day in the default time zone.
      return toDayStart(cal.getTime());
   }
   
   //==========================================================================
   
   public boolean isSameDate(Date d1, Date d2) {
      Calendar cal1 = Calendar.getInstance();
      cal1.setTime(d1);
      
      Calendar cal2 = Calendar.getInstance();
      cal2.setTime(d2);
      
      // Compares year, month and day in the default time zone, ignoring time of day. A null date
      // throws NullPointerException from setTime.
      return ((cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) && (cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)) && (cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)));
   }
   
   //==========================================================================
   
   public boolean isSameFlightIdIataPref(String fid1, String fid2) {
      // One trailing capital letter is dropped from each side before comparing, so "CX 087A"
      // equals "CX 087". Both arguments must be non-null and non-empty.
      return removeLastAlpha(fid1).equals(removeLastAlpha(fid2));
   }
   
   //==========================================================================
   
   public String removeLastAlpha(String str) {
      // Empty input throws StringIndexOutOfBoundsException. Only one letter from A to Z is
      // removed, so "087AB" becomes "087A" and "087a" is unchanged.
      char ch = str.charAt(str.length()-1);
      if ((ch >= 'A') && (ch <= 'Z')) {
         return str.substring(0, str.length()-1);
      } else {
         return str;
      }
   }
   
   //==========================================================================
   
   public Date strToDate_EddMMMyyyyHHmmssZ(String dateStr) {
      if (dateStr == null) {
         return null;
         
      } else {
         try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing. Only text that cannot be parsed at all yields null.
            return dateFormat_EddMMMyyyyHHmmssZ.parse(dateStr);
         } catch (ParseException e) {
            return null;
         }
      }
   }
   
   //==========================================================================
   
   public Date strToDate_yyyyMMddHHmmss(String dateStr) {
      if (dateStr == null) {
         return null;
         
      } else {
         try {
            return dateFormat_yyyyMMddHHmmss.parse(dateStr);
         } catch (ParseException e) {
            return null;
         }
      }
   }
   
   //==========================================================================
   
   public Date toDayEnd(Date d) {
      if (d == null) {
         return null;
      } else {
         Calendar cal = Calendar.getInstance();
         cal.setTime(d);
         cal.set(Calendar.HOUR_OF_DAY, 23);
         cal.set(Calendar.MINUTE, 59);
         cal.set(Calendar.SECOND, 59);
         // The end is 23:59:59.000, so a time inside the last second of the day falls after it.
         cal.set(Calendar.MILLISECOND, 0);
         return cal.getTime();
      }
   }
   
   //==========================================================================
   
   public Date toDayStart(Date d) {
      if (d == null) {
         return null;
      } else {
         Calendar cal = Calendar.getInstance();
         cal.setTime(d);
         cal.set(Calendar.HOUR_OF_DAY, 0);
         cal.set(Calendar.MINUTE, 0);
         cal.set(Calendar.SECOND, 0);
         cal.set(Calendar.MILLISECOND, 0);
         return cal.getTime();
      }
   }
   
   //==========================================================================
}
