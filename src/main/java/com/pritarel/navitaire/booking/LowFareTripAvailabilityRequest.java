/*
 * Models a low fare availability request that can span several markets and converts it to and from
 * DOM. fillXML writes each set field as an ns9 child, with lists written as arrays of nested
 * requests, ns4 strings or PaxPriceType entries. load reads the same element names back without
 * the prefix. A field left null is omitted on write, and enums travel as their constant names.
 * toXMLElement wraps the output in an ns9:LowFareTripAvailabilityRequest element.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Low fare availability request that can cover several markets. Each field is written only when
 * set.
 */
public class LowFareTripAvailabilityRequest extends WSObject {

    //Source organization code
    public String sourceOrganizationCode;

    /* Resident country for the passenger */
    public String paxResidentCountry;

    //Do not find fares based on cache.
    public Boolean bypassCache; //Nullable

    //Promotion code
    public String promotionCode;

    //Get all details
    public Boolean getAllDetails; //nullable

    //Parameter set ID to use.
    public Integer parameterSetID;

    //Currency code
    public String currencyCode;

    //Group results by date
    public Boolean groupBydate; //Nullable

    //Low fare availability requests
    public List<LowFareAvailabilityRequest> lowFareAvailabilityRequestList;

    //Booking class list
    public List<String> bookingClassList;

    //Product class list
    public List<String> productClassList;

    //Fare Types
    public List<String> fareTypeList;

    //Loyalty filter
    public NavitaireEnums.LoyaltyFilter loyaltyFilter;

    //flight filter
    public NavitaireEnums.LowFareFlightFilter flightFilter;

    //Total number of passengers making an availability request
    public Integer paxCount;

    //total number of passengers of each PaxPriceType being used in the fare availability request
    public List<PaxPriceType> paxPriceTypeList = new ArrayList<>();

    //Include Taxes and Fees in a fare request response
    public Boolean includeTaxesAndFees;

    /**
     * Yields null for a null element or one flagged nil; only otherwise is a fresh instance
     * created and loaded.
     */
    public static LowFareTripAvailabilityRequest loadFrom( Element parentElement ) throws Exception {
        LowFareTripAvailabilityRequest element = null;
        if ( parentElement != null ) {
            boolean isNil = WSHelper.getBooleanNS( parentElement, "nil", true );
            if ( !isNil ) {
                element = new LowFareTripAvailabilityRequest();
                element.load( parentElement );
            }


        }

        return element;
    }

    /**
     * Each scalar is written only when non-null. Booleans become the literal text true or false,
     * and numbers and strings go through String.valueOf. The order of these calls sets the order
     * of the children, which differs from the field declaration order, so moving a block changes
     * the XML produced.
     */
    @Override
    public void fillXML( WSHelper pWS, Element pRoot ) {
        if ( bypassCache != null ) {
            pWS.addChild( pRoot, "ns9:BypassCache", bypassCache ? "true" : "false", false );
        }
        if ( includeTaxesAndFees != null ) {
            pWS.addChild( pRoot, "ns9:IncludeTaxesAndFees", includeTaxesAndFees ? "true" : "false", false );
        }
        if ( groupBydate != null ) {
            pWS.addChild( pRoot, "ns9:GroupBydate", groupBydate ? "true" : "false", false );
        }
        if ( parameterSetID != null ) {
            pWS.addChild( pRoot, "ns9:ParameterSetID", String.valueOf( parameterSetID ), false );
        }
        if ( currencyCode != null ) {
            pWS.addChild( pRoot, "ns9:CurrencyCode", String.valueOf( currencyCode ), false );
        }
        if ( sourceOrganizationCode != null ) {
            pWS.addChild( pRoot, "ns9:SourceOrganizationCode", String.valueOf( sourceOrganizationCode ), false );
        }
        if ( paxResidentCountry != null ) {
            pWS.addChild( pRoot, "ns9:PaxResidentCountry", String.valueOf( paxResidentCountry ), false );
        }
        if ( promotionCode != null ) {
            pWS.addChild( pRoot, "ns9:PromotionCode", String.valueOf( promotionCode ), false );
        }

        if ( lowFareAvailabilityRequestList != null ) {
            pWS.addChildArray( pRoot, "ns9:LowFareAvailabilityRequestList", lowFareAvailabilityRequestList );
        }

        // Plain string lists wrap each item as an ns4:string element, while the object lists pass
        // no item name.
        if ( bookingClassList != null ) {
            pWS.addChildArray( pRoot, "ns9:BookingClassList", "ns4:string", bookingClassList);
        }

        if ( productClassList != null ) {
            pWS.addChildArray( pRoot, "ns9:ProductClassList", "ns4:string", productClassList);
        }

        if ( fareTypeList != null ) {
            pWS.addChildArray( pRoot, "ns9:FareTypeList", "ns4:string", fareTypeList );
        }

        // name() writes the constant exactly as declared, which is the text load later resolves
        // with valueOf.
        if ( loyaltyFilter != null ) {
            pWS.addChild( pRoot, "ns9:LoyaltyFilter", loyaltyFilter.name(), false );
        }

        if ( flightFilter != null ) {
            pWS.addChild( pRoot, "ns9:FlightFilter", flightFilter.name(), false );
        }

        if ( getAllDetails != null ) {
            pWS.addChild( pRoot, "ns9:GetAllDetails", getAllDetails ? "true" : "false", false );
        }
        if ( paxCount != null ) {
            pWS.addChild( pRoot, "ns9:PaxCount", String.valueOf( paxCount ), false );
        }

        // paxPriceTypeList starts as an empty list, so this block runs unless a caller has set it
        // to null.
        if ( paxPriceTypeList != null ) {
            pWS.addChildArray( pRoot, "ns9:PaxPriceTypeList", paxPriceTypeList );
        }

    }

    /**
     * Reads every field that fillXML writes, looking each up by its element name without the ns9
     * prefix, so the order of these reads does not depend on the order of the children.
     */
    protected void load( Element root ) throws Exception {
        NodeList els;
        Element el;

        bypassCache = WSHelper.getBoolean( root, "BypassCache", false );
        includeTaxesAndFees = WSHelper.getBoolean( root, "IncludeTaxesAndFees", false );
        groupBydate = WSHelper.getBoolean( root, "GroupBydate", false );
        parameterSetID = WSHelper.getInteger( root, "ParameterSetID", false );
        currencyCode = WSHelper.getString( root, "CurrencyCode", false );
        sourceOrganizationCode = WSHelper.getString( root, "SourceOrganizationCode", false );
        paxResidentCountry = WSHelper.getString( root, "PaxResidentCountry", false );
        promotionCode = WSHelper.getString( root, "PromotionCode", false );
        // The list is created only when its element is present. An absent
        // LowFareAvailabilityRequestList keeps the field null, so fillXML skips it, while a
        // present but childless one gives an empty list. A second load call appends to the
        // existing list.
        if ( (els = WSHelper.getElementChildren( root, "LowFareAvailabilityRequestList" )) != null ) {
            if ( lowFareAvailabilityRequestList == null ) {
                lowFareAvailabilityRequestList = new ArrayList<>();
            }
            for ( int i = 0; i < els.getLength(); i++ ) {
                el = (Element) els.item( i );
                lowFareAvailabilityRequestList.add( LowFareAvailabilityRequest.loadFrom( el ) );
            }
        }

        if ( (els = WSHelper.getElementChildren( root, "BookingClassList" )) != null ) {
            if ( bookingClassList == null ) {
                bookingClassList = new ArrayList<>();
            }
            for ( int i = 0; i < els.getLength(); i++ ) {
                el = (Element) els.item( i );
                // Each item is read from its own element el, with null passed in place of a child
                // name.
                bookingClassList.add( WSHelper.getString( el, null, false ) );
            }
        }

        if ( (els = WSHelper.getElementChildren( root, "ProductClassList" )) != null ) {
            if ( productClassList == null ) {
                productClassList = new ArrayList<>();
            }
            for ( int i = 0; i < els.getLength(); i++ ) {
                el = (Element) els.item( i );
                productClassList.add( WSHelper.getString( el, null, false ) );
            }
        }

        if ( (els = WSHelper.getElementChildren( root, "FareTypeList" )) != null ) {
            if ( fareTypeList == null ) {
                fareTypeList = new ArrayList<>();
            }
            for ( int i = 0; i < els.getLength(); i++ ) {
                el = (Element) els.item( i );
                fareTypeList.add( WSHelper.getString( el, null, false ) );
            }
        }

        // If the text matches no LoyaltyFilter constant, valueOf throws IllegalArgumentException
        // and load stops there. A null text leaves the filter null.
        String loyaltyText = WSHelper.getString( root, "LoyaltyFilter", false );
        loyaltyFilter = loyaltyText != null ? NavitaireEnums.LoyaltyFilter.valueOf( loyaltyText ) : null;

        // The same rule holds for FlightFilter: unknown text throws, and null text gives a null
        // filter.
        String flightText = WSHelper.getString( root, "FlightFilter", false );
        flightFilter = flightText != null ? NavitaireEnums.LowFareFlightFilter.valueOf( flightText ) : null;

        getAllDetails = WSHelper.getBoolean( root, "GetAllDetails", false );
        paxCount = WSHelper.getInteger( root, "PaxCount", false );

        // Unlike the other lists, paxPriceTypeList is created with the object, so entries are
        // appended directly. An absent element leaves it empty rather than null.
        if ( (els = WSHelper.getElementChildren( root, "PaxPriceTypeList" )) != null ) {
            for ( int i = 0; i < els.getLength(); i++ ) {
                el = (Element) els.item( i );
                paxPriceTypeList.add( PaxPriceType.loadFrom( el ) );
            }
        }

    }

    @Override
    public Element toXMLElement( WSHelper pWS, Element pRoot ) {
        // pRoot is not used; the fields are written into the newly created element, which is
        // returned.
        Element el = pWS.createElement( "ns9:LowFareTripAvailabilityRequest" );
        fillXML( pWS, el );

        return el;
    }

}
