/*
 * Turns an XML string into a key-value lookup. The static parse factory rejects empty input,
 * builds an instance and fills its map through parseXml, returning null when parsing throws.
 * Callers then read entries with getValue, which falls back to a caller-supplied default for
 * absent keys.
 */
package app.config.remote;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Parses a flat XML document into a map from the names of the root's child elements to their
 * text values.
 */
public class AdActionParams {
  /**
   * Filled only by parseXml; a later child with the same element name overwrites an earlier one,
   * so for two <a> children only the last text survives.
   */
  public final HashMap<String, String> values;
  /**
   * Uses containsKey rather than testing get for null, so a key stored with a null value returns
   * null, not the default.
   */
  public String getValue(String key, String defaultValue) {
    if (values.containsKey(key)) {
      return values.get(key);
    }
    return defaultValue;
  }
  public AdActionParams() {
    this.values = new HashMap<>();
  }
  /**
   * Only direct element children of the root are read, and only the value of each one's first
   * child node, so <r><a>x<b/>y</a></r> yields a=x; empty elements add nothing. Returns false on
   * parser, SAX or I/O errors, and entries added before the failure stay in the map.
   */
  public final boolean parseXml(final String xml) {
    final DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
    // Refuse DOCTYPE declarations so external entities are never resolved.
    try {
      // Catching the exception lets parsing go on with factories that lack this feature, just
      // without the restriction.
      builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    } catch (ParserConfigurationException ignored) {
    }
    try {
      DocumentBuilder documentBuilder = builderFactory.newDocumentBuilder();
      // getBytes encodes with the platform default charset before the parser decodes the bytes.
      Document document =
          documentBuilder.parse(new ByteArrayInputStream(xml.getBytes()));

      final Element documentElement = document.getDocumentElement();
      if (documentElement != null) {
        NodeList childNodes = documentElement.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
          final Node item = childNodes.item(i);
          if (item != null && item.getNodeType() == Node.ELEMENT_NODE) {
            final Element childElement = (Element) item;
            if (childElement.getFirstChild() != null) {
              values.put(childElement.getNodeName(),
                  childElement.getFirstChild().getNodeValue());
            }
          }
        }
      }
    } catch (ParserConfigurationException | SAXException | IOException e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }
  /**
   * Returns null for null or empty text and for text parseXml rejects, so a non-null result came
   * from a parse that threw nothing.
   */
  public static AdActionParams parse(final String result) {
    if (TextUtils.isEmpty(result)) {
      return null;
    }

    AdActionParams params = new AdActionParams();

    if (params.parseXml(result)) {

    } else {
      return null;
    }

    return params;
    }
}
