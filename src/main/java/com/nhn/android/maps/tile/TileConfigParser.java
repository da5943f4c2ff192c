/*
 * Parses a tile-server XML response into a TileConfig, joining the url texts of each category
 * under newTileURL into one comma-separated string. A document without newTileURL is read as an
 * error response instead. parse must run before getResult, which returns null until then.
 */
package com.nhn.android.maps.tile;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import unnamed.ErrorXmlParser;

public final class TileConfigParser extends XmlResponseParser {
	private StringBuilder buffer;
	private TileConfig config;
	
	public TileConfigParser() {
		config = null;
		buffer = null;
	}
	
	private String extractUrls(Element element) {
		StringBuilder urlBuilder = buffer;
		// One buffer is shared by every category in a parse, so it is emptied on each call; it is
		// null until parse creates it.
		urlBuilder.setLength(0);
		String urls;
		// A missing category element yields an empty string, not null.
		if (element != null) {
			// getElementsByTagName matches url elements at any depth below the category element.
			NodeList nodeList = element.getElementsByTagName("url");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element urlElement = (Element) nodeList.item(i);
				urls = getText(urlElement);
				if (urls != null) {
					// The comma depends on the index, not on whether text was appended before.
					// Example: url texts null, "a", "b" give ",a,b".
					if (i > 0) {
						buffer.append(",");
					}
					buffer.append(urls);
				}
			}
		}
		return buffer.toString();
	}
	
	@Override
	public final Object getResult() {
		return config;
	}

	/** Tile URL 갱신 */
	@Override
	public final void parse(Document document) {
		buffer = new StringBuilder();
		config = new TileConfig();

		Element documentElement = document.getDocumentElement();
		Element tileUrlElement = findChild(documentElement, "newTileURL");
		if (tileUrlElement != null) {
			Element urlElement = findChild(tileUrlElement, "vectorURL");
			config.urls.vectorUrl = extractUrls(urlElement);
			urlElement = findChild(tileUrlElement, "overlayURL");
			config.urls.overlayUrl = extractUrls(urlElement);
			urlElement = findChild(tileUrlElement, "satelliteURL");
			config.urls.satelliteUrl = extractUrls(urlElement);
			urlElement = findChild(tileUrlElement, "trafficURL");
			config.urls.trafficUrl = extractUrls(urlElement);
			urlElement = findChild(tileUrlElement, "bicycleURL");
			config.urls.bicycleUrl = extractUrls(urlElement);
			urlElement = findChild(tileUrlElement, "panoramaURL");
			config.urls.panoramaUrl = extractUrls(urlElement);
			// oneTileUrl is read only when extended types are on, from onetileURL with the legacy
			// flag set and from mergedURL otherwise. With extended types off it stays null.
			if (TileConfig2.useExtendedTypes) {
				if (TileConfig2.useLegacyUrls) {
					urlElement = findChild(tileUrlElement, "onetileURL");
					config.urls.oneTileUrl = extractUrls(urlElement);
				} else {
					urlElement = findChild(tileUrlElement, "mergedURL");
					config.urls.oneTileUrl = extractUrls(urlElement);
				}
			}
		} else {
			config.error = ErrorXmlParser.parseError(documentElement);
		}
	}
	
}
