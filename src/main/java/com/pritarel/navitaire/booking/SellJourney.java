/*
 * Models one journey of a sell request as a list of segments plus a NotForGeneralUse flag, layered
 * on the fields StateMessage handles. Both load and fillXML call the StateMessage version first,
 * so the inherited values are read and written before this class's own children. Segments are
 * converted one by one by SellSegment.loadFrom when reading, and by WSHelper.addChildArray under
 * ns9:Segments when writing.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SellJourney extends StateMessage {
    private Boolean _NotForGeneralUse;
    private List<SellSegment> _Segments;

    /**
     * Starting with an empty list lets load append parsed segments directly, and lets callers add
     * segments without creating the list first.
     */
    public SellJourney() {
        this._Segments = new ArrayList<SellSegment>();
    }

    public static SellJourney loadFrom(Element source) throws Exception {
        if (source == null)
            return null;

        SellJourney target = new SellJourney();
        target.load(source);
        return target;
    }

    @Override
    public void fillXML(WSHelper w, Element el) {
        super.fillXML(w, el);
        // An unset NotForGeneralUse is written as false.
        w.addChild(el, "ns9:NotForGeneralUse", Boolean.TRUE.equals(this._NotForGeneralUse) ? "true" : "false", false);
        // A list set to null through setSegments leaves out the Segments element entirely, while
        // an empty list is still handed to addChildArray.
        if (_Segments != null) {
            w.addChildArray(el, "ns9:Segments", _Segments);
        }
    }

    public Boolean getNotForGeneralUse() {
        return this._NotForGeneralUse;
    }

    public List<SellSegment> getSegments() {
        return this._Segments;
    }

    @Override
    protected void load(Element source) throws Exception {
        super.load(source);
        this.setNotForGeneralUse(WSHelper.getBoolean(source, "NotForGeneralUse", false));

        // Each element child of Segments becomes one SellSegment, in document order. The cast to
        // Element relies on getElementChildren returning only elements, and segments are appended
        // to whatever the list already holds.
        NodeList items = WSHelper.getElementChildren(source, "Segments");
        if (items != null) {
            for (int i = 0; i < items.getLength(); i++) {
                Element child = (Element) items.item(i);
                this._Segments.add(SellSegment.loadFrom(child));
            }
        }
    }

    public void setNotForGeneralUse(Boolean val) {
        _NotForGeneralUse = val;
    }

    public void setSegments(List<SellSegment> val) {
        _Segments = val;
    }

    @Override
    public Element toXMLElement(WSHelper w, Element source) {
        Element el = w.createElement("ns9:SellJourney");
        this.fillXML(w, el);
        return el;
    }
}
