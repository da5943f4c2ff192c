/*
 * Builds an ErrorResult from an XML response element, accepting either of two error layouts and
 * falling back to a default code and message.
 */
package unnamed;

import com.nhn.android.maps.tile.ResponseParser;
import com.nhn.android.maps.tile.XmlResponseParser;
import com.nhn.android.maps.geocode.ErrorResult;

import org.w3c.dom.Element;

public final class ErrorXmlParser {

    public static ErrorResult parseError(Element root) {
        // Default result, kept as is when neither layout is present.
        ErrorResult errors = new ErrorResult(0x465, "Failed to parse XML data");
        Element errorsNode = XmlResponseParser.findChild(root, "error_code");
        // First layout: "error_code" and "message" are both direct children of root.
        if (errorsNode != null) {
            // parseSafeInt turns the element text into the code.
            errors.code = ResponseParser.parseSafeInt(XmlResponseParser.getText(errorsNode));

            Element messageNode = XmlResponseParser.findChild(root, "message");
            if (messageNode != null) {
                errors.message = XmlResponseParser.getText(messageNode);
            }
        } else {
            // Second layout: an "error" child holding a "code" element.
            Element errorNode = XmlResponseParser.findChild(root, "error");
            if (errorNode != null) {
                Element codeNode = XmlResponseParser.findChild(errorNode, "code");
                if (codeNode != null) {
                    errors.code = ResponseParser.parseSafeInt(XmlResponseParser.getText(codeNode));
                }

                // The message for this layout is looked up under root, not under the "error"
                // element.
                Element msgNode = XmlResponseParser.findChild(root, "msg");
                if (msgNode != null) {
                    errors.message = XmlResponseParser.getText(msgNode);
                }
            }
        }
        return errors;
    }
}
