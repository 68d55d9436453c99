/*
 * Holds the five string values of an other-service-information entry behind getters and setters.
 * load fills them through the setters from same-named child elements, and fillXML writes them back
 * under the ns8 prefix, so the names match on both sides apart from the prefix.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class OtherServiceInformation
    extends WSObject
{

    private String _Text;
    private String _OSIType;
    private String _OsiSeverity;
    private String _OSITypeCode;
    private String _SubType;


    /**
     * There is no nil check, so any non-null element yields an instance.
     */
    public static OtherServiceInformation loadFrom( Element parentElement )
        throws Exception
    {
        OtherServiceInformation element = null;
        if ( parentElement != null ) {
            element = new com.pritarel.navitaire.booking.OtherServiceInformation();
            element.load( parentElement );
        }
        return element;
    }

    /**
     * All five children are written on every call in a fixed order, Text first and SubType last,
     * whether or not the fields are set.
     */
    @Override
    public void fillXML( WSHelper pWS, Element pRoot ) {
        pWS.addChild( pRoot, "ns8:Text", String.valueOf( this._Text ), false );
        pWS.addChild( pRoot, "ns8:OSIType", String.valueOf( this._OSIType ), false);
        pWS.addChild( pRoot, "ns8:OsiSeverity", String.valueOf( this._OsiSeverity ), false);
        pWS.addChild( pRoot, "ns8:OSITypeCode", String.valueOf( this._OSITypeCode ), false);
        pWS.addChild( pRoot, "ns8:SubType", String.valueOf( this._SubType ), false );
    }

    public String getOSIType() {
        return this._OSIType;
    }

    public String getOSITypeCode() {
        return this._OSITypeCode;
    }

    public String getOsiSeverity() {
        return this._OsiSeverity;
    }

    public String getSubType() {
        return this._SubType;
    }

    public String getText() {
        return this._Text;
    }

    /**
     * Values go through the setters rather than straight into the fields, so a subclass overriding
     * a setter also sees loaded data.
     */
    protected void load(Element root) throws Exception {
        setText( WSHelper.getString( root, "Text", false ) );
        setOSIType( WSHelper.getString( root, "OSIType", false ) );
        setOsiSeverity( WSHelper.getString( root,"OsiSeverity", false ) );
        setOSITypeCode( WSHelper.getString(root, "OSITypeCode", false ) );
        setSubType( WSHelper.getString( root, "SubType", false ) );
    }

    public void setOSIType( String value ) {
        this._OSIType = value;
    }

    public void setOSITypeCode( String value ) {
        this._OSITypeCode = value;
    }

    public void setOsiSeverity( String value ) {
        this._OsiSeverity = value;
    }

    public void setSubType( String value ) {
        this._SubType = value;
    }

    public void setText( String value ) {
        this._Text = value;
    }

    @Override
    public Element toXMLElement( WSHelper pWS, Element pRoot ) {
        // Uses the ns8 prefix like its children, unlike the ns9 types in this package.
        Element el = pWS.createElement( "ns8:OtherServiceInformation" );
        fillXML( pWS, el );

        return el;
    }

}
