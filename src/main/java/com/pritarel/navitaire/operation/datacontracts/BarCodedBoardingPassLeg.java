/*
 * Describes a passenger's place on one leg: boarding zone and sequence, seat row and column, and a
 * list of ManifestLegSSR entries. fillXML writes only the fields that are set, converting each
 * with String.valueOf. The SSR list is loaded and written like the other lists, so null means no
 * SSRs element at all.
 */
package com.pritarel.navitaire.operation.datacontracts;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class BarCodedBoardingPassLeg extends WSObject {

  public Short boardingZone;
  public Short boardingSequence;
  public Short seatRow;
  public String seatColumn;
  public List<ManifestLegSSR> sSRs;

  public static BarCodedBoardingPassLeg loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    BarCodedBoardingPassLeg obj = new BarCodedBoardingPassLeg();
    obj.load(element);
    return obj;
  }

  @Override
  protected void load(Element element) throws Exception {
    // The numbers are kept as Short objects, so a value can stay null, and fillXML treats null as
    // absent rather than writing 0.
    boardingZone = WSHelper.getShort(element, "BoardingZone", false);
    boardingSequence = WSHelper.getShort(element, "BoardingSequence", false);
    seatRow = WSHelper.getShort(element, "SeatRow", false);
    seatColumn = WSHelper.getString(element, "SeatColumn", false);
    // A null result leaves sSRs null. Otherwise each child goes through ManifestLegSSR.loadFrom in
    // document order, and the result is added as is.
    NodeList SSRsItems = WSHelper.getElementChildren(element, "SSRs");
    if (SSRsItems != null) {
      sSRs = new ArrayList<>();
      for (int i = 0; i < SSRsItems.getLength(); i++) {
        sSRs.add(ManifestLegSSR.loadFrom((Element) SSRsItems.item(i)));
      }
    }
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (boardingZone != null) {
      helper.addChild(parent, "ns11:BoardingZone", String.valueOf(boardingZone), false);
    }
    if (boardingSequence != null) {
      helper.addChild(parent, "ns11:BoardingSequence", String.valueOf(boardingSequence), false);
    }
    // For example, a seatRow of 12 and a seatColumn of "C" are written as SeatRow "12" and
    // SeatColumn "C". A null row omits the SeatRow child.
    if (seatRow != null) {
      helper.addChild(parent, "ns11:SeatRow", String.valueOf(seatRow), false);
    }
    if (seatColumn != null) {
      helper.addChild(parent, "ns11:SeatColumn", String.valueOf(seatColumn), false);
    }
    if (sSRs != null) {
      // A null list writes nothing, while an empty list is still handed to addChildArray.
      helper.addChildArray(parent, "ns11:SSRs", sSRs);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns11:BarCodedBoardingPassLeg");
    fillXML(helper, element);
    return element;
  }
}
