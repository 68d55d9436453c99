/*
 * Holds one flight leg's gates, stations, passenger and crew counts, fuel and weight figures and
 * status values, and converts them to and from DOM. loadFrom builds a fresh instance and calls
 * load, which reads the scalar children by name and parses two status strings into NavitaireEnums
 * constants. load also appends the repeated NestCounts, SeatsSold and InventoryLegOpTimes children
 * to lists that are created at construction. fillXML writes the scalars plus the NestCounts and
 * SeatsSold lists as ns11 children in a fixed order, and toXMLElement wraps them in a
 * FlightInformation element.
 */
package com.pritarel.navitaire.operation.datacontracts;

import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.booking.FlightDesignator;
import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FlightInformation extends WSObject {

    public String actualArrivalGate;
    public String actualDepartureGate;
    public String aircraftType;
    public String aircraftTypeSuffix;
    public String arrivalGate;
    public String arrivalNote;
    public String arrivalStation;
    public NavitaireEnums.ArrivalStatus arrivalStatus;
    public String baggageClaim;
    /**
     * The count fields are Short, which holds -32768 to 32767, while the fuel and weight fields
     * below are Integer.
     */
    public Short boardingCount;
    public Short boardingSequence;
    public Short cabinCrewCount;
    public Short checkInCount;
    public Short checkInLid;
    public Short cockpitCrewCount;
    public String departureGate;
    public String departureNote;
    public String departureStation;
    public String departureStatus;
    public FlightDesignator flightDesignator;
    public Integer fuelOnboardIn;
    public Integer fuelOnboardOut;
    public Short infantCount;
    public String inventoryLegKey;
    public Boolean iROP;
    public Short nonRevCount;
    public Short revenueCount;
    public NavitaireEnums.LegStatus status;
    public String tailNumber;
    public Integer upliftFuel;
    public Integer upliftWeight;
    public Boolean verified;

    /**
     * The three lists start empty and load only appends to them, so running load twice on one
     * instance duplicates their entries; loadFrom avoids this because it always works on a new
     * object.
     */
    public List<InventoryLegOpTime> inventoryLegOpTimes = new ArrayList<InventoryLegOpTime>();
    public List<NestCounts> nestcounts = new ArrayList<NestCounts>();
    public List<String> seatsSold = new ArrayList<String>();

    /**
     * Returns null for a null element or one whose nil flag reads true; otherwise it returns a
     * newly built and loaded instance.
     */
    public static FlightInformation loadFrom(Element e) throws Exception{
        if (e == null || WSHelper.getBooleanNS(e, "nil", true)) {
            return null;
        }
        FlightInformation ret = new FlightInformation();
        ret.load(e);
        return ret;
    }

    @Override
    public void fillXML(WSHelper helper, Element elem) {
        // Every scalar is converted by concatenating it with "", so a null field becomes the text
        // null and an enum becomes its string form.
        helper.addChild(elem, "ns11:ActualArrivalGate", actualArrivalGate+"", false);
        helper.addChild(elem, "ns11:ActualDepartureGate", actualDepartureGate+"", false);
        // This element name is the same one load reads, so a write followed by a read keeps the
        // aircraft type.
        helper.addChild(elem, "ns11:AircaftType", aircraftType+"", false);
        helper.addChild(elem, "ns11:AircraftTypeSuffix", aircraftTypeSuffix+"", false);
        helper.addChild(elem, "ns11:ArrivalGate", arrivalGate+"", false);
        helper.addChild(elem, "ns11:ArrivalNote", arrivalNote+"", false);
        helper.addChild(elem, "ns11:ArrivalStation", arrivalStation+"", false);
        helper.addChild(elem, "ns11:ArrivalStatus", arrivalStatus+"", false);
        helper.addChild(elem, "ns11:BaggageClaim", baggageClaim+"", false);
        helper.addChild(elem, "ns11:BoardingCount", boardingCount+"", false);
        helper.addChild(elem, "ns11:BoardingSequence", boardingSequence+"", false);
        helper.addChild(elem, "ns11:CabinCrewCount", cabinCrewCount+"", false);
        helper.addChild(elem, "ns11:CheckInCount", checkInCount+"", false);
        helper.addChild(elem, "ns11:CheckInLid", checkInLid+"", false);
        helper.addChild(elem, "ns11:CockpitCrewCount", cockpitCrewCount+"", false);
        helper.addChild(elem, "ns11:DepartureGate", departureGate+"", false);
        helper.addChild(elem, "ns11:DepartureNote", departureNote+"", false);
        helper.addChild(elem, "ns11:DepartureStation", departureStation+"", false);
        helper.addChild(elem, "ns11:DepartureStatus", departureStatus+"", false);
        helper.addChildNode(elem, "ns11:FlightDesignator", null, flightDesignator);
        helper.addChild(elem, "ns11:FuelOnboardIn", fuelOnboardIn+"", false);
        helper.addChild(elem, "ns11:FuelOnboardOut", fuelOnboardOut+"", false);
        helper.addChild(elem, "ns11:InfantCount", infantCount+"", false);
        helper.addChild(elem, "ns11:InventoryLegKey", inventoryLegKey+"", false);
        helper.addChild(elem, "ns11:IROP", iROP+"", false);
        // NestCounts items are handed to addChildArray as a list of objects, while SeatsSold below
        // uses the overload that takes an item tag, ns4:string, for each plain string.
        helper.addChildArray(elem, "ns11:NestCounts", nestcounts);
        helper.addChild(elem, "ns11:NonRevCount", nonRevCount+"", false);
        helper.addChild(elem, "ns11:RevenueCount", revenueCount+"", false);
        helper.addChildArray(elem, "ns11:SeatsSold", "ns4:string", seatsSold);
        helper.addChild(elem, "ns11:Status", status+"", false);
        helper.addChild(elem, "ns11:TailNumber", tailNumber+"", false);
        helper.addChild(elem, "ns11:UpliftFuel", upliftFuel+"", false);
        helper.addChild(elem, "ns11:UpliftWeight", upliftWeight+"", false);
        helper.addChild(elem, "ns11:Verified", verified+"", false);

    }

    protected void load(Element e) throws Exception{
        actualArrivalGate = WSHelper.getString(e, "ActualArrivalGate", false);
        actualDepartureGate = WSHelper.getString(e, "ActualDepartureGate", false);
        aircraftType = WSHelper.getString(e, "AircaftType", false);
        aircraftTypeSuffix = WSHelper.getString(e, "AircraftTypeSuffix", false);
        arrivalGate = WSHelper.getString(e, "ArrivalGate", false);
        arrivalNote = WSHelper.getString(e, "ArrivalNote", false);
        arrivalStation = WSHelper.getString(e, "ArrivalStation", false);
        // Enum.valueOf needs the text to equal a constant name exactly, including case. Other text
        // throws IllegalArgumentException; an absent element leaves the status null.
        String arrivalText = WSHelper.getString(e, "ArrivalStatus", false);
        arrivalStatus = arrivalText != null ? NavitaireEnums.ArrivalStatus.valueOf(arrivalText) : null;
        baggageClaim = WSHelper.getString(e, "BaggageClaim", false);
        boardingCount = WSHelper.getShort(e, "BoardingCount", false);
        boardingSequence = WSHelper.getShort(e, "BoardingSequence", false);
        cabinCrewCount = WSHelper.getShort(e, "CabinCrewCount", false);
        checkInCount = WSHelper.getShort(e, "CheckInCount", false);
        checkInLid = WSHelper.getShort(e, "CheckInLid", false);
        cockpitCrewCount = WSHelper.getShort(e, "CockpitCrewCount", false);
        departureGate = WSHelper.getString(e, "DepartureGate", false);
        departureNote = WSHelper.getString(e, "DepartureNote", false);
        departureStation = WSHelper.getString(e, "DepartureStation", false);
        departureStatus = WSHelper.getString(e, "DepartureStatus", false);
        // The element found by getElement goes straight to FlightDesignator.loadFrom, which
        // decides what an absent child yields.
        flightDesignator = FlightDesignator.loadFrom(WSHelper.getElement(e, "FlightDesignator"));
        fuelOnboardIn = WSHelper.getInteger(e, "FuelOnboardIn", false);
        fuelOnboardOut = WSHelper.getInteger(e, "FuelOnboardOut", false);
        infantCount = WSHelper.getShort(e, "InfantCount", false);
        inventoryLegKey = WSHelper.getString(e, "InventoryLegKey", false);
        iROP = WSHelper.getBoolean(e, "IROP", false);

        // When getElementChildren returns null, nestcounts stays empty. Each item is cast to
        // Element, so a non-element node in the list would throw ClassCastException.
        NodeList nestcount = WSHelper.getElementChildren(e, "NestCounts");
        if (nestcount != null) {
            for(int i = 0; i < nestcount.getLength(); i++) {
                Element nc = (Element) nestcount.item(i);
                nestcounts.add(NestCounts.loadFrom(nc));
            }
        }

        nonRevCount = WSHelper.getShort(e, "NonRevCount", false);
        revenueCount = WSHelper.getShort(e, "RevenueCount", false);

        NodeList seats = WSHelper.getElementChildren(e, "SeatsSold");
        if (seats != null) {
            for(int i = 0; i < seats.getLength(); i++) {
                Element s = (Element) seats.item(i);
                // getTextContent returns the text of the item together with all its descendants,
                // so any nested markup comes back flattened into one string.
                seatsSold.add(s.getTextContent());
            }
        }
        // The same exact-match rule as ArrivalStatus applies: unknown text throws, absent text
        // yields null.
        String statusText = WSHelper.getString(e, "Status", false);
        status = statusText != null ? NavitaireEnums.LegStatus.valueOf(statusText) : null;
        tailNumber = WSHelper.getString(e, "TailNumber", false);
        upliftFuel = WSHelper.getInteger(e, "UpliftFuel", false);
        upliftWeight = WSHelper.getInteger(e, "UpliftWeight", false);
        verified = WSHelper.getBoolean(e, "Verified", false);

        // Each InventoryLegOpTimes child is parsed by InventoryLegOpTime.loadFrom and appended in
        // document order; a null child list leaves the list empty.
        NodeList legTime = WSHelper.getElementChildren(e, "InventoryLegOpTimes");
        if (legTime != null) {
            for(int i = 0; i < legTime.getLength(); i++) {
                Element time = (Element) legTime.item(i);
                inventoryLegOpTimes.add(InventoryLegOpTime.loadFrom(time));
            }
        }
    }

    @Override
    public Element toXMLElement(WSHelper helper, Element parent) {
        Element elem = helper.createElement("ns11:FlightInformation");
        fillXML(helper, elem);
        return elem;
    }
}
