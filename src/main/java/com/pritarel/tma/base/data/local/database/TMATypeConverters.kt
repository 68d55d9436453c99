/*
 * Converts the app's booking, passenger, flight, station, seat, user and content models to and
 * from text so Room can store them in single columns. Most converters come in pairs: one turns an
 * object, list or map into a JSON string with a shared Gson instance, and the other parses that
 * string back using a TypeToken that carries the full generic type. Readers differ in how they
 * treat a missing column: many return an empty list, empty map or default-constructed object, some
 * return null, and some pass the null straight to Gson. Writers that accept null emit either an
 * empty string or the JSON of a default object, and their paired readers are built to recognise
 * that form. Dates go through TmaDateTimeHelper, and date lists add a fallback parse with fixed
 * text patterns.
 */
package com.pritarel.tma.base.data.local.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.pritarel.tma.base.models.boardingpass.BoardingPassPassenger
import com.pritarel.tma.base.models.boardingpass.SegmentationInfo
import com.pritarel.tma.base.models.booking.BookingCardButtons
import com.pritarel.tma.base.models.booking.BookingCardJourney
import com.pritarel.tma.base.models.booking.BookingComment
import com.pritarel.tma.base.models.booking.BookingName
import com.pritarel.tma.base.models.booking.Eticket
import com.pritarel.tma.base.models.booking.FeeObject
import com.pritarel.tma.base.models.booking.JourneyInfo
import com.pritarel.tma.base.models.booking.MMBAllowance
import com.pritarel.tma.base.models.booking.PaymentObject
import com.pritarel.tma.base.models.booking.RecordLocator
import com.pritarel.tma.base.models.content.DeepLink
import com.pritarel.tma.base.models.content.DeepLinkText
import com.pritarel.tma.base.models.country.State
import com.pritarel.tma.base.models.flight.FlightInfo
import com.pritarel.tma.base.models.flight.Price
import com.pritarel.tma.base.models.flight.SegmentInfo
import com.pritarel.tma.base.models.flight.Ticket
import com.pritarel.tma.base.models.installments.InstallmentFlow
import com.pritarel.tma.base.models.insurance.Listing
import com.pritarel.tma.base.models.seats.SeatDisplay
import com.pritarel.tma.base.models.seats.SeatLogic
import com.pritarel.tma.base.models.seats.SeatsForSegment
import com.pritarel.tma.base.models.shared.AdditionalContent
import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.shared.Passenger
import com.pritarel.tma.base.models.shared.PaxBag
import com.pritarel.tma.base.models.ssr.SSR
import com.pritarel.tma.base.models.ssr.SSRFireStoreComboSettings
import com.pritarel.tma.base.models.ssr.SSRSubGroup
import com.pritarel.tma.base.models.station.Coordinate
import com.pritarel.tma.base.models.station.Images
import com.pritarel.tma.base.models.station.Route
import com.pritarel.tma.base.models.timatic.TimaticValidation
import com.pritarel.tma.base.models.user.Address
import com.pritarel.tma.base.models.user.Membership
import com.pritarel.tma.base.models.user.Name
import com.pritarel.tma.base.models.user.Organization
import com.pritarel.tma.base.models.user.Phone
import com.pritarel.tma.base.models.user.Profile
import com.pritarel.tma.base.models.user.TravelDocument
import com.pritarel.tma.base.models.user.UserPreferences
import com.pritarel.tma.base.utils.datepicker.TmaDateTimeHelper
import java.math.BigDecimal
import java.util.Date

class TMATypeConverters {

    /**
     * One Gson instance with default settings is reused by almost every converter; only the seat
     * pair and the date-list fallback build their own instances.
     */
    private val gson = Gson()

    @TypeConverter
    fun journeyArrayToString(list: ArrayList<Journey>):String{
        // Gson writes the list as a JSON array of objects, for example "[{...},{...}]" for two
        // journeys, and journeyStringtoObjectArray reads that form back.
        return gson.toJson(list)
    }

    @TypeConverter
    fun journeyInfoArrayToString(arrays: ArrayList<JourneyInfo>):String{
        return  gson.toJson(arrays)
    }

    @TypeConverter
    fun journeyObject(data: String?): Journey {
        // An anonymous TypeToken subclass keeps the generic type at runtime. A plain class token
        // would lose the element type of generic lists, and Gson would then fill them with its own
        // map objects instead of model instances.
        val objectType = object : TypeToken<Journey>() {}.type
        // Unlike the list readers below, this one has no null guard, so a null column goes
        // straight to Gson.
        return  gson.fromJson(data, objectType)
    }

    @TypeConverter
    fun journeyStringtoObjectArray(data: String?): ArrayList<Journey>  {
        // A null column is read as an empty list rather than null, so callers always receive a
        // list they can iterate.
        if(data == null){
            return ArrayList()
        }
        val objectType = object : TypeToken<ArrayList<Journey>>() {}.type
        return  gson.fromJson(data, objectType)
    }

    @TypeConverter
    fun compoSettingsToString(comboSettings: SSRFireStoreComboSettings):String{
        return  gson.toJson(comboSettings)
    }

    @TypeConverter
    fun comboSettingsToObjectArray(data: String?):SSRFireStoreComboSettings{
        if(data == null){
            return SSRFireStoreComboSettings()
        }
        val objectType = object : TypeToken<SSRFireStoreComboSettings>() {}.type
        // Gson returns null for text such as "null" or an empty string, so the elvis falls back to
        // a default settings object in those cases too, not only when the column itself is null.
        return  gson.fromJson(data, objectType) ?: SSRFireStoreComboSettings()
    }

    @TypeConverter
    fun journeyToString(obj: Journey):String{
        return  gson.toJson(obj)
    }

    @TypeConverter
    fun flowToString(installmentFlow: InstallmentFlow): String {
        return gson.toJson(installmentFlow)
    }

    @TypeConverter
    fun flowToObjectArray(data: String?): InstallmentFlow {
        if(data == null){
            return InstallmentFlow()
        }
        val objectType = object : TypeToken<InstallmentFlow>() {}.type
        return  gson.fromJson(data, objectType) ?: InstallmentFlow()
    }


    @TypeConverter
    fun arrayJourneyInfoToObjectArray(data: String?):ArrayList<JourneyInfo>{
        if(data == null){
            return ArrayList()
        }
        val objectType = object : TypeToken<ArrayList<JourneyInfo>>() {}.type
        return  gson.fromJson(data, objectType)
    }

    @TypeConverter
    fun nameToString(obj: Name): String{
        return  gson.toJson(obj)
    }

    @TypeConverter
    fun nameObject(data: String?): Name{
        val objectType = object : TypeToken<Name>() {}.type
        return  gson.fromJson(data, objectType)
    }

    @TypeConverter
    fun passengerToString(obj: Passenger):String{
        return  gson.toJson(obj)
    }

    @TypeConverter
    fun passengerArrayToString(list: ArrayList<Passenger>):String{
        return gson.toJson(list)
    }

    @TypeConverter
    fun passengerObject(data: String?): Passenger {
        val objectType = object : TypeToken<Passenger>() {}.type
        return  gson.fromJson(data, objectType)
    }

    @TypeConverter
    fun passengerStringtoObjectArray(data: String?): ArrayList<Passenger>  {
        if(data == null){
            return ArrayList()
        }
        val objectType = object : TypeToken<ArrayList<Passenger>>() {}.type
        return  gson.fromJson(data, objectType)
    }

    @TypeConverter
    fun segmentInfoStringtoObjectArray(data: String?): ArrayList<SegmentInfo>  {
        if(data == null){
            return ArrayList()
        }
        val objectType = object : TypeToken<ArrayList<SegmentInfo>>() {}.type
        return  gson.fromJson(data, objectType)
    }

    @TypeConverter
    fun segmentInfoArrayToString(data: ArrayList<SegmentInfo>): String {
        return gson.toJson(data)
    }

    @TypeConverter
    fun segmentationInfoArrayToString(obj: ArrayList<SegmentationInfo>):String{
        return  gson.toJson(obj)
    }

    @TypeConverter
    fun ssrArrayToString(list: ArrayList<SSR>?):String{
        return if (list == null) "" else gson.toJson(list)
    }

    @TypeConverter
    fun ssrStringtoObjectArray(data: String?): ArrayList<SSR>{
        // Three inputs skip parsing and give an empty list: a null column, the text "null" in any
        // letter case, and the empty string written by ssrArrayToString. For example, "" fails
        // isNotEmpty and "NULL" matches equals, so both reach the else branch.
        return if(data != null && !data.equals("null", ignoreCase = true) && data.isNotEmpty()){
            val objectType = object : TypeToken<ArrayList<SSR>>() {}.type
            // Gson can still return null, for example for whitespace-only text, so the elvis keeps
            // the result non-null.
            gson.fromJson(data, objectType) ?: ArrayList()
        }else{
            ArrayList()
        }
    }

    @TypeConverter
    fun statesListToString(list: List<State>):String{
        return  gson.toJson(list)
    }

    @TypeConverter
    fun statesListToObjectArray(data: String?): List<State>{
        if(data == null){
            return  emptyList()
        }
        val objectType = object : TypeToken<List<State>>() {}.type
        return  gson.fromJson(data, objectType) ?: emptyList()
    }

    @TypeConverter
    fun flightInfoToString(obj: FlightInfo):String{
        return  gson.toJson(obj)
    }

    @TypeConverter
    fun flightInfoObject(data: String?): FlightInfo {
        val objectType = object : TypeToken<FlightInfo>() {}.type
        return  gson.fromJson(data, objectType)
    }

    @TypeConverter
    fun installmentsToString(map: Map<String, Int>): String {
        return gson.toJson(map)
    }

    @TypeConverter
    fun installmentsToObjectArray(data: String?): Map<String, Int> {
        if (data == null) {
            return emptyMap()
        }
        // The TypeToken tells Gson to read the values as Int; without it, JSON numbers would come
        // back as Double.
        val objectType = object : TypeToken<Map<String, Int>>() {}.type
        return gson.fromJson(data, objectType) ?: emptyMap()
    }

    @TypeConverter
    fun feesToString(map: Map<String, Double>): String {
        return gson.toJson(map)
    }

    @TypeConverter
    fun feesToObjectArray(data: String?): Map<String, Double> {
        if (data == null) {
            return emptyMap()
        }
        // Unlike the Int map above, these values are read as Double, so 12 comes back as 12.0.
        val objectType = object : TypeToken<Map<String, Double>>() {}.type
        return gson.fromJson(data, objectType) ?: emptyMap()
    }

    @TypeConverter
    fun ticketStringtoObjectArray(data: String?): Ticket {
        val objectType = object : TypeToken<Ticket>() {}.type
        return  gson.fromJson(data, objectType)
    }

    @TypeConverter
    fun ticketToString(ticket: Ticket):String{
        return  gson.toJson(ticket)
    }


    @TypeConverter
    fun segmentationArrayObject(data: String?):ArrayList<SegmentationInfo>{
        if(data == null){
            return ArrayList()
        }
        val objectType = object : TypeToken<ArrayList<SegmentationInfo>>() {}.type
        return  gson.fromJson(data, objectType)
    }

    @TypeConverter
    fun priceToString(price: Price):String{
        return  gson.toJson(price)
    }

    @TypeConverter
    fun priceObject(data: String?):Price{
        val objectType = object : TypeToken<Price>() {}.type
        return  gson.fromJson(data, objectType)
    }

    @TypeConverter
    fun stringStringMutableMapToString(map: Map<String, String>): String {
        return gson.toJson(map)
    }

    @TypeConverter
    fun stringStringMutableMapToObjectArray(data: String?): Map<String, String>{
        if(data == null){
            // A null column, or a null result from Gson, gives an empty LinkedHashMap, which keeps
            // key insertion order.
            return LinkedHashMap()
        }
        val objectType = object : TypeToken<Map<String, String>>() {}.type
        return  gson.fromJson(data, objectType) ?: LinkedHashMap()
    }

    @TypeConverter
    fun boardingPassPassengerStringtoObject(data: String?): BoardingPassPassenger {
        // A null column gives a default BoardingPassPassenger, but a Gson null result for "null"
        // text is not replaced here.
        if(data == null){
            return BoardingPassPassenger()
        }
        val objectType  = object : TypeToken<BoardingPassPassenger>() {}.type
        return  gson.fromJson(data, objectType)
    }

    @TypeConverter
    fun boardingPassPassengerString(passenger: BoardingPassPassenger): String {
        return gson.toJson(passenger)
    }

    //dates
    @TypeConverter
    fun endStartDateToString(date: Date): String{
        // The date is turned into text by TmaDateTimeHelper, so the stored format is whatever that
        // helper produces; endStartDateToObjectArray must use the same helper to read it back.
        return TmaDateTimeHelper.dateFromFirebase(date)
    }

    @TypeConverter
    fun endStartDateToObjectArray(data: String?): Date {
        // A null column becomes a Date holding the current time, not null, so a missing value
        // reads as "now".
        if(data == null){
            return Date()
        }
        // Parsing is delegated to TmaDateTimeHelper, the counterpart of the writer above.
        return TmaDateTimeHelper.dateToFirebase(data)
    }

    //routes
    @TypeConverter
    fun routesToString(list: List<Route>):String{
        return  gson.toJson(list)
    }

    @TypeConverter
    fun routesToObjectArray(data: String?): List<Route> {
        if(data == null){
            return  emptyList()
        }
        val objectType = object : TypeToken<List<Route>>() {}.type
        return  gson.fromJson(data, objectType) ?: emptyList()
    }

    @TypeConverter
    fun routeStringtoObjectArray(data: String?): ArrayList<Route>{
        if(data == null){
            return ArrayList()
        }
        val objectType = object : TypeToken<ArrayList<Route>>() {}.type
        return  gson.fromJson(data, objectType)
    }

    @TypeConverter
    fun routeArrayToString(routes: ArrayList<Route>):String{
        return gson.toJson(routes)
    }

    @TypeConverter
    fun stringArrayToString(strings: ArrayList<String>):String{
        return  gson.toJson(strings)
    }

    @TypeConverter
    fun arrayStringtoObjectArray(data: String?): ArrayList<String>{
        if(data == null){
            return ArrayList()
        }
        val objectType = object : TypeToken<ArrayList<String>>() {}.type
        return  gson.fromJson(data, objectType)
    }

    @TypeConverter
    fun profileArrayToString(profiles: ArrayList<Profile>):String{
        return gson.toJson(profiles)
    }

    @TypeConverter
    fun profileStringtoObjectArray(data: String?): ArrayList<Profile>  {
        if(data == null){
            return ArrayList()
        }
        val objectType = object : TypeToken<ArrayList<Profile>>() {}.type
        return  gson.fromJson(data, objectType)
    }

    @TypeConverter
    fun phoneArrayToString(phones: ArrayList<Phone>):String{
        return gson.toJson(phones)
    }

    @TypeConverter
    fun phoneStringtoObjectArray(data: String?):ArrayList<Phone>{
        if(data == null){
            return ArrayList()
        }
        val objectType = object : TypeToken<ArrayList<Phone>>() {}.type
        return  gson.fromJson(data, objectType)
    }

    @TypeConverter
    fun eticketArrayToString(data: ArrayList<Eticket>):String{
        return gson.toJson(data)
    }

    @TypeConverter
    fun eticketStringtoObjectArray(data: String?):ArrayList<Eticket>{
        if(data == null){
            return ArrayList()
        }
        val objectType = object : TypeToken<ArrayList<Eticket>>() {}.type
        return  gson.fromJson(data, objectType)
    }

    @TypeConverter
    fun primStringArrayToString(strings: List<String>):String{
        return  gson.toJson(strings)
    }

    @TypeConverter
    fun primArrayStringtoObjectArray(data: String?): List<String>{
        if(data == null){
            return emptyList()
        }
        val objectType = object : TypeToken<List<String>>() {}.type
        return  gson.fromJson(data, objectType)
    }

    @TypeConverter
    fun addressObject(data: String?): Address? {
        // Both null and an empty string read as no address. This matches addressToString, which
        // writes "" for null, so a missing address survives a save and a load as null.
        if(data == null || data.isEmpty()){
            return null
        }
        val objectType = object : TypeToken<Address>() {}.type
        return gson.fromJson(data, objectType)
    }

    @TypeConverter
    fun addressToString(address: Address?):String{
        // An empty string rather than "null" marks a missing address, and addressObject treats
        // that empty string as null.
        return if(address != null) gson.toJson(address) else ""
    }

    @TypeConverter
    fun deepLinkTextToObjectArray(data: String?): DeepLinkText{
        if(data == null){
            return DeepLinkText()
        }
        val objectType = object : TypeToken<DeepLinkText>() {}.type
        return  gson.fromJson(data, objectType) ?: DeepLinkText()
    }

    @TypeConverter
    fun deepLinkTextToString(deepLinkText: DeepLinkText?):String{
        // A null value is stored as the JSON of a default DeepLinkText, so after a save and a load
        // it comes back as a default object, not null.
        return  deepLinkText?.let { gson.toJson(it) } ?: gson.toJson(DeepLinkText())
    }

    @TypeConverter
    fun deepLinkToObjectArray(data: String?): DeepLink{
        if(data == null){
            return DeepLink()
        }
        val objectType = object : TypeToken<DeepLink>() {}.type
        return  gson.fromJson(data, objectType) ?: DeepLink()
    }

    @TypeConverter
    fun deepLinkToString(deepLink: DeepLink?):String{
        // Same rule as deepLinkTextToString: a null link is written as a serialised default
        // DeepLink.
        return  deepLink?.let { gson.toJson(it) } ?: gson.toJson(DeepLink())
    }

    @TypeConverter
    fun phoneObject(data: String?): Phone? {
        // Uses the same empty-string convention as the address pair; phoneToString writes "" for a
        // null phone.
        if(data == null || data.isEmpty()){
            return null
        }
        val objectType = object : TypeToken<Phone>() {}.type
        return gson.fromJson(data, objectType)
    }

    @TypeConverter
    fun phoneToString(phone: Phone?):String {
        return if (phone != null) gson.toJson(phone) else ""
    }

    @TypeConverter
    fun organisationObject(data: String?):Organization{
        val objectType = object : TypeToken<Organization>() {}.type
        return  gson.fromJson(data, objectType)
    }

    @TypeConverter
    fun organisationToString(obj: Organization):String{
        return  gson.toJson(obj)
    }

    @TypeConverter
    fun travelDocumentArrayToString(arrays: ArrayList<TravelDocument>):String{
        return  gson.toJson(arrays)
    }

    @TypeConverter
    fun travelDocumentsToObjectArray(data: String?):ArrayList<TravelDocument>{
        if(data == null){
            return ArrayList()
        }
        val objectType = object : TypeToken<ArrayList<TravelDocument>>() {}.type
        return  gson.fromJson(data, objectType)
    }

    @TypeConverter
    fun listingsToString(list: List<Listing>):String{
        return  gson.toJson(list)
    }

    @TypeConverter
    fun listingsArrayToString(listings: ArrayList<Listing>):String{
        return  gson.toJson(listings)
    }

    @TypeConverter
    fun listingStringtoObjectArray(data: String?):ArrayList<Listing>{
        if(data == null){
            return ArrayList()
        }
        val objectType = object : TypeToken<ArrayList<Listing>>() {}.type
        return  gson.fromJson(data, objectType)
    }

    @TypeConverter
    fun flyoneJourneyObject(data: String?):BookingCardJourney?{
        // From here through the button converters, each nullable pair follows one rule: the writer
        // stores null as "", and the reader returns null for either null or "".
        if(data == null || data.isEmpty()){
            return null
        }
        val objectType = object : TypeToken<BookingCardJourney>() {}.type
        return  gson.fromJson(data, objectType)
    }

    @TypeConverter
    fun flyoneJourneyToString(journey: BookingCardJourney?):String{
        return journey?.let { gson.toJson(it) } ?: ""
    }

    @TypeConverter
    fun bookingNameObject(data: String?):BookingName?{
        if(data == null || data.isEmpty()){
            return null
        }
        val objectType = object : TypeToken<BookingName>() {}.type
        return gson.fromJson(data, objectType)
    }

    @TypeConverter
    fun bookingNameToString(name: BookingName?): String {
        // With the reader above, this makes a null BookingName round-trip as "" and then null.
        return name?.let { gson.toJson(it) } ?: ""
    }

    @TypeConverter
    fun mmbAllowanceObject(data: String?):MMBAllowance?{
        if(data == null || data.isEmpty()){
            return null
        }
        val objectType = object : TypeToken<MMBAllowance>() {}.type
        return gson.fromJson(data, objectType)
    }

    @TypeConverter
    fun mmbAllowanceToString(allowance: MMBAllowance?): String {
        // A null allowance is stored as an empty string, and mmbAllowanceObject reads "" back as
        // null.
        return allowance?.let { gson.toJson(it) } ?: ""
    }

    @TypeConverter
    fun memberShipStringtoObjectArray(data: String?):Membership?{
        // Reads one Membership object, despite the array wording in its name; "" and null both
        // give null.
        if(data == null || data.isEmpty()){
            return null
        }
        val objectType = object : TypeToken<Membership>() {}.type
        return gson.fromJson(data, objectType)
    }

    @TypeConverter
    fun membershipArrayToString(membership: Membership?): String {
        return membership?.let { gson.toJson(it)} ?: ""
    }

    @TypeConverter
    fun userPreferenceObject(data: String?): UserPreferences?{
        if(data == null || data.isEmpty()){
            return null
        }
        val objectType = object : TypeToken<UserPreferences>() {}.type
        return gson.fromJson(data, objectType)
    }

    @TypeConverter
    fun userPreferencesToString(preferences: UserPreferences?):String{
        // Null preferences are written as ""; userPreferenceObject turns "" back into null.
        return preferences?.let { gson.toJson(it)} ?: ""
    }

    @TypeConverter
    fun FlyoneButtonsToString(buttons: BookingCardButtons?): String {
        // The button set is stored as a JSON object, or as "" when absent, and FlyoneButtonsObject
        // reads "" back as null.
        return buttons?.let { gson.toJson(it) } ?: ""
    }

    @TypeConverter
    fun FlyoneButtonsObject(data: String?): BookingCardButtons?{
        if(data == null || data.isEmpty()){
            return null
        }
        val objectType = object : TypeToken<BookingCardButtons>() {}.type
        return gson.fromJson(data, objectType)
    }

    @TypeConverter
    fun recordLocatorToString(list: ArrayList<RecordLocator>):String{
        return gson.toJson(list)
    }

    @TypeConverter
    fun recordLocatorToObjectArray(data: String?):ArrayList<RecordLocator>{
        if(data == null){
            return ArrayList()
        }
        val objectType = object : TypeToken<ArrayList<RecordLocator>>() {}.type
        // Both a null column and a Gson null result give an empty list.
        return gson.fromJson(data, objectType) ?: ArrayList()
    }

    @TypeConverter
    fun bookingCommentsArrayToString(data: ArrayList<BookingComment>?):String{
        // No null guard here: a null list reaches Gson, which writes the text "null" for it.
        return gson.toJson(data)
    }

    @TypeConverter
    fun bookingCommentsStringToObjectArray(data: String?):ArrayList<BookingComment>{
        // The let runs only for non-null text. Gson returns null for the text "null", so the elvis
        // also applies, and a null list written by the method above comes back as an empty list.
        return data?.let {
            val objectType = object : TypeToken<ArrayList<BookingComment>>() {}.type
            gson.fromJson<ArrayList<BookingComment>>(data, objectType)
        } ?: ArrayList()
    }

    @TypeConverter
    fun seatsArrayToString(list: ArrayList<SeatsForSegment>?):String{
        // A null list is stored as "" instead of "null". A new Gson instance is built on each call
        // instead of reusing the shared field.
        return if(list == null) "" else Gson().toJson(list)
    }

    @TypeConverter
    fun seatsStringtoObjectArray(data: String?): ArrayList<SeatsForSegment>{
        // Covers the three ways a missing seat list can appear: null, "" from the writer above,
        // and the literal "null" text. The "null" check is case-sensitive, unlike the SSR
        // reader's.
        return if(data == null || data.isEmpty()){
            ArrayList()
        }
        else if(data != "null"){
            val objectType = object : TypeToken<ArrayList<SeatsForSegment>>() {}.type
            Gson().fromJson(data, objectType)
        }else{
            ArrayList()
        }
    }

    @TypeConverter
    fun feeStringToObjectArray(data: String?):ArrayList<FeeObject>{
        // Only an empty string returns early. A null column falls through to Gson, which returns
        // null, and the elvis then gives an empty list, so both paths end the same way.
        if(data != null && data.isEmpty()){
            return ArrayList()
        }
        val objectType = object : TypeToken<ArrayList<FeeObject>>() {}.type
        return gson.fromJson(data, objectType) ?: ArrayList()
    }

    @TypeConverter
    fun feeObjectsToString(list: ArrayList<FeeObject>?):String{
        // A null fee list is stored as "", which feeStringToObjectArray maps back to an empty
        // list.
        return  list?.let { gson.toJson(it) } ?: ""
    }

    @TypeConverter
    fun paymentStringToObjectArray(data: String?):ArrayList<PaymentObject>{
        if(data == null){
            return ArrayList()
        }
        val objectType = object : TypeToken<ArrayList<PaymentObject>>() {}.type
        // A null column, or a Gson null result, gives an empty payment list.
        return gson.fromJson(data, objectType) ?: ArrayList()
    }

    @TypeConverter
    fun paymentHistoriesToString(list: ArrayList<PaymentObject>):String{
        return  gson.toJson(list)
    }

    @TypeConverter
    fun mutableDateListStringtoObjectArray(data: String?): List<Date> {
        // A null column gives an empty list before any parse is tried.
        if(data == null) return ArrayList<Date>()

        val objectType = object : TypeToken<List<Date>>() {}.type
        // The first attempt uses the shared Gson with its default Date handling, the same instance
        // that mutabableDateListToString writes with.
        return try {
            gson.fromJson(data, objectType)
        } catch (e: JsonSyntaxException) {
            // retry with the 12-hour or 24-hour text date formats
            val amPmGson = GsonBuilder().setDateFormat("MMM dd, yyyy hh:mm:ss a").create()
            val twentyFourHourGson = GsonBuilder().setDateFormat("MMM dd, yyyy HH:mm:ss").create()
            try {
                // The pattern is chosen by searching the whole text for an "AM" or "PM" marker.
                // For example, text with "03:15:00 PM" is parsed with the hh and a pattern, while
                // "15:15:00" goes to the HH pattern.
                if (data.contains("AM") || data.contains("PM")) {

                    amPmGson.fromJson(data, objectType)
                } else {

                    twentyFourHourGson.fromJson(data, objectType)
                }
            } catch (e: JsonSyntaxException) {
                // If the chosen pattern also fails, the list reads as empty rather than raising an
                // error, so one badly formatted column does not stop the whole row from loading.
                ArrayList<Date>()
            }
        }

    }

    @TypeConverter
    fun mutabableDateListToString(dates: List<Date>):String{
        return  gson.toJson(dates)
    }

    @TypeConverter
    fun coordinateStringtoObjectArray(data: String?): Coordinate{
        val objectType = object : TypeToken<Coordinate>() {}.type
        return  gson.fromJson(data, objectType)
    }

    @TypeConverter
    fun coordinateToString(coordinate: Coordinate):String{
        return  gson.toJson(coordinate)
    }

    @TypeConverter
    fun imagesToObjectArray(data: String?): Images {
        if (data == null) {
            return Images()
        }
        val objectType = object : TypeToken<Images>() {}.type
        return gson.fromJson(data, objectType) ?: Images()
    }

    @TypeConverter
    fun imagesToString(map: Images): String {
        return gson.toJson(map)
    }


    @TypeConverter
    fun seatDisplayToObjectArray(data: String?):SeatDisplay{
        if(data == null){
            return SeatDisplay()
        }
        val objectType = object : TypeToken<SeatDisplay>() {}.type
        return  gson.fromJson(data, objectType) ?: SeatDisplay()
    }

    @TypeConverter
    fun seatDisplayToString(seatDisplay: SeatDisplay):String{
        return  gson.toJson(seatDisplay)
    }

    @TypeConverter
    fun seatLogicToObjectArray(data: String?):SeatLogic{
        if(data == null){
            return SeatLogic()
        }
        val objectType = object : TypeToken<SeatLogic>() {}.type
        return  gson.fromJson(data, objectType) ?: SeatLogic()
    }

    @TypeConverter
    fun seatLogicToString(seatLogic: SeatLogic):String{
        return  gson.toJson(seatLogic)
    }

    @TypeConverter
    fun additionalContentArrayToString(data: ArrayList<AdditionalContent>):String{
        return  gson.toJson(data)
    }

    @TypeConverter
    fun additionalContentStringtoObjectArray(data: String?):ArrayList<AdditionalContent>{
        if(data == null){
            return ArrayList()
        }
        val objectType = object : TypeToken<ArrayList<AdditionalContent>>() {}.type
        return  gson.fromJson(data, objectType)
    }

    @TypeConverter
    fun balanceDueToString(bigDecimal: BigDecimal?): String {
        return bigDecimal?.let { gson.toJson(it) } ?: "0"
    }

    @TypeConverter
    fun balanceDueObject(data: String?): BigDecimal {
        // Any non-null text is parsed as a JSON number; only a null column gets the early
        // BigDecimal.ZERO.
        if (data != null) {
            val objectType = object : TypeToken<BigDecimal>() {}.type
            return gson.fromJson(data, objectType)
        }
        return BigDecimal.ZERO
    }

    @TypeConverter
    fun paxBagsArrayToString(list: ArrayList<PaxBag>?): String {
        return list?.let { gson.toJson(it) } ?: ""
    }

    @TypeConverter
    fun paxBagsStringToObjectArray(data: String?): ArrayList<PaxBag>? {
        if(data == null) {
            return ArrayList()
        }
        val objectType = object : TypeToken<ArrayList<PaxBag>>() {}.type
        return gson.fromJson(data, objectType)
    }

    @TypeConverter
    fun sectionTimaticArrayToString(sections: ArrayList<TimaticValidation.Section>?): String {
        return gson.toJson(sections)
    }

    @TypeConverter
    fun sectionTimaticStringToObjectArray(data: String?): ArrayList<TimaticValidation.Section> {
        val objectType = object : TypeToken<ArrayList<TimaticValidation.Section>>() {}.type
        // The let runs only for non-null text, and Gson's null for "null" falls through to the
        // elvis, so a null list written by the method above loads as an empty list.
        return data?.let { gson.fromJson<ArrayList<TimaticValidation.Section>>(it, objectType) } ?: ArrayList()
    }

    @TypeConverter
    fun subGroupsToString(map: List<SSRSubGroup>): String {
        return gson.toJson(map)
    }

    @TypeConverter
    fun subGroupsToObjectArray(data: String?): List<SSRSubGroup> {
        if (data == null) {
            return ArrayList()
        }
        val objectType = object : TypeToken<List<SSRSubGroup>>() {}.type
        // Both a null column and a Gson null result give an empty list.
        return gson.fromJson(data, objectType) ?: ArrayList()
    }

}
