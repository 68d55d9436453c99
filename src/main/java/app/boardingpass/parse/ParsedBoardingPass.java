/*
 * A serializable holder for a boarding pass: its raw BCBP text and its flight segment list, plus
 * one shared, fixed-size list of top-level field names.
 */
package app.boardingpass.parse;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public final class ParsedBoardingPass implements Serializable {

  // フィールドの順序性に依存とするトップレベルのフィールド
  public static final List<String> fieldNames = Arrays.asList(
      "format_code",
      "total_leg_no",
      "",
      "e_ticket_ind",
      "version_no",
      "",
      "check_in_src",
      "bp_issue_src",
      "bp_issue_date",
      "doc_type",
      "bp_issue_airline_des",
      "",
      "security_data_type",
      "security_data"
  );

  /** 素のBCBPの文字列 */
  public String rawData;

  /** フライトセグメントリスト */
  public List<FlightSegment> segments;

  /**
   * Leaves both fields null; callers assign rawData and segments after construction.
   */
  public ParsedBoardingPass() {
  }
}
