/*
 * Builds the price breakdown of a booking's shopping cart and exposes it as public fields. Unless
 * built for a summary only, the constructor first updates the booking's local SMS, payment and
 * insurance fees from the session through BookingFeeUtils. It then collects two shared inputs:
 * fare service charges per journey, repeated once per matching passenger, and all passenger fees
 * grouped by fee type. From these it fills the total, add-ons, discounts, fees and taxes, and the
 * balance due. getServiceChargesFromFare must run first because it sets mBookingCurrency and the
 * journey fares, and calculateTotal must precede calculateBalanceDue.
 */
package com.drarelio.android.booking.helper.cart;

import com.drarelio.android.booking.models.CartItem;
import com.drarelio.android.booking.models.EBookingState;
import com.drarelio.android.booking.models.FeeCode;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.dao.ArbitraryDAO;
import com.drarelio.android.dao.FeeDAO;
import com.drarelio.android.dependencies.helper.InsuranceHelper;
import com.drarelio.android.dependencies.helper.SMSHelper;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.models.insurance.ChubbInsuranceQuoteResponseKt;
import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.BookingServiceCharge;
import com.pritarel.navitaire.booking.Fare;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PassengerFee;
import com.pritarel.navitaire.booking.PaxFare;
import com.pritarel.navitaire.booking.Segment;
import com.pritarel.tma.android.shared.lib.models.Amount;

import e.l.b.c.b.BookingFeeUtils;
import com.pritarel.tma.navitaire.helper.NVPassengerHelper;
import e.l.b.c.b.ServiceChargeUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShoppingCartHelper {

  /**
   * Charge types counted as the fare itself; getServiceChargesFromFare uses them to compute
   * outboundFare and inboundFare from a journey's charges.
   */
  public static final Set<NavitaireEnums.ChargeType> FARE_PRICE_CHARGETYPES =
      EnumSet.of(NavitaireEnums.ChargeType.FarePrice, NavitaireEnums.ChargeType.FareSurcharge);
  /**
   * Charge types passed to ServiceChargeUtils.a when building totalFeesAndTaxes, both for the fare
   * charges and for the passenger fee charges.
   */
  public static final Set<NavitaireEnums.ChargeType> FARE_TAXES_AND_FEES_CHARGETYPES = EnumSet.of(
      NavitaireEnums.ChargeType.TravelFee, NavitaireEnums.ChargeType.Tax,
      NavitaireEnums.ChargeType.ServiceCharge, NavitaireEnums.ChargeType.ConnectionAdjustmentAmount,
      NavitaireEnums.ChargeType.AddOnServicePrice, NavitaireEnums.ChargeType.AddOnServiceFee,
      NavitaireEnums.ChargeType.AddOnServiceMarkup, NavitaireEnums.ChargeType.Loyalty,
      NavitaireEnums.ChargeType.FarePoints, NavitaireEnums.ChargeType.DiscountPoints,
      NavitaireEnums.ChargeType.AddOnServiceCancelFee);

  /**
   * These are the same two charge types that calculateDiscount matches by name on the fare
   * charges.
   */
  public static final Set<NavitaireEnums.ChargeType> DISCOUNTS_CHARGETYPES =
      EnumSet.of(NavitaireEnums.ChargeType.Discount, NavitaireEnums.ChargeType.PromotionDiscount);

  private static final Set<NavitaireEnums.FeeType> FEES_TAXES_FEETYPES = EnumSet.of(
      NavitaireEnums.FeeType.Tax, NavitaireEnums.FeeType.TravelFee,
      NavitaireEnums.FeeType.ServiceFee, NavitaireEnums.FeeType.PaymentFee,
      NavitaireEnums.FeeType.PenaltyFee, NavitaireEnums.FeeType.NonFlightServiceFee,
      NavitaireEnums.FeeType.UpgradeFee, NavitaireEnums.FeeType.BaseFare,
      NavitaireEnums.FeeType.SpoilageFee, NavitaireEnums.FeeType.NameChangeFee,
      NavitaireEnums.FeeType.ConvenienceFee, NavitaireEnums.FeeType.BaggageFee,
      NavitaireEnums.FeeType.FareSurcharge);

  private static final Set<NavitaireEnums.FeeType> ADDONS_FEETYPES =
      EnumSet.of(NavitaireEnums.FeeType.SSRFee, NavitaireEnums.FeeType.SeatFee);
  private static final Set<NavitaireEnums.FeeType> DISCOUNTS_FEETYPES =
      EnumSet.of(NavitaireEnums.FeeType.PromotionDiscount);
  private static final Set<NavitaireEnums.ChargeType> TAXES_CHARGETYPES =
      EnumSet.of(NavitaireEnums.ChargeType.Tax, NavitaireEnums.ChargeType.IncludedTax);

  /**
   * SSR codes whose fees are not listed as add-on items.
   */
  public static final Set<String> SSRS_NOT_TO_SHOW = new HashSet<String>(
      Collections.singletonList("THRI"));

  /**
   * Orders cart items by ascending amount value and is used to sort addons and feesTaxes; an item
   * whose amount is null makes compare throw NullPointerException.
   */
  public static Comparator<CartItem> comparatorCartItem = new Comparator<CartItem>() {
    @Override
    public int compare(final CartItem cartItem1, final CartItem cartItem2) {
      return cartItem1.amount.getAmount().compareTo(cartItem2.amount.getAmount());
    }
  };
  private final Booking mBooking;
  /**
   * Fees of every passenger keyed by fee type name, built once in the constructor and read by the
   * total, add-on, discount and fees-and-taxes calculations.
   */
  private Map<String, List<PassengerFee>> mPassengerFeeMap;
  /**
   * May be null; then each local fee handler takes its else branch and getFlowType returns
   * BOOKING.
   */
  private BookingSession mSession;
  private EBookingState mBookingState;
  /**
   * Fare charges of the first journey, plus the second journey when there are exactly two, each
   * pax fare's charges repeated per matching passenger.
   */
  private List<BookingServiceCharge> mFareServiceCharges;
  public List<CartItem> addons = new ArrayList<>();
  public List<CartItem> feesTaxes = new ArrayList<>();
  public List<CartItem> discounts = new ArrayList<>();
  /**
   * Set only when the booking has exactly two journeys; otherwise it stays null, as does
   * inboundSurCharges.
   */
  public Amount inboundFare;
  public List<CartItem> inboundSurCharges;
  public Amount outboundFare;
  /**
   * Null when no surcharge codes are configured or no charge on the journey matches one with a
   * positive amount.
   */
  public List<CartItem> outboundSurCharges;
  /**
   * Stays null when the fare and passenger fees hold no charges at all.
   */
  public Amount total;
  public Amount totalAddons;
  public Amount totalDiscounts;
  public Amount totalFeesAndTaxes;
  /**
   * Assigned only when the amount already paid is positive, so it is null for an unpaid booking.
   */
  public Amount totalPaid;
  public Amount balanceDue;
  /**
   * Set inside getServiceChargesFromFare, so it is null until that call; the discount and
   * fees-and-taxes items take their currency from it.
   */
  public String mBookingCurrency;

  /**
   * No booking state, and the local fees are applied.
   */
  public ShoppingCartHelper(Booking booking, BookingSession session) {
    this(booking, session, null, false);
  }

  public ShoppingCartHelper(Booking booking, BookingSession session, EBookingState bookingState) {
    this(booking, session, bookingState, false);
  }

  /**
   * With forSummaryOnly true, the booking's passenger fees are read as they are; with false, the
   * booking is changed before any total is computed.
   */
  public ShoppingCartHelper(Booking booking, BookingSession session, EBookingState bookingState,
      boolean forSummaryOnly) {
    mBooking = booking;
    mSession = session;
    mBookingState = bookingState;

    // The local fees must be written first so that the fee grouping below already includes them.
    if (!forSummaryOnly) {
      handleLocalSMSFee();
      handleLocalPaymentFee();
      handleLocalInsurance();
    }

    // This must come before the calculations because it also sets mBookingCurrency, the journey
    // fares and the surcharges.
    mFareServiceCharges = getServiceChargesFromFare(booking);
    mPassengerFeeMap = getPassengerFeesGroupedByFeeType(booking.getPassengers());
    // calculateTotal runs before calculateBalanceDue, which reads total.
    calculateTotal();
    calculateAddons();
    calculateDiscount();
    calculateFeesAndTaxes();
    calculateBalanceDue();
  }

  /**
   * Adds every non-null surcharge amount to the journey fare and keeps the fare's currency; for
   * example, 100 EUR with surcharges 5 and 7.5 gives 112.5 EUR. With a null or empty list the same
   * journeyFare instance is returned.
   */
  public static Amount getTotalJourneyFare(Amount journeyFare, List<CartItem> surCharges) {
    Amount totalFare = journeyFare;
    if (surCharges != null && surCharges.size() > 0) {
      BigDecimal inboundAmount = journeyFare.getAmount();
      for (CartItem surCharge : surCharges) {
        if (surCharge != null && surCharge.amount != null && surCharge.amount.getAmount() != null) {
          inboundAmount = inboundAmount.add(surCharge.amount.getAmount());
        }
      }
      totalFare = new Amount(inboundAmount, journeyFare.getCurrencyCode());
    }
    return totalFare;
  }

  /**
   * Add-ons are the SeatFee, SSRFee and "LocINS" fee-type groups. totalAddons covers all their
   * charges, while the items omit fees with a null fee code or an SSR code in SSRS_NOT_TO_SHOW.
   */
  private void calculateAddons() {
    Map<String, List<PassengerFee>> addOnsMap = new HashMap<>();
    for (String feeType : mPassengerFeeMap.keySet()) {
      if (feeType.equals(NavitaireEnums.FeeType.SeatFee.name()) || feeType.equals(
          NavitaireEnums.FeeType.SSRFee.name()) || feeType.equals("LocINS")) {
        addOnsMap.put(feeType, mPassengerFeeMap.get(feeType));
      }
    }
    // totalAddons is assigned only inside the branch below, so it stays null when there are no
    // add-on groups.
    addons.clear();
    if (addOnsMap.size() > 0) {
      List<BookingServiceCharge> slist = new ArrayList<>();
      slist.addAll(getServiceChargesFromPassengerFees(addOnsMap.values()));

      BigDecimal btotal = ServiceChargeUtils.a(slist);
      // The add-on currency comes from the first collected charge.
      String currency = slist.get(0).CurrencyCode;

      totalAddons = new Amount(btotal, currency);

      Map<String, List<BigDecimal>> feeTypeMap = new HashMap<>();
      for (List<PassengerFee> feeList : addOnsMap.values()) {
        for (PassengerFee fee : feeList) {
          String feeCode = fee.getFeeCode();
          if (feeCode != null && !SSRS_NOT_TO_SHOW.contains(fee.getSSRCode())) {
            // Order of checks: MEAL fees group under "MEAL" even if they carry an SSR code, seat
            // fees under "SEAT", other fees under their SSR code, and the rest under their fee
            // code.
            if (feeCode.equals("MEAL")) {
              putItemToListMap(feeTypeMap, "MEAL",
                  ServiceChargeUtils.a(fee.getServiceCharges()));
            } else if (NavitaireEnums.FeeType.SeatFee.name().equals(fee.getFeeType())) {
              putItemToListMap(feeTypeMap, "SEAT",
                  ServiceChargeUtils.a(fee.getServiceCharges()));
            } else if (null != fee.getSSRCode()) {
              putItemToListMap(feeTypeMap, fee.getSSRCode(),
                  ServiceChargeUtils.a(fee.getServiceCharges()));
            } else {
              putItemToListMap(feeTypeMap, feeCode,
                  ServiceChargeUtils.a(fee.getServiceCharges()));
            }
          }
        }
      }

      // Each item's amount is the sum of the per-fee values collected under its key; for example,
      // seat fees of 12 and 15 give SEAT 27.
      for (String feeCode : feeTypeMap.keySet()) {
        BigDecimal totalAmount = new BigDecimal(BigInteger.ZERO);
        for (BigDecimal amount : feeTypeMap.get(feeCode)) {
          totalAmount = totalAmount.add(amount);
        }

        CartItem i = new CartItem();
        i.code = feeCode;
        i.amount = new Amount(totalAmount, currency);
        // The insurance count is the number of passengers plus one per passenger with an infant;
        // three passengers with one infant give 4.
        if (feeCode.equals("INS")) {
          i.count = mBooking.getPassengers().size();
          for (Passenger p : mBooking.getPassengers()) {
            if (p.getInfant() != null) {
              i.count++;
            }
          }
        } else {
          // For other keys the count is the number of fees grouped, such as one seat fee per
          // passenger per segment.
          i.count = feeTypeMap.get(feeCode).size();
        }
        i.isSeatFee = feeCode.equals("SEAT");

        addons.add(i);
      }

      // Sorting by amount replaces the HashMap's key order; Collections.sort is stable, so equal
      // amounts keep that order.
      Collections.sort(addons, comparatorCartItem);
    }
  }

  /**
   * The amount already paid is the booking summary's total cost minus its balance due. The cart
   * balance is the cart total minus that paid amount. Example: a cost of 300 with 120 due gives
   * 180 paid, and a cart total of 320 then gives a balance due of 140.
   */
  private void calculateBalanceDue() {
    BigDecimal btotal = total.getAmount();
    BigDecimal totalcost = mBooking.getBookingSum().getTotalCost();
    BigDecimal balancedue = mBooking.getBookingSum().getBalanceDue();
    BigDecimal bpaid = totalcost.subtract((balancedue));
    if (bpaid.compareTo(BigDecimal.ZERO) > 0) {
      totalPaid = new Amount(bpaid, total.getCurrencyCode());
    }

    // The paid amount is subtracted even when it is zero or negative, although totalPaid is only
    // set when it is positive.
    BigDecimal bdue = btotal.subtract((bpaid));
    balanceDue = new Amount(bdue, total.getCurrencyCode());
  }

  /**
   * Discounts are fare charges typed PromotionDiscount or Discount, plus the coded charges of
   * PromotionDiscount passenger fees, grouped by charge code with one item per code. The count is
   * the number of charges in each group.
   */
  private void calculateDiscount() {
    List<BookingServiceCharge> slist = new ArrayList<BookingServiceCharge>();
    Map<String, List<BookingServiceCharge>> discountMap =
        new HashMap<String, List<BookingServiceCharge>>();
    if (mFareServiceCharges.size() > 0) {
      for (BookingServiceCharge bsc : mFareServiceCharges) {
        if (bsc.ChargeType.equals(NavitaireEnums.ChargeType.PromotionDiscount.name()) ||
            bsc.ChargeType.equals(NavitaireEnums.ChargeType.Discount.name())) {
          slist.add(bsc);
          putItemToListMap(discountMap, bsc.ChargeCode, bsc);
        }
      }
    }

    for (String feeType : mPassengerFeeMap.keySet()) {
      if (feeType.equals(NavitaireEnums.FeeType.PromotionDiscount.name())) {
        for (PassengerFee bsc : mPassengerFeeMap.get(feeType)) {
          for (BookingServiceCharge charge : bsc.getServiceCharges()) {
            if (charge.ChargeCode != null) {
              slist.add(charge);
              putItemToListMap(discountMap, charge.ChargeCode, charge);
            }
          }
        }
      }
    }

    // discounts is not sorted, so the items follow the HashMap's key order.
    discounts.clear();
    for (String dName : discountMap.keySet()) {
      BigDecimal dtotal = ServiceChargeUtils.a(discountMap.get(dName));

      CartItem i = new CartItem();
      i.code = dName;
      i.amount = new Amount(dtotal, mBookingCurrency);
      i.count = discountMap.get(dName).size();
      discounts.add(i);
    }

    // totalDiscounts stays null when no discount charge was found.
    if (slist.size() > 0) {
      totalDiscounts = new Amount(ServiceChargeUtils.a(slist), mBookingCurrency);
    }
  }

  /**
   * Calculates the fees and taxes from the fare service charges (without fare surcharges) and
   * from the passenger fees that are neither add-ons nor discounts.
   */
  private void calculateFeesAndTaxes() {
    feesTaxes.clear();
    // Fare charges whose code is in this list are left out here; they are listed per journey in
    // outboundSurCharges and inboundSurCharges.
    List<String> fareSurcharges = ArbitraryDAO.getFareSurcharges();

    List<BookingServiceCharge> slist = new ArrayList<>();
    Map<String, List<BookingServiceCharge>> feesTaxesMap = new HashMap<>();
    for (BookingServiceCharge serviceCharge : mFareServiceCharges) {
      // A null surcharge list keeps every fare charge, and null charge entries are kept as well.
      if (serviceCharge == null || fareSurcharges == null ||
          !fareSurcharges.contains(serviceCharge.ChargeCode)) {
        slist.add(serviceCharge);
      }
    }

    // Fare part of totalFeesAndTaxes, added to the passenger fee part at the end.
    BigDecimal totalPercent =
        ServiceChargeUtils.a(slist, FARE_TAXES_AND_FEES_CHARGETYPES);

    if (mFareServiceCharges.size() > 0) {
      for (BookingServiceCharge bsc : slist) {
        // Discount, fare price and fare surcharge charges get no item here; charges with a null
        // code also get no item but still count in totalPercent.
        if (!(bsc.ChargeType.equals(NavitaireEnums.ChargeType.PromotionDiscount.name()) ||
            bsc.ChargeType.equals(NavitaireEnums.ChargeType.Discount.name()) ||
            bsc.ChargeType.equals(NavitaireEnums.ChargeType.FarePrice.name()) ||
            bsc.ChargeType.equals(NavitaireEnums.ChargeType.FareSurcharge.name()))) {
          if (bsc.ChargeCode != null) {
            putItemToListMap(feesTaxesMap, bsc.ChargeCode, bsc);
          }
        }
      }

      for (String code : feesTaxesMap.keySet()) {
        BigDecimal total = ServiceChargeUtils.a(feesTaxesMap.get(code));

        CartItem i = new CartItem();
        i.code = code;
        i.amount = new Amount(total, mBookingCurrency);
        i.count = feesTaxesMap.get(code).size();
        feesTaxes.add(i);
      }
    }

    // Passenger fees, excluding SeatFee, SSRFee, LocINS and discounts
    slist.clear();
    // slist is reused from here on for the passenger fee charges.
    Map<String, List<PassengerFee>> passengerFeesMap = new HashMap<>();
    for (String feeType : mPassengerFeeMap.keySet()) {
      // Add-on groups and discount groups are skipped because calculateAddons and
      // calculateDiscount already show them.
      if (!(feeType.equals(NavitaireEnums.FeeType.SeatFee.name()) ||
          feeType.equals(NavitaireEnums.FeeType.SSRFee.name()) ||
          feeType.equals("LocINS") ||
          feeType.equals(NavitaireEnums.FeeType.PromotionDiscount.name()) ||
          feeType.equals("Discount"))) {
        for (PassengerFee bsc : mPassengerFeeMap.get(feeType)) {
          BigDecimal total = ServiceChargeUtils.a(bsc.getServiceCharges());
          // A PaymentFee fee whose charges total zero gets no item, but its coded charges still go
          // into slist. intValue truncates, so a total of 0.40 also counts as zero.
          if (total.intValue() != 0 ||
              !feeType.equals(NavitaireEnums.FeeType.PaymentFee.name())) {
            putItemToListMap(passengerFeesMap, bsc.getFeeCode(), bsc);
          }

          for (BookingServiceCharge charge : bsc.getServiceCharges()) {
            if (charge.ChargeCode != null) {
              slist.add(charge);
            }
          }
        }
      }
    }

    // One item per fee code, with the amount from all that code's charges and the count from the
    // number of fees.
    for (String feeCode : passengerFeesMap.keySet()) {
      BigDecimal total = ServiceChargeUtils.a(getServiceChargesFromPassengerFees(
          passengerFeesMap.get(feeCode)));
      CartItem i = new CartItem();
      i.code = feeCode;
      i.amount = new Amount(total, mBookingCurrency);
      i.count = passengerFeesMap.get(feeCode).size();
      feesTaxes.add(i);
    }
    BigDecimal totalFees =
        ServiceChargeUtils.a(slist, FARE_TAXES_AND_FEES_CHARGETYPES, ServiceChargeUtils.b);
    // The total combines passenger fee charges, filtered by charge type together with
    // ServiceChargeUtils.b, with the fare part computed earlier.
    totalFeesAndTaxes = new Amount(totalFees.add((totalPercent)), mBookingCurrency);
    Collections.sort(feesTaxes, comparatorCartItem);
  }

  /**
   * The total covers all fare charges and every passenger fee group, add-ons and discounts
   * included, and takes its currency from the first charge.
   */
  private void calculateTotal() {
    List<BookingServiceCharge> slist = new ArrayList<>();
    slist.addAll(mFareServiceCharges);
    slist.addAll(getServiceChargesFromPassengerFees(mPassengerFeeMap.values()));

    if (slist.size() > 0) {
      BigDecimal btotal = ServiceChargeUtils.a(slist);
      total = new Amount(btotal, slist.get(0).CurrencyCode);
    }
  }

  /**
   * Null or empty discount codes on either side are compared as "", and a null paxType matches
   * nobody. For example, an "ADT" pax fare with no discount code counts only the passengers that
   * NVPassengerHelper reports as ADT and that have no discount code.
   */
  public static List<Passenger> filterPassengersWithPaxType(List<Passenger> passengers,
      String paxType, String paxDiscountCode) {
    if (paxDiscountCode == null) {
      paxDiscountCode = "";
    }

    List<Passenger> list = new ArrayList<>();
    for (Passenger p : passengers) {
      String p_discount = p.getPaxDiscountCode() != null && p.getPaxDiscountCode()
          .length() > 0 ? p.getPaxDiscountCode() : "";
      if (p_discount.equals(paxDiscountCode) && paxType != null
          && paxType.equals(NVPassengerHelper.getPaxType(p))) {
        list.add(p);
      }
    }
    return list;
  }

  /**
   * Returns a newline followed by the fee's name from FeeDAO, or "" when the first passenger has
   * no insurance fee.
   */
  public String getInsuranceRow() {
    String feeCode = getInsuranceFeeCodeFromFirstPassenger();
    return feeCode != null ? "\n" + FeeDAO.getNameByCode(feeCode) : "";
  }

  /**
   * Only passenger number 0 is searched, and the first fee whose code is in FeeCode.INSURANCE_FEES
   * is returned.
   */
  public String getInsuranceFeeCodeFromFirstPassenger() {
    Passenger firstPassenger = mBooking.getPassengerByNumber(0);
    if (firstPassenger != null && firstPassenger.getPassengerFees() != null) {
      for (PassengerFee passengerFee : firstPassenger.getPassengerFees()) {
        String feeCode = passengerFee.getFeeCode();
        if (FeeCode.INSURANCE_FEES.contains(feeCode)) {
          return feeCode;
        }
      }
    }
    return null;
  }

  /**
   * Journey 0 is treated as outbound, and journey 1 is read as inbound only when the booking has
   * exactly two journeys.
   */
  private List<BookingServiceCharge> getServiceChargesFromFare(Booking booking) {
    List<BookingServiceCharge> slist = new ArrayList<>();
    mBookingCurrency = booking.getCurrencyCode();
    List<BookingServiceCharge> outboundCharges =
        getServiceChargesFromJourney(booking.getJourneys().get(0), booking.getPassengers());
    BigDecimal outboundTotal = ServiceChargeUtils.a(outboundCharges, FARE_PRICE_CHARGETYPES);
    outboundFare = new Amount(outboundTotal, booking.getCurrencyCode());
    outboundSurCharges = getFareSurcharges(outboundCharges, mBookingCurrency);
    slist.addAll(outboundCharges);
    if (booking.getJourneys().size() == 2) {
      List<BookingServiceCharge> inboundCharges =
          getServiceChargesFromJourney(booking.getJourneys().get(1),
              booking.getPassengers());
      BigDecimal inboundTotal = ServiceChargeUtils.a(inboundCharges, FARE_PRICE_CHARGETYPES);
      inboundFare = new Amount(inboundTotal, booking.getCurrencyCode());
      inboundSurCharges = getFareSurcharges(inboundCharges, mBookingCurrency);
      slist.addAll(inboundCharges);
    }
    return slist;
  }

  /**
   * Per segment and fare, pax fares with the same key collapse to the last one. Each remaining pax
   * fare's charges are appended once per matching passenger. With two adults and one child on two
   * segments, each segment adds the ADT charges twice and the CHD charges once.
   */
  public static List<BookingServiceCharge> getServiceChargesFromJourney(Journey journey,
      List<Passenger> passengers) {
    List<BookingServiceCharge> slist = new ArrayList<BookingServiceCharge>();
    for (Segment segment : journey.Segments) {
      for (Fare fare : segment.Fares) {
        if (fare != null && fare.PaxFares != null) {
          // one pax fare per pax type and discount code
          Map<String, PaxFare> paxFareMap = new HashMap<String, PaxFare>();
          for (PaxFare paxFare : fare.PaxFares) {
            paxFareMap.put(getPaxFareKey(paxFare), paxFare);
          }
          for (PaxFare paxFare : paxFareMap.values()) {
            int count = filterPassengersWithPaxType(passengers, paxFare.PaxType,
                paxFare.PaxDiscountCode).size();
            for (int i = 0; i < count; i++) {
              slist.addAll(paxFare.ServiceCharges);
            }
          }
        }
      }
    }
    return slist;
  }

  /**
   * Concatenates pax type and discount code, with null or empty parts treated as ""; ("ADT", null)
   * gives "ADT".
   */
  public static String getPaxFareKey(PaxFare paxFare) {
    String paxType = paxFare.PaxType;
    String discountCode = paxFare.PaxDiscountCode;
    String key = "";
    key += paxType != null && paxType.length() > 0 ? paxFare.PaxType : "";
    key += discountCode != null && discountCode.length() > 0 ? paxFare.PaxDiscountCode : "";
    return key;
  }

  /**
   * Only charges whose code is configured and whose amount is positive are kept, and they are
   * grouped by code. The LinkedHashMap keeps codes in first-seen order. Null is returned when
   * nothing is configured or nothing matches; two adults each charged one configured code give one
   * item with count 2.
   */
  public static List<CartItem> getFareSurcharges(List<BookingServiceCharge> fareServiceCharges,
      String currencyCode) {
    List<String> fareSurcharges = ArbitraryDAO.getFareSurcharges();
    if (fareSurcharges == null || fareSurcharges.size() == 0) {
      return null;
    }
    List<CartItem> surcharges = null;
    Map<String, List<BookingServiceCharge>> map = new LinkedHashMap<>();
    for (BookingServiceCharge serviceCharge : fareServiceCharges) {
      if (serviceCharge != null && serviceCharge.ChargeCode != null &&
          fareSurcharges.contains(serviceCharge.ChargeCode) && serviceCharge.Amount != null &&
          serviceCharge.Amount.compareTo(BigDecimal.ZERO) > 0) {
        putItemToListMap(map, serviceCharge.ChargeCode, serviceCharge);
      }
    }
    for (String code : map.keySet()) {
      BigDecimal totalPercent = ServiceChargeUtils.a(map.get(code));
      CartItem cartItem = new CartItem();
      cartItem.code = code;
      cartItem.amount = new Amount(totalPercent, currencyCode);
      cartItem.count = map.get(code).size();
      if (surcharges == null) {
        surcharges = new ArrayList<>();
      }
      surcharges.add(cartItem);
    }
    return surcharges;
  }

  /**
   * Flattens all passengers' fees and groups them by fee type name; a null fee list on a passenger
   * makes addAll throw NullPointerException.
   */
  private Map<String, List<PassengerFee>> getPassengerFeesGroupedByFeeType(
      List<Passenger> passengers) {
    List<PassengerFee> allPassengerFees = new ArrayList<>();
    for (Passenger passenger : passengers) {
      allPassengerFees.addAll(passenger.getPassengerFees());
    }
    Map<String, List<PassengerFee>> feeMap = new HashMap<>();
    for (PassengerFee fee : allPassengerFees) {
      putItemToListMap(feeMap, fee.getFeeType(), fee);
    }
    return feeMap;
  }

  /**
   * Creates the list for a key on first use; items under one key keep their insertion order.
   */
  private static <T> void putItemToListMap(Map<String, List<T>> map, String key, T item) {
    List<T> list = map.get(key);
    if (list == null) {
      list = new ArrayList<T>();
      map.put(key, list);
    }
    list.add(item);
  }

  private void handleLocalInsurance() {
    if (mSession != null && InsuranceHelper.isInsuranceSelected(mSession)) {
      // A missing quote total is taken as 0; the value passes through double before becoming a
      // BigDecimal.
      BigDecimal totalPrice = (BigDecimal.valueOf(
          ChubbInsuranceQuoteResponseKt.getTotalPricing(mSession.getInsuranceResponse) ==
              null ? 0 : ChubbInsuranceQuoteResponseKt.getTotalPricing(mSession.getInsuranceResponse)
              .doubleValue()));

      // A missing quote currency is taken as "".
      String currency =
          (ChubbInsuranceQuoteResponseKt.getCurrency(mSession.getInsuranceResponse) != null)
              ? ChubbInsuranceQuoteResponseKt.getCurrency(mSession.getInsuranceResponse) : "";
      List<BookingServiceCharge> slist =
          BookingFeeUtils.a("INS", totalPrice, currency);

      BookingFeeUtils.a(mBooking, "INS");
      BookingFeeUtils.a(mBooking, "INS", slist, 0);
      if (mBooking.getPassengers().size() > 1) {
        // set a zero insurance fee on the other passengers
        List<BookingServiceCharge> zeroCharges =
            BookingFeeUtils.a("INS", BigDecimal.ZERO, currency);
        for (Passenger p : mBooking.getPassengers()) {
          // Passenger number 0 already received the charges built from the quoted total, so only
          // the others get the zero charges.
          if (p.getPassengerNumber().intValue() != 0) {
            BookingFeeUtils.a(mBooking, "INS",
                zeroCharges, p.getPassengerNumber().intValue());
          }
        }
      }
    } else {
      BookingFeeUtils.a(mBooking, "INS");
    }
  }

  // local payment fee in localSession
  private void handleLocalPaymentFee() {
    if (mSession != null && mSession.selectedPaymentMethod != null &&
        mSession.paymentFees != null) {
      String paymentCode = mSession.selectedPaymentMethod;
      // Fee list stored in the session for the selected payment method; it is null if the map has
      // no entry for that method.
      List<BookingServiceCharge> paymentFee = mSession.paymentFees.get(mSession.selectedPaymentMethod);
      // BookingFeeUtils.b is called with "LocPaymentFee" in both branches, before any new fee is
      // added.
      BookingFeeUtils.b(mBooking, "LocPaymentFee");
      BookingFeeUtils.a(mBooking, paymentCode, "LocPaymentFee", paymentFee);
    } else {
      BookingFeeUtils.b(mBooking, "LocPaymentFee");
    }
  }

  private void handleLocalSMSFee() {
    if (mSession != null && SMSHelper.isSMSSelected(mSession)) {
      BookingFeeUtils.a(mBooking, "SMS");
      // The SMS charges come from the session's prepared SMS passenger fee and are passed with
      // index 0, the same position handleLocalInsurance fills with passenger numbers.
      BookingFeeUtils.a(mBooking, "SMS",
          mSession.smsPassengerFee.getServiceCharges(), 0);
    } else {
      BookingFeeUtils.a(mBooking, "SMS");
    }
  }

  /**
   * Flattens the charges of every fee in every group, in group iteration order.
   */
  private List<BookingServiceCharge> getServiceChargesFromPassengerFees(
      Collection<List<PassengerFee>> feesMap) {
    List<BookingServiceCharge> slist = new ArrayList<BookingServiceCharge>();
    for (List<PassengerFee> list : feesMap) {
      for (PassengerFee fee : list) {
        slist.addAll(fee.getServiceCharges());
      }
    }
    return slist;
  }

  /**
   * Same flattening for a single list of fees.
   */
  private List<BookingServiceCharge> getServiceChargesFromPassengerFees(
      List<PassengerFee> passengerFees) {
    List<BookingServiceCharge> slist = new ArrayList<>();
    for (PassengerFee fee : passengerFees) {
      slist.addAll(fee.getServiceCharges());
    }
    return slist;
  }

  /**
   * Null amounts or values are skipped, and the currency comes from the first amount used. For
   * example, null plus 5 USD gives 5 USD, and two nulls give 0 with a null currency.
   */
  public Amount sumTwoAmounts(Amount a1, Amount a2) {
    BigDecimal sum = BigDecimal.ZERO;
    String currency = null;
    if (a1 != null && a1.getAmount() != null) {
      sum = sum.add(a1.getAmount());
      currency = a1.getCurrencyCode();
    }
    if (a2 != null && a2.getAmount() != null) {
      sum = sum.add(a2.getAmount());
      if (currency == null) {
        currency = a2.getCurrencyCode();
      }
    }
    return new Amount(sum, currency);
  }

  public Booking getBooking() {
    return mBooking;
  }

  public EBookingState getBookingState() {
    return mBookingState;
  }

  public BookingSession getSession() {
    return mSession;
  }

  public FlowType getFlowType() {
    // Without a session the flow is treated as BOOKING.
    return mSession != null ? mSession.getFlowType() : FlowType.BOOKING;
  }
}
