/*
 * Turns an XML address response into a GeoAddress: parse builds a new result from the root's item
 * element, and getResult returns it afterwards, so parse must run first.
 */
package com.nhn.android.maps.tile;

import com.nhn.android.maps.geocode.GeoAddress;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.ErrorXmlParser;

public final class AddressXmlParser extends XmlResponseParser
{
	private GeoAddress result;

	@Override
	public final Object getResult()
	{
		return this.result;
	}

	@Override
	public final void parse(Document doc)
	{
		// A new object per call, so a response with no item element still yields a GeoAddress that
		// carries only the parsed error.
		this.result = new GeoAddress();

		final Element root = doc.getDocumentElement();
		final Element e = findChild(root, "item");
		if (e != null)
		{
			Element child = findChild(e, "do");
			this.result.name = getText(child);

			child = findChild(e, "si");
			this.result.region = getText(child);

			child = findChild(e, "dong");
			this.result.detail = getText(child);

			child = findChild(e, "longitude");
			this.result.longitude = ResponseParser.parseSafeDouble(getText(child));

			child = findChild(e, "latitude");
			this.result.latitude = ResponseParser.parseSafeDouble(getText(child));
		}
		else
		{
			this.result.error = ErrorXmlParser.parseError(root);
		}
	}
}
