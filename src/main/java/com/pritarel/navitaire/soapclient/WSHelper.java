/*
 * Builds request elements inside one held DOM document and reads typed values from reply elements.
 * Writers create nodes in that document, and WSObject contracts call back into fillXML or
 * toXMLElement for their own content. Static readers match children and attributes by local name,
 * trim text, treat blank as absent, then convert with valueOf or a new SimpleDateFormat in the
 * JVM's default time zone.
 */
package com.pritarel.navitaire.soapclient;

import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Writes request elements into one document, and reads typed values from reply elements.
 * Element and attribute names are matched by local name; dates use the service's
 * yyyy-MM-dd'T'HH:mm:ss form.
 */
public class WSHelper {

  private static final String DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss";
  private static final String DATE = "yyyy-MM-dd";

  /**
   * Every element the writers create belongs to this document; DOM refuses to append them to a
   * node of another document.
   */
  public final Document document;

  public WSHelper(Document document) {
    this.document = document;
  }

  public Element createElement(String name) {
    return document.createElement(name);
  }

  public void setText(Element element, String text) {
    element.appendChild(document.createTextNode(text));
  }

  /**
   * With asAttribute the value becomes an attribute of the parent and the parent is returned;
   * otherwise a new child with that text is appended and returned.
   */
  public Element addChild(Element parent, String name, String value, boolean asAttribute) {
    if (asAttribute) {
      parent.setAttribute(name, value);
      return parent;
    }
    Element child = createElement(name);
    setText(child, value);
    parent.appendChild(child);
    return child;
  }

  /** A null value (or the "null" that String.valueOf gives for it) writes an empty element. */
  public Element addChildOrEmpty(Element parent, String name, String value, boolean asAttribute) {
    // String.valueOf of a null object gives the text null, so a real null and that text both write
    // an empty value.
    return addChild(parent, name, value == null || "null".equals(value) ? "" : value, asAttribute);
  }

  /** A null value is left out. */
  public void addChildNode(Element parent, String name, String namespace, WSObject value) {
    // Null writes nothing, so optional contract properties vanish from the request; the namespace
    // argument does not reach the element, whose prefix comes only from the name.
    if (value == null) {
      return;
    }
    Element child = createElement(name);
    // The child is filled before it is appended, with the value's own properties as its children.
    value.fillXML(this, child);
    parent.appendChild(child);
  }

  public void addChildArray(Element parent, String name, List<? extends WSObject> items) {
    Element list = createElement(name);
    for (WSObject item : items) {
      // Each item supplies its own element name; an empty list still writes the empty wrapper
      // element, and a null list or item throws NullPointerException.
      list.appendChild(item.toXMLElement(this, list));
    }
    parent.appendChild(list);
  }

  public void addChildArray(Element parent, String name, WSObject[] items) {
    List<WSObject> list = new ArrayList<>();
    for (WSObject item : items) {
      list.add(item);
    }
    addChildArray(parent, name, list);
  }

  public void addChildArray(Element parent, String name, String itemName, List<String> items) {
    Element list = createElement(name);
    for (String item : items) {
      // Each string becomes one itemName child element with that text.
      addChild(list, itemName, item, false);
    }
    parent.appendChild(list);
  }

  public String stringValueOf(Date date) {
    // Null gives empty text; a fresh formatter per call keeps threads from sharing one.
    return date == null ? "" : new SimpleDateFormat(DATE_TIME, Locale.US).format(date);
  }

  /** The object written as its own element, with no XML declaration. */
  public static String getString(WSObject object) throws Exception {
    Document document = XmlDocumentBuilder.newDocument();
    document.appendChild(object.toXMLElement(new WSHelper(document), null));
    return getString(document);
  }

  /** The document as text, with no XML declaration. */
  public static String getString(Node node) throws Exception {
    Transformer transformer = TransformerFactory.newInstance().newTransformer();
    transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
    StringWriter writer = new StringWriter();
    transformer.transform(new DOMSource(node), new StreamResult(writer));
    return writer.toString();
  }

  private static String localName(Node node) {
    // Documents from newDocument are not namespace-aware, so their nodes have no local name and
    // the prefix is cut from the node name: soap:Body gives Body, and Body, with indexOf -1, is
    // kept whole.
    String name = node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
    return name.substring(name.indexOf(':') + 1);
  }

  /** The first child element with this local name, or null. */
  public static Element getElement(Element parent, String name) {
    if (parent == null) {
      return null;
    }
    // Only direct children are searched, and the first match wins.
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n.getNodeType() == Node.ELEMENT_NODE && localName(n).equals(name)) {
        return (Element) n;
      }
    }
    return null;
  }

  public static Element getElementNS(Element parent, String namespace, String name) {
    if (parent == null) {
      return null;
    }
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n.getNodeType() == Node.ELEMENT_NODE && localName(n).equals(name)
          && (n.getNamespaceURI() == null || n.getNamespaceURI().equals(namespace))) {
        return (Element) n;
      }
    }
    return null;
  }

  /** The element children of the named child, or null when that child is absent. */
  public static NodeList getElementChildren(Element parent, String name) {
    Element list = getElement(parent, name);
    if (list == null) {
      return null;
    }
    final List<Node> items = new ArrayList<>();
    // Text and comment nodes between items are skipped; the list is a snapshot and does not follow
    // later DOM changes.
    for (Node n = list.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n.getNodeType() == Node.ELEMENT_NODE) {
        items.add(n);
      }
    }
    return new NodeList() {
      @Override
      public Node item(int index) {
        return index < items.size() ? items.get(index) : null;
      }

      @Override
      public int getLength() {
        return items.size();
      }
    };
  }

  public static NodeList getElementChildrenNS(Element parent, String name) {
    return getElementChildren(parent, name);
  }

  /**
   * The text of the named child element, or of the named attribute when isAttribute; with a null
   * name, the text of the element itself. Null when absent.
   */
  public static String getString(Element element, String name, boolean isAttribute) {
    if (element == null) {
      return null;
    }
    if (name == null) {
      return element.getTextContent();
    }
    if (isAttribute) {
      NamedNodeMap attributes = element.getAttributes();
      for (int i = 0; i < attributes.getLength(); i++) {
        Attr attr = (Attr) attributes.item(i);
        // Local name matching lets xsi:nil and plain nil both answer to nil.
        if (localName(attr).equals(name)) {
          return attr.getValue();
        }
      }
      return null;
    }
    Element child = getElement(element, name);
    return child == null ? null : child.getTextContent();
  }

  public static String getStringNS(Element element, String name, boolean isAttribute) {
    return getString(element, name, isAttribute);
  }

  private static String getValue(Element element, String name, boolean isAttribute) {
    String text = getString(element, name, isAttribute);
    // Padded text like " 42 " yields 42; empty or whitespace-only text counts as absent.
    return text == null || text.trim().isEmpty() ? null : text.trim();
  }

  public static Boolean getBoolean(Element element, String name, boolean isAttribute) {
    String text = getValue(element, name, isAttribute);
    // Only true in any case and 1 read as true; other non-blank text such as yes or 0 is false,
    // and absent is null.
    return text == null ? null : Boolean.valueOf("true".equalsIgnoreCase(text) || "1".equals(text));
  }

  public static Boolean getBooleanNS(Element element, String name, boolean isAttribute) {
    Boolean value = getBoolean(element, name, isAttribute);
    // Collapses absent into false, which is how loadFrom treats an element with no nil attribute.
    return value != null && value;
  }

  public static Integer getInteger(Element element, String name, boolean isAttribute) {
    String text = getValue(element, name, isAttribute);
    // Non-numeric or out-of-range text, such as 1.5 or 3000000000, throws NumberFormatException.
    return text == null ? null : Integer.valueOf(text);
  }

  public static Integer getIntegerNS(Element element, String name, boolean isAttribute) {
    return getInteger(element, name, isAttribute);
  }

  public static Short getShort(Element element, String name, boolean isAttribute) {
    String text = getValue(element, name, isAttribute);
    // Only -32768 to 32767 parse; larger values throw NumberFormatException.
    return text == null ? null : Short.valueOf(text);
  }

  public static Long getLong(Element element, String name, boolean isAttribute) {
    String text = getValue(element, name, isAttribute);
    return text == null ? null : Long.valueOf(text);
  }

  public static Long getLongNS(Element element, String name, boolean isAttribute) {
    return getLong(element, name, isAttribute);
  }

  public static Float getFloat(Element element, String name, boolean isAttribute) {
    String text = getValue(element, name, isAttribute);
    return text == null ? null : Float.valueOf(text);
  }

  public static Float getFloatNS(Element element, String name, boolean isAttribute) {
    return getFloat(element, name, isAttribute);
  }

  public static BigDecimal getBigDecimal(Element element, String name, boolean isAttribute) {
    String text = getValue(element, name, isAttribute);
    // Keeps the text's exact decimal digits and scale, so 10.50 stays at scale 2.
    return text == null ? null : new BigDecimal(text);
  }

  public static BigDecimal getBigDecimalNS(Element element, String name, boolean isAttribute) {
    return getBigDecimal(element, name, isAttribute);
  }

  /** Reads yyyy-MM-ddTHH:mm:ss (fractions and zone after it are ignored) or yyyy-MM-dd. */
  public static Date getDate(Element element, String name, boolean isAttribute) throws ParseException {
    String text = getValue(element, name, isAttribute);
    if (text == null) {
      return null;
    }
    // Text of 19 or more characters keeps its first 19, dropping fractions and any zone offset;
    // shorter text is parsed as a date at midnight, default zone.
    if (text.length() >= 19) {
      return new SimpleDateFormat(DATE_TIME, Locale.US).parse(text.substring(0, 19));
    }
    return new SimpleDateFormat(DATE, Locale.US).parse(text);
  }

  public static Date getDateNS(Element element, String name, boolean isAttribute) throws ParseException {
    return getDate(element, name, isAttribute);
  }
}
