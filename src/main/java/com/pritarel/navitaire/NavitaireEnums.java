/*
 * Groups Navitaire enumeration types as nested enums with no behaviour of their own. Each
 * constant's name is the service's spelling, so name() gives that text and valueOf() maps it back.
 * valueOf() throws IllegalArgumentException for any other text, including a difference in letter
 * case.
 */
package com.pritarel.navitaire;

/**
 * The Navitaire enumerations that the app reads and writes; constants as the service spells them.
 */
public class NavitaireEnums {

  public enum ActiveSearchType {
    Default
  }

  public enum ArrivalStatus {
    Default
  }

  public enum AuthorizationStatus {
    Approved
  }

  public enum BarCodeType {
    Default
  }

  public enum BookingPaymentStatus {
    Approved,
    Declined,
    New,
    Pending
  }

  public enum CancelBy {
    Fee,
    Journey,
    SSR
  }

  public enum ChannelType {
    Session
  }

  /**
   * ChargeType and FeeType share several names, such as Tax and FareSurcharge, but they are
   * distinct types, so ChargeType.Tax never equals FeeType.Tax.
   */
  public enum ChargeType {
    AddOnServiceCancelFee,
    AddOnServiceFee,
    AddOnServiceMarkup,
    AddOnServicePrice,
    ConnectionAdjustmentAmount,
    Discount,
    DiscountPoints,
    FarePoints,
    FarePrice,
    FareSurcharge,
    IncludedTax,
    Loyalty,
    PromotionDiscount,
    ServiceCharge,
    Tax,
    TravelFee
  }

  public enum CollectType {
    Default,
    SellerChargeable
  }

  public enum CommentType {
    Default,
    Itinerary
  }

  public enum ContentDataType {
    Default
  }

  public enum DCCStatus {
    DCCOfferAccepted
  }

  public enum DistributionOption {
    Email
  }

  public enum FeeType {
    BaggageFee,
    BaseFare,
    ConvenienceFee,
    FareSurcharge,
    NameChangeFee,
    NonFlightServiceFee,
    PaymentFee,
    PenaltyFee,
    PromotionDiscount,
    SSRFee,
    SeatFee,
    ServiceFee,
    SpoilageFee,
    Tax,
    TravelFee,
    UpgradeFee
  }

  /**
   * Gender and PassengerCategory both start with Male and Female but end differently, so
   * converting by name fails for Unmapped and for Child.
   */
  public enum Gender {
    Male,
    Female,
    Unmapped
  }

  public enum PassengerCategory {
    Male,
    Female,
    Child
  }

  public enum LegStatus {
    Default
  }

  /**
   * Here CheckedIn comes before Default, so CheckedIn has ordinal 0; code must not assume Default
   * has ordinal 0 in every one of these enums.
   */
  public enum LiftStatus {
    CheckedIn,
    Default
  }

  public enum LowFareFlightFilter {
    Default
  }

  public enum LoyaltyFilter {
    Default
  }

  public enum MessageState {
    New
  }

  public enum PaymentMethodType {
    ExternalAccount,
    PrePaid,
    Voucher
  }

  public enum PaymentReferenceType {
    Booking,
    Default
  }

  public enum SeatAvailability {
    ReservedForPNR
  }

  public enum SeatOption {
    PreSeatAssignment
  }

  public enum SellBy {
    Default,
    Fee,
    JourneyBySellKey,
    SSR
  }

  public enum UnitHoldType {
    Default
  }

  public enum VoucherStatus {
    Available,
    Expired,
    Redeemed,
    Void
  }
}
