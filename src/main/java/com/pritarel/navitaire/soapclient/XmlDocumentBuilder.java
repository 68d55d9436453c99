package com.pritarel.navitaire.soapclient;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Builds DOM documents: empty ones for requests, namespace-aware parsed ones for replies and files.
 */
public class XmlDocumentBuilder {

  private static DocumentBuilder newBuilder(boolean namespaceAware) throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(namespaceAware);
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
