/*
 * Holds a list of LowFareAvailabilityResponse objects, one per child of
 * LowFareAvailabilityResponseList, and converts it between DOM and this object. loadFrom and load
 * read the children; fillXML and toXMLElement write them back as an ns9 array.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LowFareTripAvailabilityResponse extends WSObject {

    public List<LowFareAvailabilityResponse> lowFareAvailabilityResponseList = new ArrayList<>();


    /**
     * A null or nil-flagged element gives null; any other builds an instance filled by load.
     */
    public static LowFareTripAvailabilityResponse loadFrom( Element parentElement ) throws Exception {
        LowFareTripAvailabilityResponse element = null;
        if ( parentElement != null ) {
            boolean isNil = WSHelper.getBooleanNS( parentElement, "nil", true );
            if ( !isNil ) {
                element = new LowFareTripAvailabilityResponse();
                element.load( parentElement );
            }
        }

        return element;
    }

    @Override
    public void fillXML( WSHelper pWS, Element pRoot ) {

        if ( lowFareAvailabilityResponseList != null ) {
            pWS.addChildArray( pRoot, "ns9:LowFareAvailabilityResponseList", lowFareAvailabilityResponseList );
        }
    }

    protected void load( Element root ) throws Exception {
        NodeList els;
        // Each child is parsed by LowFareAvailabilityResponse.loadFrom, so a child flagged nil
        // adds a null entry. Repeated load calls append to the same list.
        if ( (els = WSHelper.getElementChildren( root, "LowFareAvailabilityResponseList" )) != null ) {
            for ( int i = 0; i < els.getLength(); i++ ) {
                Element el = (Element) els.item( i );
                this.lowFareAvailabilityResponseList.add( LowFareAvailabilityResponse.loadFrom( el ) );
            }
        }

    }

    @Override
    public Element toXMLElement( WSHelper pWS, Element pRoot ) {
        // pRoot is unused; the list is written into the new element.
        Element el = pWS.createElement( "ns9:LowFareTripAvailabilityResponse" );
        fillXML( pWS, el );

        return el;
    }
}
