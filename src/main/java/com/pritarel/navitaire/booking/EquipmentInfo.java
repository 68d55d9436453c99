/*
 * Holds the compartments of one piece of equipment as a list of CompartmentInfo. `load` reads them
 * in document order from the Compartments child, calling `CompartmentInfo.loadFrom` on each item.
 * The list is exposed through a getter only. `fillXML` writes it back as an ns9:Compartments array
 * when present, inside the element that `toXMLElement` creates.
 */
package com.pritarel.navitaire.booking;

import com.pritarel.navitaire.soapclient.WSHelper;
import com.pritarel.navitaire.soapclient.WSObject;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Navitaire data contract, written from its callers: each property is one child element.
 */
public class EquipmentInfo extends WSObject {

  private List<CompartmentInfo> _Compartments;

  public static EquipmentInfo loadFrom(Element element) throws Exception {
    if (element == null || WSHelper.getBooleanNS(element, "nil", true)) {
      return null;
    }
    EquipmentInfo obj = new EquipmentInfo();
    obj.load(element);
    return obj;
  }

  public List<CompartmentInfo> getCompartments() {
    return _Compartments;
  }

  @Override
  protected void load(Element element) throws Exception {
    // A null result leaves `_Compartments` null, which differs from an empty list: only a non-null
    // list, even an empty one, is passed to `addChildArray`.
    NodeList CompartmentsItems = WSHelper.getElementChildren(element, "Compartments");
    if (CompartmentsItems != null) {
      _Compartments = new ArrayList<>();
      for (int i = 0; i < CompartmentsItems.getLength(); i++) {
        // `CompartmentInfo.loadFrom` returns null for a nil child, so the list can hold null
        // entries and readers of `getCompartments` must allow for them.
        _Compartments.add(CompartmentInfo.loadFrom((Element) CompartmentsItems.item(i)));
      }
    }
  }

  @Override
  public void fillXML(WSHelper helper, Element parent) {
    if (_Compartments != null) {
      helper.addChildArray(parent, "ns9:Compartments", _Compartments);
    }
  }

  @Override
  public Element toXMLElement(WSHelper helper, Element parent) {
    Element element = helper.createElement("ns9:EquipmentInfo");
    fillXML(helper, element);
    return element;
  }
}
