/*
 * Reads a single check-in error message from a DOM element. The type is read-only, with no
 * serialization method, and a null element yields null rather than an empty error.
 */
package com.pritarel.navitaire.operation.datacontracts;

import com.pritarel.navitaire.soapclient.WSHelper;

import org.w3c.dom.Element;

public class CheckInError
{

    public String errorMessage;

    public static CheckInError loadFrom(Element value)
        throws Exception
    {
        if (value == null)
            return null;
        CheckInError obj = new CheckInError();
        obj.load(value);
        return obj;
    }

    protected void load(Element node) 
        throws Exception
    {
        errorMessage = WSHelper.getString(node, "ErrorMessage", false);
    }

}
