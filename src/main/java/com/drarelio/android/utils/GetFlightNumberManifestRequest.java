/*
 * Builds the body of a flight number manifest request for one flight leg. The constructor copies
 * the leg identity from a booking Segment into an inner LegKey. toXMLElement then creates an
 * n13:flightNumberManifestReqData element, and its fillXML writes fixed paging and filter values
 * and nests the LegKey as an n13:Legkey child.
 */
package com.drarelio.android.utils;

import com.drarelio.android.helper.DateTimeHelper;
import com.pritarel.navitaire.booking.Segment;
import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class GetFlightNumberManifestRequest extends WSObject {

    private LegKey legkey;

    /**
     * The segment must be non-null. When FlightDesignator_2 is null, no segment values are copied
     * and the LegKey keeps its default field values.
     */
    public GetFlightNumberManifestRequest(Segment segment) {
        super();

        legkey = new LegKey();

        if (segment.FlightDesignator_2 != null) {
            legkey._CarrierCode = segment.FlightDesignator_2.getCarrierCode();
            legkey._FlightNumber = segment.FlightDesignator_2.getFlightNumber();
            legkey._OpSuffix = segment.FlightDesignator_2.getOpSuffix();
            legkey._DepartureStation = segment.DepartureStation;
            // The departure date is the segment's STD converted by DateTimeHelper.dateToNavitaire,
            // while the other fields are copied as they are.
            legkey._DepartureDate = DateTimeHelper
                    .dateToNavitaire(segment.STD);

        }

    }

    public void fillXML(WSHelper helper, Element element) {

        // Paging and filter values are constants: ActiveOnly and GetTotalCount are false, PageSize
        // and LastID are zero, and LastCode and CultureCode are empty.
        helper.addChild(element, "n10:ActiveOnly", "false", false);
        helper.addChild(element, "n10:PageSize", "0", false);
        helper.addChild(element, "n10:LastID", "0", false);
        helper.addChild(element, "n10:LastCode", "", false);
        helper.addChild(element, "n10:CultureCode", "", false);
        helper.addChild(element, "n10:GetTotalCount", "false", false);
        helper.addChildNode(element, "n13:Legkey", null, legkey);
        helper.addChild(element, "n13:FromBoardingStationOnly", "false",
                false);
    }

    public Element toXMLElement(WSHelper helper, Element element) {
        element = helper.createElement("n13:flightNumberManifestReqData");
        fillXML(helper, element);
        return element;
    }

    /**
     * Non-static inner class, so each LegKey is tied to its enclosing request; the constructor
     * above sets its public fields directly.
     */
    public class LegKey extends WSObject {

        public String _CarrierCode = "";
        /**
         * Defaults to a single space, while the other fields default to empty strings.
         */
        public String _FlightNumber = " ";
        public String _OpSuffix = "";
        public String _DepartureDate = "";
        public String _DepartureStation = "";

        public void fillXML(WSHelper helper, Element element) {

            helper.addChild(element, "n10:CarrierCode",
                    String.valueOf(_CarrierCode), false);
            helper.addChild(element, "n10:FlightNumber",
                    String.valueOf(_FlightNumber), false);
            helper.addChild(element, "n10:OpSuffix",
                    String.valueOf(_OpSuffix), false);
            helper.addChild(element, "n13:DepartureDate",
                    String.valueOf(_DepartureDate), false);
            helper.addChild(element, "n13:DepartureStation",
                    String.valueOf(_DepartureStation), false);
        }

        public Element toXMLElement(WSHelper helper, Element element) {
            element = helper.createElement("n13:Legkey");
            fillXML(helper, element);
            return element;
        }
    }
}
