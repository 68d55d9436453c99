package com.pritarel.navitaire.soapclient;

import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

/**
 * Builds DOM documents: empty ones for requests, namespace-aware parsed ones for replies and files.
 */
public class XmlDocumentBuilder {

  private static DocumentBuilder newBuilder(boolean namespaceAware) throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(namespaceAware);
    try {
      factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    } catch (ParserConfigurationException e) {
      // Android's parser knows none of these features, and reads no external entity or DTD.
    }
    return factory.newDocumentBuilder();
  }

  public static Document newDocument() throws Exception {
    return newBuilder(false).newDocument();
  }

  public static Document parseDocument(InputStream in) throws Exception {
    try {
      return newBuilder(true).parse(in);
    } finally {
      in.close();
    }
  }
}
