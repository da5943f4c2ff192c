/*
 * Subclasses turn a parsed DOM document into a result: parse runs first, then getResult returns
 * what it built. Both static helpers pass null through, so getText(findChild(findChild(root, a),
 * b)) gives null whenever a level is missing.
 */
package com.nhn.android.maps.tile;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Base of the parsers that turn a map server XML response into a result object.
 */
public abstract class XmlResponseParser {
	public abstract void parse(Document document);

	public abstract Object getResult();

	/**
	 * First direct child element of parent with the given tag, or null; a null parent gives null.
	 */
	public static Element findChild(Element parent, String name) {
		if (parent == null) {
			return null;
		}
		// Text, comment and other non-element children are skipped, and a null name throws here.
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(node.getNodeName())) {
				return (Element) node;
			}
		}
		return null;
	}

	/**
	 * Trimmed text content of the element, or null for a null element.
	 */
	public static String getText(Element element) {
		return element == null ? null : element.getTextContent().trim();
	}
}
