/*
 * Converts a manifest passenger's travel document (issue country, expiry, document number and
 * suffix, date of birth, gender, nested Name, nationality, birth country, infant flag) between a
 * DOM element and public fields. The static factories return null for a missing or nil element and
 * otherwise delegate to load or loadNS. Those two differ only in using WSHelper's namespace-aware
 * getters and in finding Name under the Common data-contract namespace. toXMLElement wraps
 * fillXML's output in an ns8 ManifestPassengerDoc element.
 */
package com.pritarel.navitaire.operation.datacontracts;

import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.common.Name;
import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;

import java.util.Date;

import org.w3c.dom.Element;

public class ManifestPassengerDoc extends WSObject {

    public String issueCountry;
    public Date expirationDate;
    public String docSuffix;
    public String docNumber;
    public Date dob;
    /**
     * Written through name() and parsed back through valueOf, so the XML text must match a
     * constant of NavitaireEnums.Gender exactly.
     */
    public NavitaireEnums.Gender gender;
    public Name name;
    public String nationality;
    public String birthCountry;
    public Boolean infant;

    /**
     * Returns null when the element is absent or its nil flag is true; otherwise a new instance is
     * filled by load.
     */
    public static ManifestPassengerDoc loadFrom(Element parent) throws Exception {
        if (parent == null || WSHelper.getBooleanNS(parent, "nil", true)) {
            return null;
        }

        ManifestPassengerDoc item = new ManifestPassengerDoc();
        item.load(parent);
        return item;
    }

    public static ManifestPassengerDoc loadFromNS(Element parent) throws Exception {
        if (parent == null || WSHelper.getBooleanNS(parent, "nil", true)) {
            return null;
        }

        ManifestPassengerDoc item = new ManifestPassengerDoc();
        item.loadNS(parent);
        return item;
    }

    /**
     * String fields are written unguarded, so a null one becomes the text null through
     * String.valueOf. Dates are formatted by h.stringValueOf. Gender, Name and Infant are the only
     * fields left out entirely when null, and Name is written as a nested node by addChildNode.
     */
    public void fillXML(WSHelper h, Element item) {
        h.addChild(item, "ns8:IssueCountry", String.valueOf(this.issueCountry), false);
        h.addChild(item, "ns8:ExpirationDate", h.stringValueOf(this.expirationDate), false);
        h.addChild(item, "ns8:DocSuffix", String.valueOf(this.docSuffix), false);
        h.addChild(item, "ns8:DocNumber", String.valueOf(this.docNumber), false);
        h.addChild(item, "ns8:Dob", h.stringValueOf(this.dob), false);
        if (gender != null) {
            h.addChild(item, "ns8:Gender", this.gender.name(), false);
        }

        if (name != null) {
            h.addChildNode(item, "ns8:Name", null, this.name);
        }

        h.addChild(item, "ns8:Nationality", String.valueOf(this.nationality), false);
        h.addChild(item, "ns8:BirthCountry", String.valueOf(this.birthCountry), false);
        if (infant != null) {
            // Written as the lowercase text true or false, the form WSHelper.getBoolean is asked
            // to read back.
            h.addChild(item, "ns8:Infant", this.infant ? "true" : "false", false);
        }
    }

    protected void load(final Element item) throws Exception {
        issueCountry = WSHelper.getString(item, "IssueCountry", false);
        expirationDate = WSHelper.getDate(item, "ExpirationDate", false);
        docSuffix = WSHelper.getString(item, "DocSuffix", false);
        docNumber = WSHelper.getString(item, "DocNumber", false);
        dob = WSHelper.getDate(item, "Dob", false);
        String genderText = WSHelper.getString(item, "Gender", false);
        // A missing Gender child leaves gender null. Text that is not the exact name of a
        // constant, even differing only in case, makes valueOf throw IllegalArgumentException,
        // which escapes through load.
        gender = genderText == null ? null : NavitaireEnums.Gender.valueOf(genderText);
        name = Name.loadFrom(WSHelper.getElement(item, "Name"));
        nationality = WSHelper.getString(item, "Nationality", false);
        birthCountry = WSHelper.getString(item, "BirthCountry", false);
        infant = WSHelper.getBoolean(item, "Infant", false);
    }

    protected void loadNS(final Element item) throws Exception {
        issueCountry = WSHelper.getStringNS(item, "IssueCountry", false);
        expirationDate = WSHelper.getDateNS(item, "ExpirationDate", false);
        docSuffix = WSHelper.getStringNS(item, "DocSuffix", false);
        docNumber = WSHelper.getStringNS(item, "DocNumber", false);
        dob = WSHelper.getDateNS(item, "Dob", false);
        String genderText = WSHelper.getStringNS(item, "Gender", false);
        gender = genderText == null ? null : NavitaireEnums.Gender.valueOf(genderText);
        // Name is looked up in the Common data-contract namespace rather than by local name alone,
        // and parsed with Name's namespace-aware factory.
        name = Name.loadFromNS(WSHelper.getElementNS(item, "http://schemas.navitaire.com/WebServices/DataContracts/Common", "Name"));
        nationality = WSHelper.getStringNS(item, "Nationality", false);
        birthCountry = WSHelper.getStringNS(item, "BirthCountry", false);
        infant = WSHelper.getBooleanNS(item, "Infant", false);
    }

    /**
     * The parent argument is not used; the element comes back unattached for the caller to append.
     */
    public Element toXMLElement(WSHelper h, Element parent) {
        Element item = h.createElement("ns8:ManifestPassengerDoc");
        fillXML(h, item);
        return item;
    }

}
