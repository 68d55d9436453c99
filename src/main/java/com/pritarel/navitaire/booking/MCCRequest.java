/*
 * Carries an MCC collected amount, currency code and optional in-use flag, read from and written
 * to XML under ns9 element names.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.math.BigDecimal;

import org.w3c.dom.Element;

public class MCCRequest extends WSObject {

    public BigDecimal collectedAmount; //decimal
    public String collectedCurrencyCode;
    public Boolean mccInUse; //nullable

    /**
     * There is no nil check here, so any non-null element produces an instance, even one marked
     * nil.
     */
    public static MCCRequest loadFrom( Element parentElement ) throws Exception {
        MCCRequest element = null;
        if ( parentElement != null ) {
            element = new MCCRequest();
            element.load( parentElement );
        }

        return element;
    }

    @Override
    public void fillXML( com.pritarel.navitaire.soapclient.WSHelper pWS, Element pRoot ) {
        // MCCInUse is written only when set, but CollectedCurrencyCode and CollectedAmount are
        // always written, so both should be set before serializing.
        if ( mccInUse != null ) {
            pWS.addChild( pRoot, "ns9:MCCInUse", mccInUse ? "true" : "false", false );
        }
        pWS.addChild( pRoot, "ns9:CollectedCurrencyCode", String.valueOf( collectedCurrencyCode ), false );
        pWS.addChild( pRoot, "ns9:CollectedAmount", String.valueOf( collectedAmount ), false );
    }

    protected void load( Element root ) throws Exception {
        this.mccInUse = WSHelper.getBoolean( root, "MCCInUse", false );
        this.collectedCurrencyCode = WSHelper.getString( root, "CollectedCurrencyCode", false );
        // BigDecimal keeps the decimal digits of the amount exact.
        this.collectedAmount = WSHelper.getBigDecimal( root, "CollectedAmount", false );
    }

    @Override
    public Element toXMLElement( com.pritarel.navitaire.soapclient.WSHelper pWS, Element pRoot ) {
        Element el = pWS.createElement( "ns9:MCCRequest" );
        fillXML( pWS, el );

        return el;
    }

}
