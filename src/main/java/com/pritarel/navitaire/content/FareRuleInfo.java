/*
 * Holds one fare rule's name, data text and content data type. loadFrom and load read them from a
 * response element, and toXMLElement with fillXML writes them back as con1-prefixed children
 * inside a con1:FareRuleInfo element.
 */
package com.pritarel.navitaire.content;

import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import org.w3c.dom.Element;

public class FareRuleInfo extends WSObject {
    private String name;
    private String data;

    private NavitaireEnums.ContentDataType dataType;
    public static FareRuleInfo loadFrom(Element el) throws Exception {
        // Only a null element is rejected here; unlike the other loaders, no nil check is made.
        if (el == null)
            return null;

        FareRuleInfo obj = new FareRuleInfo();
        obj.load(el);
        return obj;
    }
    public void fillXML(WSHelper xml, Element node) {
        xml.addChild(node, "con1:Name", String.valueOf(name), false);
        xml.addChild(node, "con1:Data", String.valueOf(data), false);
        // dataType must be set before serializing, since name() is called on it directly.
        xml.addChild(node, "con1:DataType", dataType.name(), false);
    }

    public String getData() {
        return data;
    }

    public NavitaireEnums.ContentDataType getDataType() {
        return dataType;
    }

    public String getName() {
        return name;
    }

    protected void load(Element node) throws Exception {
        name = WSHelper.getString(node, "Name", false);
        data = WSHelper.getString(node, "Data", false);
        // valueOf needs the DataType text to match a ContentDataType constant name exactly; any
        // other text makes load throw.
        dataType = NavitaireEnums.ContentDataType.valueOf(WSHelper.getString(node, "DataType", false));
    }

    public void setData(String value) {
        data = value;
    }

    public void setDataType(NavitaireEnums.ContentDataType value) {
        dataType = value;
    }

    public void setName(String value) {
        name = value;
    }

    public Element toXMLElement(WSHelper xml, Element parent) {
        Element el = xml.createElement("con1:FareRuleInfo");
        fillXML(xml, el);
        return el;
    }
}
