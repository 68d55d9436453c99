/*
 * Holds one flight segment's parsed values as public strings. The static list maps field positions
 * 1 to 19 to field names, and entries 0 and 17 carry no name.
 */
package app.boardingpass.parse;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Only five of the listed fields have members here. The list comes from Arrays.asList, so it has a
 * fixed size and add or remove throws.
 */
public final class FlightSegment implements Serializable {

  // フィールドの順序性に依存とするセグメント情報
  public static final List<String> segmentFieldNames = Arrays.asList(
      "",
      "from_airport_code",
      "to_airport_code",
      "oper_crr_des",
      "flight_no",
      "flight_date",
      "compt_code",
      "seat_no",
      "check_in_seq_no",
      "pax_status",
      "airline_num_code",
      "doc_no",
      "selectee_ind",
      "intl_doc_verif",
      "market_crr_des",
      "freq_flyer_airline_des",
      "freq_flyer_no",
      "",
      "free_bag_allow",
      "for_indiv_airline_use"
  );

  /** 出発空港コード */
  public String fromAirportCode;
  /** 到着空港コード */
  public String toAirportCode;

  /** 運航キャリア */
  public String operCarrierDes;

  /** フライト番号 */
  public String flightNo;
  /** フライト日付 */
  public String flightDate;

}
