/*
 * Holds one string of order item data and maps it to and from an ns9:OrderItem element with a
 * single OrderItemData child.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class OrderItem extends WSObject {

    public String orderItemData;

    /**
     * A null or nil-flagged element yields null; otherwise the data is read by load.
     */
    public static OrderItem loadFrom( Element parentElement ) throws Exception {
        OrderItem element = null;
        if ( parentElement != null ) {
            boolean isNil = WSHelper.getBooleanNS( parentElement, "nil", true );
            if ( !isNil ) {
                element = new OrderItem();
                element.load( parentElement );
            }


        }

        return element;
    }

    @Override
    public void fillXML( WSHelper pWS, Element pRoot ) {
        // OrderItemData is written every time, with no null check on orderItemData.
        pWS.addChild( pRoot, "ns9:OrderItemData", String.valueOf( orderItemData ), false );
    }

    protected void load( Element root ) throws Exception {
        orderItemData = WSHelper.getString( root, "OrderItemData", false );
    }

    @Override
    public Element toXMLElement( WSHelper pWS, Element pRoot ) {
        Element el = pWS.createElement( "ns9:OrderItem" );
        fillXML( pWS, el );

        return el;
    }
}
