/*
 * Decodes a fixed-layout barcode string into a BoardingPass that holds one FlightSegment per leg,
 * then links that pass to matching DepFlights and Airlines records. decode checks the string
 * length, runs fullParse or simpleParse, checks day-of-year values and picks the segment that
 * later matching uses. Every parser step reads a fixed-width slice through parseStr, which trims
 * it, turns blanks into null and tests the result against the item's regex. The layout lives in
 * BPItem and DataPattern instance fields, which the parsers read in order while advancing one
 * running offset. Airline matching looks first at any DepFlights that selectDepFlightsForBP stored
 * on the pass, so the order of those calls changes which matching rule applies.
 */
package com.obvonia.ssbd.common.util.bcbp;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * An instance holds two BPItem objects whose sizes fullParse rewrites during each full decode, so
 * their sizes reflect the last parse run on this instance.
 */
public class BPDecodeEngine
{
    /**
     * simpleParse and fullParse store this on the BoardingPass to record which parser produced it;
     * decode itself chooses the parser from a boolean, not from these values.
     */
    public final static String DECODE_MODE_SIMPLE_VERSION = "S";
    public final static String DECODE_MODE_FULL_VERSION   = "F";
    
    // ===== Error Message Definition =====
    private final String MSG_E101_EMPTY_ERR = "E101 - Barcode String is empty.";
    /**
     * Codes group failures: E1xx for the length of the whole string, E2xx for a field that runs
     * past the end, E3xx for a regex mismatch and E4xx for a day of year outside 1..366. The
     * MULTI_LEG variants add the 1-based leg number as an extra placeholder.
     */
    private final String MSG_E102_MIN_LENGTH_ERR = "E102 - Length of the barcode string < 60.";
    private final String MSG_E103_MAX_LENGTH_ERR = "E103 - Length of the barcode string > 600.";
    private final String MSG_E201_UNIQUE_LEG_SIZE_ERR = "E201 - The size of barcode is invalid, \"{0}\" cannot be parsed.";
    private final String MSG_E202_MULTI_LEG_SIZE_ERR = "E202 - The size of barcode is invalid, \"{0}\" #{1} cannot be parsed.";
    private final String MSG_E301_UNIQUE_LEG_FORMAT_ERR = "E301 - The format of \"{0}\" does not match pattern \"{1}\". (Value: {2})";
    private final String MSG_E302_MULTI_LEG_FORMAT_ERR = "E302 - The format of \"{0}\" #{1} does not match pattern \"{2}\". (Value: {3})";
    private final String MSG_E401_BP_ISSUE_DATE_OUT_OF_RANGE = "E401 - The day part of \"Date of Issue of Boarding Pass\" must be from 1 to 366. (Value: {0})";
    private final String MSG_E402_FLIGHT_DATE_OUT_OF_RANGE = "E402 - The \"Date of Flight\" #{0} must be from 1 to 366. (Value: {1})";

    // ===== Pattern Definition =====
    private final DataPattern PATTERN_FULL = new DataPattern("Alpha-Numerical", "\\p{ASCII}*");
    /**
     * Each regex is applied with String.matches, so it must match the whole trimmed field value; a
     * blank field never reaches it, because getStr returns null for it.
     */
    private final DataPattern PATTERN_NUM = new DataPattern("Numerical", "\\d*");
    private final DataPattern PATTERN_ALPHA = new DataPattern("Alphabetical", "[A-Z]*");
    /**
     * Exactly two upper-case hex digits, so a size field such as "1A" passes and later reads as
     * 26, while "1a", or a single digit left after trimming, fails with E301 or E302.
     */
    private final DataPattern PATTERN_HEX_NUM = new DataPattern("From 00 to FF", "[0-9A-F]{2}");
    private final DataPattern PATTERN_FORMAT_CODE = new DataPattern("M", "M");
    private final DataPattern PATTERN_TOTAL_LEG_NO = new DataPattern("From 1 to 4", "[1-4]");
    /**
     * Up to four digits and an optional trailing capital letter; because the field is trimmed
     * first, "0123 " is checked as "0123", and "123A" also passes.
     */
    private final DataPattern PATTERN_FLIGHT_NO = new DataPattern("NNNN[a] (N: Numerical, a: Alphabetical)", "\\d{0,4}[A-Z]?");
    /**
     * Same shape as the flight number, except that the optional last character may be any ASCII
     * character.
     */
    private final DataPattern PATTERN_CHECK_IN_SEQ_NO = new DataPattern("NNNN[f] (N: Numerical, f: Alpha-Numerical)", "\\d{0,4}\\p{ASCII}?");
    /**
     * This pattern and the next accept their marker character or nothing; since the one-character
     * field is trimmed, a blank position gives null and skips the check, while any other character
     * fails.
     */
    private final DataPattern PATTERN_VERSION_NO_BEGIN = new DataPattern(">", "\\>?");
    private final DataPattern PATTERN_SECURITY_DATA_BEGIN = new DataPattern("^", "\\^?");
    
    // ===== Barcode Item definition =====
    private final BPItem ITEM_FORMAT_CODE = new BPItem("Format Code", 1, PATTERN_FORMAT_CODE);
    /**
     * Sizes are the fixed widths the parsers add to the running offset; the order of reads in
     * fullParse and simpleParse defines the layout, not the order here. Format code, leg count,
     * name and ticket indicator together span 1+1+20+1 = 23 characters, at offsets 0 to 22.
     */
    private final BPItem ITEM_TOTAL_LEG_NO = new BPItem("Number of Legs Encoded", 1, PATTERN_TOTAL_LEG_NO);
    private final BPItem ITEM_PAX_NAME = new BPItem("Passenger Name", 20, PATTERN_FULL);
    private final BPItem ITEM_E_TICKET_IND = new BPItem("Electronic Ticket Indicator", 1, PATTERN_FULL);
    /**
     * The ten mandatory per-leg items from here through Passenger Status sum to
     * 7+3+3+3+5+3+1+4+5+1 = 35 characters.
     */
    private final BPItem ITEM_OPER_CRR_PNR_CODE = new BPItem("Operating carrier PNR Code", 7, PATTERN_FULL);
    private final BPItem ITEM_FROM_AIRPORT_CODE = new BPItem("From City Airport Code", 3, PATTERN_ALPHA);
    private final BPItem ITEM_TO_AIRPORT_CODE = new BPItem("To City Airport Code", 3, PATTERN_ALPHA);
    private final BPItem ITEM_OPER_CRR_DES = new BPItem("Operating carrier Designator", 3, PATTERN_FULL);
    private final BPItem ITEM_FLIGHT_NO = new BPItem("Flight Number", 5, PATTERN_FLIGHT_NO);
    private final BPItem ITEM_FLIGHT_DATE = new BPItem("Date of Flight", 3, PATTERN_NUM);
    private final BPItem ITEM_COMPT_CODE = new BPItem("Compartment Code", 1, PATTERN_ALPHA);
    private final BPItem ITEM_SEAT_NO = new BPItem("Seat Number", 4, PATTERN_FULL);
    private final BPItem ITEM_CHECK_IN_SEQ_NO = new BPItem("Check-In Sequence Number", 5, PATTERN_CHECK_IN_SEQ_NO);
    private final BPItem ITEM_PAX_STATUS = new BPItem("Passenger Status", 1, PATTERN_FULL);
    /**
     * The two-hex-digit length of the optional block that follows each leg's mandatory fields;
     * every later size item inside that block is counted against it.
     */
    private final BPItem ITEM_VAR_FIELD_SIZE = new BPItem("Field size of variable size field", 2, PATTERN_HEX_NUM);
    private final BPItem ITEM_VERSION_NO_BEGIN = new BPItem("Beginning of version number", 1, PATTERN_VERSION_NO_BEGIN);
    private final BPItem ITEM_VERSION_NO = new BPItem("Version number", 1, PATTERN_FULL);
    private final BPItem ITEM_UNIQUE_STRUCT_FIELD_SIZE = new BPItem("Field size of following structured message - unique", 2, PATTERN_HEX_NUM);
    private final BPItem ITEM_PAX_DESC = new BPItem("Passenger Descriprtion", 1, PATTERN_FULL);
    private final BPItem ITEM_CHECK_IN_SRC = new BPItem("Source of check-in", 1, PATTERN_FULL);
    private final BPItem ITEM_BP_ISSUE_SRC = new BPItem("Source of Boarding Pass Issuance", 1, PATTERN_FULL);
    /**
     * Four digits; validateBPValue drops the first digit and treats the remaining three as a day
     * of year.
     */
    private final BPItem ITEM_BP_ISSUE_DATE = new BPItem("Date of Issue of Boarding Pass", 4, PATTERN_NUM);
    private final BPItem ITEM_DOC_TYPE = new BPItem("Document Type", 1, PATTERN_FULL);
    private final BPItem ITEM_BP_ISSUE_AIRLINE_DES = new BPItem("Airline Designator of boarding pass issuer", 3, PATTERN_FULL);
    private final BPItem ITEM_BAG_TAG_NO = new BPItem("Baggage Tag Licence Plate Number(s)", 13, PATTERN_FULL);
    private final BPItem ITEM_REPEAT_STRUCT_FIELD_SIZE = new BPItem("Field size of following structured message - repeated", 2, PATTERN_HEX_NUM);
    private final BPItem ITEM_AIRLINE_NUM_CODE = new BPItem("Airline Numeric Code", 3, PATTERN_NUM);
    private final BPItem ITEM_DOC_NO = new BPItem("Document Form/Serial Number", 10, PATTERN_FULL);
    private final BPItem ITEM_SELECTEE_IND = new BPItem("Selectee indicator", 1, PATTERN_FULL);
    private final BPItem ITEM_INTL_DOC_VERIF = new BPItem("International Documentation Verification", 1, PATTERN_FULL);
    private final BPItem ITEM_MARKET_CRR_DES = new BPItem("Marketing carrier designator", 3, PATTERN_FULL);
    private final BPItem ITEM_FREQ_FLYER_AIRLINE_DES = new BPItem("Frequent Flyer Airline Designator", 3, PATTERN_FULL);
    private final BPItem ITEM_FREQ_FLYER_NO = new BPItem("Frequent Flyer Number", 16, PATTERN_FULL);
    private final BPItem ITEM_ID_AD_IND = new BPItem("ID/AD Indicator", 1, PATTERN_FULL);
    private final BPItem ITEM_FREE_BAG_ALLOW = new BPItem("Free Baggage Allowance", 3, PATTERN_FULL);
    /**
     * Built with no size; fullParse sets its width to whatever remains of the leg's variable block
     * just before it reads this item.
     */
    private final BPItem ITEM_FOR_INDIV_AIRLINE_USE = new BPItem("For individual airline use", null, PATTERN_FULL);    // Size will be changed
    private final BPItem ITEM_SECURITY_DATA_BEGIN = new BPItem("Beginning of Security Data", 1, PATTERN_SECURITY_DATA_BEGIN);
    private final BPItem ITEM_SECURITY_DATA_TYPE = new BPItem("Type of Security Data", 1, PATTERN_FULL);
    private final BPItem ITEM_SECURITY_DATA_FIELD_SIZE = new BPItem("Length of Security Data", 2, PATTERN_HEX_NUM);
    /**
     * Also built with no size; fullParse sets it from the parsed security-data length field just
     * before reading.
     */
    private final BPItem ITEM_SECURITY_DATA = new BPItem("Security Data", null, PATTERN_FULL);
    
    // ===== Default value =====
    private final String DEFAULT_FROM_AIRPORT_CODE = "HKG";
    
    /**
     * Used only in findMatchDepFlights, to build the flight identifier, to turn the day-of-year
     * and schedule-time strings into Date values and to compare them.
     */
    private BPDataUtil bpDataUtil;
    
    /**
     * Constructor
     */
    public BPDecodeEngine()
    {
        bpDataUtil = new BPDataUtil();
    }
    
    /**
     * Decode the barcode string
     * @param barcodeStr
     * @return
     * @throws Exception
     */
    public BoardingPass decode(String barcodeStr, boolean isFullVersionMode) throws Exception
    {
        // Validate the length of barcode string
        validateBarcodeLength(barcodeStr);
        
        // Decode the barcode string
        BoardingPass boardingPass = null;
        // true selects fullParse, which reads every leg plus the optional blocks; false selects
        // simpleParse, which reads only the header and the first leg's mandatory fields, even when
        // more legs are declared.
        if (isFullVersionMode)
        {
            boardingPass = fullParse(barcodeStr);
        }
        else
        {
            boardingPass = simpleParse(barcodeStr);
        }
        
        // Validate the values of the BP
        validateBPValue(boardingPass);
        
        // Set the flightSegmentForValidation
        setFlightSegmentForValidation(boardingPass);
        
        // By this point the pass has passed the day-of-year checks and has
        // flight_segment_for_validation set, which both selectDepFlightsForBP overloads and
        // selectAirlinesForBP read; any failure earlier throws instead of returning.
        return boardingPass;
    }    
    
    /**
     * Map overload: finds candidates itself by the selected segment's operating carrier, flight
     * identifier and date, and stores the chosen DepFlights on the pass. It returns nothing and
     * does nothing when the pass, the map or the selected segment is null, or when no candidate
     * matches.
     */
    public void selectDepFlightsForBP(BoardingPass boardingPass, Map<String, List<DepFlights>> depFlightsMap)
    {
        if (boardingPass != null && depFlightsMap != null)
        {
            FlightSegment selectedFlightSegment = boardingPass.getFlight_segment_for_validation();
            if (selectedFlightSegment != null)
            {
                List<DepFlights> matchedList = findMatchDepFlights(selectedFlightSegment, depFlightsMap);
                if (matchedList != null && matchedList.isEmpty() == false)
                {
                    setDepFlightsForValidation(boardingPass, selectedFlightSegment, matchedList);
                }
            }
        }
    }
    
    /**
     * List overload for candidates the caller has already matched. It returns the list index of
     * the DepFlights stored on the pass, or null when the pass, list or selected segment is
     * missing or the list is empty.
     */
    public Integer selectDepFlightsForBP(BoardingPass boardingPass, List<DepFlights> matchedDepFlightsList)
    {
        Integer result = null;
        if (boardingPass != null && matchedDepFlightsList != null && matchedDepFlightsList.isEmpty() == false)
        {
            FlightSegment selectedFlightSegment = boardingPass.getFlight_segment_for_validation();
            if (selectedFlightSegment != null)
            {
                result = setDepFlightsForValidation(boardingPass, selectedFlightSegment, matchedDepFlightsList);
            }
        }
        return result;
    }
    
    /**
     * Select the related Airlines object for the Boarding Pass
     * @param boardingPass
     * @param airlinesList
     */
    public Integer selectAirlinesForBP(BoardingPass boardingPass, List<Airlines> airlinesList)
    {
        // Returns the index in airlinesList of the airline stored on the pass, or null when inputs
        // are missing, the list is empty or no active entry matches.
        Integer result = null;
        if (boardingPass != null && airlinesList != null && airlinesList.isEmpty() == false)
        {
            FlightSegment selectedFlightSegment = boardingPass.getFlight_segment_for_validation();
            if (selectedFlightSegment != null)
            {
                result = setAirlinesForValidation(boardingPass, selectedFlightSegment, airlinesList);
            }
        }
        return result;
    }
    
    /**
     * Set the AirlineForValidation
     * @param boardingPass
     * @param selectedFlightSegment
     * @param airlinesList
     */
    private Integer setAirlinesForValidation(BoardingPass boardingPass, FlightSegment selectedFlightSegment, List<Airlines> airlinesList)
    {        
        // Scans in list order and stops at the first active airline ('Y', any case) that matches,
        // so a later duplicate in the list is never chosen.
        Integer index = null;
        
        for (int i = 0; i < airlinesList.size(); i++)
        {
            Airlines airlines = airlinesList.get(i);
            if ("Y".equalsIgnoreCase(airlines.getActive_status()))
            {
                // PART 1 - find matched airlines by iata_code
                DepFlights boardingPassDepFlights = boardingPass.getDep_flights_for_validation();
                // When a DepFlights is already stored, only its airline IATA code is compared and
                // the segment's designator is ignored; this branch is re-evaluated for each
                // airline but gives the same answer each time.
                if (boardingPassDepFlights != null)
                {
                    if (boardingPassDepFlights.getAirline_iata_code().equals(airlines.getIata_code()))
                    {
                        boardingPass.setAirlines_for_validation(airlines);
                        index = i;
                        break;
                    }
                }
                // PART 2 - find matched airlines by iata_pref_code
                else
                {
                    // With no stored DepFlights, the segment's trimmed operating carrier
                    // designator is compared with the preferred code when that code has three
                    // characters, or with primary_iata_code_2 when it has two; an airline whose
                    // preferred code has any other length is skipped.
                    String iataPrefCode = airlines.getIata_pref_code();
                    if (iataPrefCode.length() == 3)
                    {
                        if (selectedFlightSegment.getOper_crr_des().equals(airlines.getIata_pref_code()))
                        {
                            boardingPass.setAirlines_for_validation(airlines);
                            index = i;
                            break;
                        }
                    }
                    else if (iataPrefCode.length() == 2)
                    {
                        if (selectedFlightSegment.getOper_crr_des().equals(airlines.getPrimary_iata_code_2()))
                        {
                            boardingPass.setAirlines_for_validation(airlines);
                            index = i;
                            break;
                        }
                    }
                }
            }
        }
        
        return index;
    }
 
    /**
     * Set the DepFlightsForValidation
     * @param boardingPass
     * @param selectedFlightSegment
     * @param depFlightsList
     */
    private Integer setDepFlightsForValidation(BoardingPass boardingPass, FlightSegment selectedFlightSegment, List<DepFlights> depFlightsList)
    {
        // Precondition: depFlightsList is non-empty, since the fallback reads element 0; both
        // callers check this before calling.
        Integer index = null;
        
        // ===== Part1 - try to find the matched DepFlights with the following flow =====
        // 1. Is the active_status equal to Y
        // 2. Is the flight cancelled
        // 3. Is the flight have depart
        for (int i = 0; i < depFlightsList.size(); i++)
        {
            DepFlights depFlights = depFlightsList.get(i);
            // Status flags are compared with 'Y' ignoring case, so null or any other value counts
            // as not set.
            if ("Y".equalsIgnoreCase(depFlights.getActive_status()))
            {
                boolean isDepFlightCancelled = "Y".equalsIgnoreCase(depFlights.getIs_cancelled());
                boolean isDepFlightDeparted = "Y".equalsIgnoreCase(depFlights.getIs_departed());
                if (isDepFlightCancelled == false && isDepFlightDeparted == false)
                {
                    // Found the first with active_status == 'Y', not cancelled and not departed
                    boardingPass.setDep_flights_for_validation(depFlights);
                    index = i;
                    break;
                }
            } 
        }
        
        // ===== Part2 - not found case =====
        // Find the 1st one in the List 
        if (index == null)
        {
            // Fallback when no entry is active, not cancelled and not departed: the first element
            // is stored whatever its flags are, so the method never returns null. Example: for
            // [cancelled, departed], index 0 is stored and returned.
            boardingPass.setDep_flights_for_validation(depFlightsList.get(0));
            index = 0;
        }
        
        return index;
    }
    
    /**
     * Find matched DepFlights list
     * @param flightSegment
     * @param depFlightsMap
     * @return
     */
    private List<DepFlights> findMatchDepFlights(FlightSegment flightSegment, Map<String, List<DepFlights>> depFlightsMap)
    {
        // Always returns a list, which is empty when the map lacks the carrier key or nothing
        // matches, so the caller needs only the isEmpty check.
        List<DepFlights> matchedList = new ArrayList<DepFlights>();

        String airlineIataCode = flightSegment.getOper_crr_des();
        // The flight identifier and date come from the segment once and are compared with every
        // candidate; the day-of-year string, such as "045", is turned into a Date by bpDataUtil.
        String flightIdIataPref = bpDataUtil.getFlightIdIataPrefFromBP(airlineIataCode, flightSegment.getFlight_no());
        Date flightDate = bpDataUtil.getFlightDateFromBP(flightSegment.getFlight_date());
        
        // Get the DepFlights list of the same airlineIataCode
        List<DepFlights> targetDepFlightsList = null;
        // Map keys are compared with the operating carrier designator exactly as parsed (trimmed),
        // so a key that differs in case or padding finds nothing.
        if (depFlightsMap != null && depFlightsMap.containsKey(airlineIataCode))
        {
            targetDepFlightsList = depFlightsMap.get(airlineIataCode);
            
            for (DepFlights depFlights : targetDepFlightsList)
            {
                if ("Y".equalsIgnoreCase(depFlights.getActive_status()))
                {
                    String depFlightIdIataPref = depFlights.getFlight_id_iata_pref();
                    // The schedule time is parsed for each candidate; only active entries whose
                    // identifier and date both match under bpDataUtil's comparisons are kept, in
                    // the map list's order.
                    Date depFlightDate = bpDataUtil.strToDate_EddMMMyyyyHHmmssZ(depFlights.getSch_time());
                    if (bpDataUtil.isSameFlightIdIataPref(depFlightIdIataPref, flightIdIataPref)
                            && bpDataUtil.isSameDate(depFlightDate, flightDate))
                    {
                        matchedList.add(depFlights);
                    }
                }
            } // END of for (DepFlights depFlights : targetDepFlightsList)
        }
       
        return matchedList;
    }
    
    /**
     * Full version parser
     * @param barcodeStr_temp
     * @throws Exception
     */
    private BoardingPass fullParse(String barcodeStr_temp) throws Exception
    {
        // Counter
        int i = 0;
        
        // ===== Initial the object and list =====
        BoardingPass boardingPass = new BoardingPass();
        // i is the one running offset into the string; every read below adds the item's width to
        // it, so each read and its skip must stay paired or every later field shifts.
        List<FlightSegment> flightSegmentList = new ArrayList<FlightSegment>();
        
        // ===== Parse the Barcode string =====
        // ---- Unique Mandatory ----
        boardingPass.setFormat_code(parseStr(barcodeStr_temp, ITEM_FORMAT_CODE, i));
        i += ITEM_FORMAT_CODE.getSize();
        boardingPass.setTotal_leg_no(parseStr(barcodeStr_temp, ITEM_TOTAL_LEG_NO, i));
        i += ITEM_TOTAL_LEG_NO.getSize();
        boardingPass.setPax_name(parseStr(barcodeStr_temp, ITEM_PAX_NAME, i));
        i += ITEM_PAX_NAME.getSize();
        boardingPass.setE_ticket_ind(parseStr(barcodeStr_temp, ITEM_E_TICKET_IND, i));
        i += ITEM_E_TICKET_IND.getSize();
        
        // ---- Repeated Mandatory ----
        int totalLegNo = Integer.parseInt(boardingPass.getTotal_leg_no());
        // The leg count comes from a header digit checked against 1 to 4, so one to four segments
        // are built; segment ids and error leg numbers are 1-based (j + 1). For leg one, the
        // mandatory fields occupy offsets 23 to 57 and its size field occupies 58 to 59.
        for (int j = 0; j < totalLegNo; j++)
        {
            FlightSegment currentSegment = new FlightSegment(String.valueOf(j + 1));
            currentSegment.setOper_crr_pnr_code(parseStr(barcodeStr_temp, ITEM_OPER_CRR_PNR_CODE, i, j + 1));
            i += ITEM_OPER_CRR_PNR_CODE.getSize();
            currentSegment.setFrom_airport_code(parseStr(barcodeStr_temp, ITEM_FROM_AIRPORT_CODE, i, j + 1));
            i += ITEM_FROM_AIRPORT_CODE.getSize();
            currentSegment.setTo_airport_code(parseStr(barcodeStr_temp, ITEM_TO_AIRPORT_CODE, i, j + 1));
            i += ITEM_TO_AIRPORT_CODE.getSize();
            currentSegment.setOper_crr_des(parseStr(barcodeStr_temp, ITEM_OPER_CRR_DES, i, j + 1));
            i += ITEM_OPER_CRR_DES.getSize();
            currentSegment.setFlight_no(parseStr(barcodeStr_temp, ITEM_FLIGHT_NO, i, j + 1));
            i += ITEM_FLIGHT_NO.getSize();
            currentSegment.setFlight_date(parseStr(barcodeStr_temp, ITEM_FLIGHT_DATE, i, j + 1));
            i += ITEM_FLIGHT_DATE.getSize();
            currentSegment.setCompt_code(parseStr(barcodeStr_temp, ITEM_COMPT_CODE, i, j + 1));
            i += ITEM_COMPT_CODE.getSize();
            currentSegment.setSeat_no(parseStr(barcodeStr_temp, ITEM_SEAT_NO, i, j + 1));
            i += ITEM_SEAT_NO.getSize();
            currentSegment.setCheck_in_seq_no(parseStr(barcodeStr_temp, ITEM_CHECK_IN_SEQ_NO, i, j + 1));
            i += ITEM_CHECK_IN_SEQ_NO.getSize();
            currentSegment.setPax_status(parseStr(barcodeStr_temp, ITEM_PAX_STATUS, i, j + 1));
            i += ITEM_PAX_STATUS.getSize();
            
            // ---- Repeated Optional Variable Size Field ----
            int var_field_size = parseHexInt(barcodeStr_temp, ITEM_VAR_FIELD_SIZE, i, j + 1);
            i += ITEM_VAR_FIELD_SIZE.getSize();
            // The two hex digits give the length of the leg's optional block; for example, "18"
            // means 24 characters follow. Zero, or a blank field read as 0, skips the whole block,
            // and checked_size tracks how much of the block has been consumed.
            if (var_field_size > 0)
            {
                // ---- Unique Optional Structured Message (airline use) - FIRST LEG ONLY ----
                int checked_size = 0;
                
                // Only the first leg carries the version marker, the version number and the unique
                // structured message, in that order, ahead of its repeated message.
                if (j == 0)
                {  
                    if (var_field_size > 0)
                    {
                        // ---- Unique Optional ----
                        parseStr(barcodeStr_temp, ITEM_VERSION_NO_BEGIN, i, j + 1);
                        i += ITEM_VERSION_NO_BEGIN.getSize();
                        checked_size += ITEM_VERSION_NO_BEGIN.getSize();
                    }
                    // Each optional part is read only while checked_size is below the declared
                    // block size, so a short block ends the sequence early.
                    if (checked_size < var_field_size)
                    {
                        boardingPass.setVersion_no(parseStr(barcodeStr_temp, ITEM_VERSION_NO, i, j + 1));
                        i += ITEM_VERSION_NO.getSize();
                        checked_size += ITEM_VERSION_NO.getSize();
                    }
                    
                    // ---- Unique Optional Structured Message (airline use) ---- 
                    int unique_struct_field_size = 0;
                    if (checked_size < var_field_size)
                    {
                        unique_struct_field_size = parseHexInt(barcodeStr_temp, ITEM_UNIQUE_STRUCT_FIELD_SIZE, i, j + 1);
                        i += ITEM_UNIQUE_STRUCT_FIELD_SIZE.getSize();
                        checked_size += ITEM_UNIQUE_STRUCT_FIELD_SIZE.getSize();
                    }
                    // The declared unique size is added to checked_size in full up front; the
                    // fields inside are then read one by one while unique_checked_size stays below
                    // it. Example: size "18" (24) reads all seven fields, 1+1+1+4+1+3+13 = 24.
                    if (unique_struct_field_size > 0)
                    {
                        // BARCODE length should be enough
                        
                        checked_size += unique_struct_field_size;
                        
                        // Size already parsed inside the unique structured message
                        int unique_checked_size = 0;
                        if (unique_struct_field_size > 0)
                        {
                            boardingPass.setPax_desc(parseStr(barcodeStr_temp, ITEM_PAX_DESC, i, j + 1));
                            i += ITEM_PAX_DESC.getSize();
                            unique_checked_size += ITEM_PAX_DESC.getSize();
                        }
                        // After setPax_desc succeeded
                        if (unique_checked_size < unique_struct_field_size)
                        {
                            boardingPass.setCheck_in_src(parseStr(barcodeStr_temp, ITEM_CHECK_IN_SRC, i, j + 1));
                            i += ITEM_CHECK_IN_SRC.getSize();
                            unique_checked_size += ITEM_CHECK_IN_SRC.getSize();
                        }
                        if (unique_checked_size < unique_struct_field_size)
                        {
                            boardingPass.setBp_issue_src(parseStr(barcodeStr_temp, ITEM_BP_ISSUE_SRC, i, j + 1));
                            i += ITEM_BP_ISSUE_SRC.getSize();
                            unique_checked_size += ITEM_BP_ISSUE_SRC.getSize();
                        }
                        if (unique_checked_size < unique_struct_field_size)
                        {
                            boardingPass.setBp_issue_date(parseStr(barcodeStr_temp, ITEM_BP_ISSUE_DATE, i, j + 1));
                            i += ITEM_BP_ISSUE_DATE.getSize();
                            unique_checked_size += ITEM_BP_ISSUE_DATE.getSize();
                        }
                        if (unique_checked_size < unique_struct_field_size)
                        {
                            boardingPass.setDoc_type(parseStr(barcodeStr_temp, ITEM_DOC_TYPE, i, j + 1));
                            i += ITEM_DOC_TYPE.getSize();
                            unique_checked_size += ITEM_DOC_TYPE.getSize();
                        }
                        if (unique_checked_size < unique_struct_field_size)
                        {
                            boardingPass.setBp_issue_airline_des(parseStr(barcodeStr_temp, ITEM_BP_ISSUE_AIRLINE_DES, i, j + 1));
                            i += ITEM_BP_ISSUE_AIRLINE_DES.getSize();
                            unique_checked_size += ITEM_BP_ISSUE_AIRLINE_DES.getSize();
                        }
                        if (unique_checked_size < unique_struct_field_size)
                        {
                            boardingPass.setBag_tag_no(parseStr(barcodeStr_temp, ITEM_BAG_TAG_NO, i, j + 1));
                            i += ITEM_BAG_TAG_NO.getSize();
                            unique_checked_size += ITEM_BAG_TAG_NO.getSize();    // String Length
                        }
                    }
                }
                
                // ---- Repeated Optional Structured Message (airline use) ---- EVERY LEG
                int repeat_struct_field_size = 0;
                // Every leg can have a repeated-message size field here, the first leg after its
                // unique message; for later legs checked_size is still 0, so the field is read
                // whenever the block is non-empty.
                if (checked_size < var_field_size)
                {
                    repeat_struct_field_size = parseHexInt(barcodeStr_temp, ITEM_REPEAT_STRUCT_FIELD_SIZE, i, j + 1);
                    i += ITEM_REPEAT_STRUCT_FIELD_SIZE.getSize();
                    checked_size += ITEM_REPEAT_STRUCT_FIELD_SIZE.getSize();
                }
                // Same scheme as the unique message: its full declared size is counted at once,
                // then the fields are read while repeat_checked_size is below it. Example: size
                // "29" (41) reads all nine per-leg fields, 3+10+1+1+3+3+16+1+3 = 41.
                if (repeat_struct_field_size > 0)
                {
                    // BARCODE length should be enough
                    
                    checked_size += repeat_struct_field_size;
                    
                    // Size already parsed inside the repeated structured message
                    int repeat_checked_size = 0;
                    if (repeat_struct_field_size > 0)
                    {
                        currentSegment.setAirline_num_code(parseStr(barcodeStr_temp, ITEM_AIRLINE_NUM_CODE, i, j + 1));
                        i += ITEM_AIRLINE_NUM_CODE.getSize();
                        repeat_checked_size += ITEM_AIRLINE_NUM_CODE.getSize();
                    }
                    if (repeat_checked_size < repeat_struct_field_size)
                    {
                        currentSegment.setDoc_no(parseStr(barcodeStr_temp, ITEM_DOC_NO, i, j + 1));
                        i += ITEM_DOC_NO.getSize();
                        repeat_checked_size += ITEM_DOC_NO.getSize();
                    }
                    if (repeat_checked_size < repeat_struct_field_size)
                    {
                        currentSegment.setSelectee_ind(parseStr(barcodeStr_temp, ITEM_SELECTEE_IND, i, j + 1));
                        i += ITEM_SELECTEE_IND.getSize();
                        repeat_checked_size += ITEM_SELECTEE_IND.getSize();
                    }
                    if (repeat_checked_size < repeat_struct_field_size)
                    {
                        currentSegment.setIntl_doc_verif(parseStr(barcodeStr_temp, ITEM_INTL_DOC_VERIF, i, j + 1));
                        i += ITEM_INTL_DOC_VERIF.getSize();
                        repeat_checked_size += ITEM_INTL_DOC_VERIF.getSize();
                    }
                    if (repeat_checked_size < repeat_struct_field_size)
                    {
                        currentSegment.setMarket_crr_des(parseStr(barcodeStr_temp, ITEM_MARKET_CRR_DES, i, j + 1));
                        i += ITEM_MARKET_CRR_DES.getSize();
                        repeat_checked_size += ITEM_MARKET_CRR_DES.getSize();
                    }
                    if (repeat_checked_size < repeat_struct_field_size)
                    {
                        currentSegment.setFreq_flyer_airline_des(parseStr(barcodeStr_temp, ITEM_FREQ_FLYER_AIRLINE_DES, i, j + 1));
                        i += ITEM_FREQ_FLYER_AIRLINE_DES.getSize();
                        repeat_checked_size += ITEM_FREQ_FLYER_AIRLINE_DES.getSize();
                    }
                    if (repeat_checked_size < repeat_struct_field_size)
                    {
                        currentSegment.setFreq_flyer_no(parseStr(barcodeStr_temp, ITEM_FREQ_FLYER_NO, i, j + 1));
                        i += ITEM_FREQ_FLYER_NO.getSize();
                        repeat_checked_size += ITEM_FREQ_FLYER_NO.getSize();
                    }
                    if (repeat_checked_size < repeat_struct_field_size)
                    {
                        currentSegment.setId_ad_ind(parseStr(barcodeStr_temp, ITEM_ID_AD_IND, i, j + 1));
                        i += ITEM_ID_AD_IND.getSize();
                        repeat_checked_size += ITEM_ID_AD_IND.getSize();
                    }
                    if (repeat_checked_size < repeat_struct_field_size)
                    {
                        currentSegment.setFree_bag_allow(parseStr(barcodeStr_temp, ITEM_FREE_BAG_ALLOW, i, j + 1));
                        i += ITEM_FREE_BAG_ALLOW.getSize();
                        repeat_checked_size += ITEM_FREE_BAG_ALLOW.getSize();        // String Length
                    }
                }
                
                // ---- Repeate Optional For Individual (Airline Use) ----
                if (checked_size < var_field_size)
                {
                    // Set the size
                    ITEM_FOR_INDIV_AIRLINE_USE.setSize(var_field_size - checked_size);
                    // Whatever the block still declares goes to individual airline use, so the
                    // width must be set just before this read; a width left over from an earlier
                    // leg would misplace the offset. Example: a 24-character first-leg block with
                    // '>', a version, unique size "00" and repeated size "00" uses 6, which leaves
                    // 18 here.
                    currentSegment.setFor_indiv_airline_use(parseStr(barcodeStr_temp, ITEM_FOR_INDIV_AIRLINE_USE, i, j + 1));
                    i += ITEM_FOR_INDIV_AIRLINE_USE.getSize();
                }
                
            } // END OF "if (var_field_size > 0)"
         // END OF ---- Repeated Optional Variable Size Field ----
            
            flightSegmentList.add(currentSegment);
        }
        // Segments are attached only after all legs parse; any read error above aborts the whole
        // parse with no partial result.
        boardingPass.setFlight_segment_list(flightSegmentList);
        
        // ---- Optional Security Data ---- ONCE ONLY
        // BARCODE length may be not enough
        if (lenghtIsEnoughToParse(barcodeStr_temp, ITEM_SECURITY_DATA_BEGIN, i))
        {
            // The security block is optional and is read once, after all legs. Each of its three
            // header parts is read only if the rest of the string is long enough, so a string that
            // ends right after the last leg leaves the security fields null. The '^' marker is
            // checked but not stored.
            parseStr(barcodeStr_temp, ITEM_SECURITY_DATA_BEGIN, i);
            i += ITEM_SECURITY_DATA_BEGIN.getSize();
        }
        if (lenghtIsEnoughToParse(barcodeStr_temp, ITEM_SECURITY_DATA_TYPE, i))
        {
            boardingPass.setSecurity_data_type(parseStr(barcodeStr_temp, ITEM_SECURITY_DATA_TYPE, i));
            i += ITEM_SECURITY_DATA_TYPE.getSize();
        }
        if (lenghtIsEnoughToParse(barcodeStr_temp, ITEM_SECURITY_DATA_FIELD_SIZE, i))
        {
            // A declared length longer than the rest of the string throws E201 from getStr, unlike
            // the length checks above, which skip quietly.
            int security_data_field_size = parseHexInt(barcodeStr_temp, ITEM_SECURITY_DATA_FIELD_SIZE, i);
            i += ITEM_SECURITY_DATA_FIELD_SIZE.getSize();
            if (security_data_field_size > 0)
            {
                ITEM_SECURITY_DATA.setSize(security_data_field_size);
                boardingPass.setSecurity_data(parseStr(barcodeStr_temp, ITEM_SECURITY_DATA, i));
                i += ITEM_SECURITY_DATA.getSize();
            }
        }
        
        // ===== Add additional data into BoardingPass object =====
        boardingPass.setDecode_mode(DECODE_MODE_FULL_VERSION);
        
        return boardingPass;
    }
    
    /**
     * Simple version parser
     * @param barcodeStr
     * @throws Exception
     */
    private BoardingPass simpleParse(String barcodeStr) throws Exception
    {        
        // Counter
        int i = 0;
        
        // ===== Initial the object and list =====
        BoardingPass boardingPass = new BoardingPass();
        List<FlightSegment> flightSegmentList = new ArrayList<FlightSegment>();
        // Builds exactly one segment with id "1", whatever the leg count says; errors carry no leg
        // number, because every read uses the three-argument parseStr.
        FlightSegment currentSegment = new FlightSegment("1");

        // ===== Parse the Barcode string =====
        // ---- Mandatory ---- FIRST LEG ONLY
        boardingPass.setFormat_code(parseStr(barcodeStr, ITEM_FORMAT_CODE, i));
        i += ITEM_FORMAT_CODE.getSize();
        boardingPass.setTotal_leg_no(parseStr(barcodeStr, ITEM_TOTAL_LEG_NO, i));
        i += ITEM_TOTAL_LEG_NO.getSize();
        boardingPass.setPax_name(parseStr(barcodeStr, ITEM_PAX_NAME, i));
        i += ITEM_PAX_NAME.getSize();
        boardingPass.setE_ticket_ind(parseStr(barcodeStr, ITEM_E_TICKET_IND, i));
        i += ITEM_E_TICKET_IND.getSize();
        
        // Reads only offsets 0 to 57 (23 header and 35 leg characters), so the 60-character
        // minimum in validateBarcodeLength means none of these reads can run past the end; the
        // size field and everything after it are ignored.
        currentSegment.setOper_crr_pnr_code(parseStr(barcodeStr, ITEM_OPER_CRR_PNR_CODE, i));
        i += ITEM_OPER_CRR_PNR_CODE.getSize();
        currentSegment.setFrom_airport_code(parseStr(barcodeStr, ITEM_FROM_AIRPORT_CODE, i));
        
        i += ITEM_FROM_AIRPORT_CODE.getSize();
        currentSegment.setTo_airport_code(parseStr(barcodeStr, ITEM_TO_AIRPORT_CODE, i));
        i += ITEM_TO_AIRPORT_CODE.getSize();
        currentSegment.setOper_crr_des(parseStr(barcodeStr, ITEM_OPER_CRR_DES, i));
        i += ITEM_OPER_CRR_DES.getSize();
        currentSegment.setFlight_no(parseStr(barcodeStr, ITEM_FLIGHT_NO, i));
        i += ITEM_FLIGHT_NO.getSize();
        currentSegment.setFlight_date(parseStr(barcodeStr, ITEM_FLIGHT_DATE, i));
        i += ITEM_FLIGHT_DATE.getSize();
        currentSegment.setCompt_code(parseStr(barcodeStr, ITEM_COMPT_CODE, i));
        i += ITEM_COMPT_CODE.getSize();
        currentSegment.setSeat_no(parseStr(barcodeStr, ITEM_SEAT_NO, i));
        i += ITEM_SEAT_NO.getSize();
        currentSegment.setCheck_in_seq_no(parseStr(barcodeStr, ITEM_CHECK_IN_SEQ_NO, i));
        i += ITEM_CHECK_IN_SEQ_NO.getSize();
        currentSegment.setPax_status(parseStr(barcodeStr, ITEM_PAX_STATUS, i));
        i += ITEM_PAX_STATUS.getSize();
        
        flightSegmentList.add(currentSegment);
        boardingPass.setFlight_segment_list(flightSegmentList);
        
        // ===== Add additional data into BoardingPass object =====
        boardingPass.setDecode_mode(DECODE_MODE_SIMPLE_VERSION);
        
        return boardingPass;
    }
    
    /**
     * Set the FlightSegmentForValidation
     * @param boardingPass
     */
    private void setFlightSegmentForValidation(BoardingPass boardingPass)
    {
        // Chooses the first segment whose departure airport equals DEFAULT_FROM_AIRPORT_CODE, or
        // else the first segment; the fallback relies on either parser returning at least one
        // segment.
        boolean isFound = false;
        
        List<FlightSegment> flightSegmentList = boardingPass.getFlight_segment_list();
        
        // ===== PART 1 - find the matched FlightSegment =====
        for (FlightSegment flightSegment : flightSegmentList)
        {
            // PART 1A - find DEFAULT_FROM_AIRPORT_CODE
            String fromAirportCode = flightSegment.getFrom_airport_code();
            // The comparison is exact and case-sensitive on the trimmed code; a blank airport
            // field is null and never matches.
            if (DEFAULT_FROM_AIRPORT_CODE.equals(fromAirportCode))
            {
                // Mark as found and set to boardingPass and exit the loop
                isFound = true;
                boardingPass.setFlight_segment_for_validation(flightSegment);
                break;
            }
        }
        
        // ===== PART 2 - default setting =====
        if (isFound == false)
        {
            boardingPass.setFlight_segment_for_validation(flightSegmentList.get(0));
        }
    }
    
    /**
     * Validate the length of barcode
     * @param str
     * @throws Exception
     */
    private void validateBarcodeLength(String str) throws Exception
    {
        // Checked in order: null or empty gives E101, under 60 characters gives E102 and over 600
        // gives E103; lengths of exactly 60 and 600 pass.
        if (str == null || str.isEmpty())
            throw new Exception(MSG_E101_EMPTY_ERR);
        
        // Validate the size of BP
        if (str.length() < 60)
            throw new Exception(MSG_E102_MIN_LENGTH_ERR);
        
        if (str.length() > 600)
            throw new Exception(MSG_E103_MAX_LENGTH_ERR);
    }
    
    /**
     * Validate the value of BP
     * @param boardingPass
     * @throws Exception
     */
    private void validateBPValue(BoardingPass boardingPass) throws Exception
    {
        // PART 1 - Date of Issue of Boarding Pass
        if (boardingPass.getBp_issue_date() != null)
        {
            // The first character is dropped and the remaining digits are a day of year: "4123"
            // becomes 123 and passes, while "4000" becomes 0 and throws E401 reporting 0.
            String tempStr = boardingPass.getBp_issue_date().substring(1);
            int dofBP = Integer.parseInt(tempStr);
            if (dofBP < 1 || dofBP > 366)
            {
                throw new Exception(formatMsg(MSG_E401_BP_ISSUE_DATE_OUT_OF_RANGE, String.valueOf(dofBP)));
            }
        }

        // PART 2 - Date of Flight
        for (int i = 0; i < boardingPass.getFlight_segment_list().size(); i++)
        {
            FlightSegment flightSegment = boardingPass.getFlight_segment_list().get(i);        
            // Null (blank) dates are skipped; otherwise the digits are the day of year. For
            // example, "045" is 45, and "367" throws E402 with the 1-based leg number and 367.
            if (flightSegment.getFlight_date() != null)
            {
                int dof = Integer.parseInt(flightSegment.getFlight_date());
                if (dof < 1 || dof > 366)
                {
                    throw new Exception(formatMsg(MSG_E402_FLIGHT_DATE_OUT_OF_RANGE, String.valueOf(i + 1), String.valueOf(dof)));
                }
            }
        }
        
    }
    
    /**
     * Parse string for specified BPItem
     * @param barcodeStr
     * @param item
     * @param startIndex
     * @return
     * @throws Exception
     */
    private String parseStr(String barcodeStr, BPItem item, int startIndex) throws Exception
    {
        // With no leg index, errors use the E201 and E301 texts.
        return parseStr(barcodeStr, item, startIndex, null);
    }
    
    /**
     * Parse string for specified BPItem
     * @param barcodeStr
     * @param item
     * @param startIndex
     * @param currentSegmentIndex
     * @return
     * @throws Exception
     */
    private String parseStr(String barcodeStr, BPItem item, int startIndex, Integer currentSegmentIndex) throws Exception
    {
        // Extracts the slice, then checks its pattern: a blank slice becomes null, skips the check
        // and is returned as null, so callers must accept null for any field.
        String str = getStr(barcodeStr, item, startIndex, currentSegmentIndex);
        checkFormat(str, item, currentSegmentIndex);
        return str;
    }
    
    /**
     * Parse HEX Integer value for specified BPItem
     * @param barcodeStr
     * @param item
     * @param startIndex
     * @return
     * @throws Exception
     */
    private int parseHexInt(String barcodeStr, BPItem item, int startIndex) throws Exception
    {
        // A blank hex field gives 0 through getHexInt, which callers treat as an absent block.
        return this.getHexInt(parseStr(barcodeStr, item, startIndex));
    }
    
    /**
     * Parse HEX Integer value for specified BPItem
     * @param barcodeStr
     * @param item
     * @param startIndex
     * @param currentSegmentIndex
     * @return
     * @throws Exception
     */
    private int parseHexInt(String barcodeStr, BPItem item, int startIndex, Integer currentSegmentIndex) throws Exception
    {
        return this.getHexInt(parseStr(barcodeStr, item, startIndex, currentSegmentIndex));
    }
    
    /**
     * Convert Hex string to integer
     * @param hexStr
     * @return
     */
    private int getHexInt(String hexStr)
    {
        int result = 0;
        if (hexStr != null)
        {
            // Callers pass only strings that have already matched the two-hex-digit pattern, so
            // parseInt succeeds and the result is 0 to 255; for example, "FF" gives 255.
            result = Integer.parseInt(hexStr, 16);
        }
        return result;
    }
    
    /**
     * Get the substring from the string
     * @param barcodeStr
     * @param item
     * @param startIndex
     * @param currentSegmentIndex
     * @return
     * @throws Exception
     */
    private String getStr(String barcodeStr, BPItem item, int startIndex, Integer currentSegmentIndex) throws Exception
    {
        String result = null;
        try
        {
            // The slice is exactly item.getSize() characters from startIndex; substring throws
            // IndexOutOfBoundsException when that would pass the end, and this is turned into E201
            // or E202 naming the item and, where given, the leg. Trimming removes padding on both
            // sides, so the 20-character name comes back without trailing blanks.
            result = barcodeStr.substring(startIndex, (startIndex + item.getSize()));
            
            // Return null if String is empty
            result = result.trim();
            if (result.isEmpty())
            {
                result = null;
            }
        }
        catch (IndexOutOfBoundsException e)
        {
            String errMsg = null;
            if (currentSegmentIndex == null)
                errMsg = formatMsg(MSG_E201_UNIQUE_LEG_SIZE_ERR, item.getLabel());
            else
                errMsg = formatMsg(MSG_E202_MULTI_LEG_SIZE_ERR, item.getLabel(), String.valueOf(currentSegmentIndex));
            
            throw new Exception(errMsg);
        }
        
        return result;
    }
    
    /**
     * check the barcode string is match the format pattern
     * @param str
     * @param item
     * @param currentSegmentIndex
     * @throws Exception
     */
    private void checkFormat(String str, BPItem item, Integer currentSegmentIndex) throws Exception
    {
        // If the str has value and not match the pattern
        if (str != null && str.matches(item.getPattern().getRegex()) == false)
        {
            // The message holds the item label, the pattern's display name and the trimmed value
            // that failed, plus the leg number when one is given.
            String errMsg = null;
            if (currentSegmentIndex == null)
                errMsg = formatMsg(MSG_E301_UNIQUE_LEG_FORMAT_ERR, item.getLabel(), item.getPattern().getName(), str);
            else
                errMsg = formatMsg(MSG_E302_MULTI_LEG_FORMAT_ERR, item.getLabel(), String.valueOf(currentSegmentIndex), item.getPattern().getName(), str);
            throw new Exception(errMsg);
        }
    }
    
    /**
     * Format the error message
     * @param msgFormat
     * @param args
     * @return
     */
    private String formatMsg(String msgFormat, String... args)
    {
        // Copies the varargs into an array for MessageFormat, which fills {0}, {1} and so on in
        // order; every argument is already a String, so a leg number appears as plain text such as
        // "2".
        List<String> argList = new ArrayList<String>();
        for (String arg : args)
        {
            argList.add(arg);
        }
        return MessageFormat.format(msgFormat, argList.toArray());
    }
    
    /**
     * Check the string is enough to parse for specified BPItem and startIndex
     * @param barcodeStr
     * @param item
     * @param startIndex
     * @return
     */
    private boolean lenghtIsEnoughToParse(String barcodeStr, BPItem item, int startIndex)
    {
        boolean result = false;
        
        // True when the item fits completely: with an 80-character string, offset 78 and a
        // two-character item, 78 + 2 = 80 fits, while offset 79 does not.
        if ((startIndex + item.getSize()) <= barcodeStr.length())
        {
            result = true;
        }
        
        return result;
    }
    
}
