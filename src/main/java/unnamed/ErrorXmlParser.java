package unnamed;

import com.nhn.android.maps.tile.leo;
import com.nhn.android.maps.tile.vsknuwhzeg;
import com.nhn.android.maps.geocode.gga;

import org.w3c.dom.Element;

public final class ErrorXmlParser {

    /**
     * Never returns null: fields not found keep the defaults 0x465 and the parse-failure text.
     */
    public static gga parseError(Element root) {
        gga errors = new gga(0x465, "Failed to parse XML data");
        Element errorsNode = vsknuwhzeg.a(root, "error_code");
        if (errorsNode != null) {
            errors.a = leo.gga(vsknuwhzeg.a(errorsNode));

            Element messageNode = vsknuwhzeg.a(root, "message");
            if (messageNode != null) {
                errors.b = vsknuwhzeg.a(messageNode);
            }
        } else {
            // Fallback layout: the code is read inside error, but msg is read from root, not from
            // the error node.
            Element errorNode = vsknuwhzeg.a(root, "error");
            if (errorNode != null) {
                Element codeNode = vsknuwhzeg.a(errorNode, "code");
                if (codeNode != null) {
                    errors.a = leo.gga(vsknuwhzeg.a(codeNode));
                }

                // Read only when an error element exists.
                Element msgNode = vsknuwhzeg.a(root, "msg");
                if (msgNode != null) {
                    errors.b = vsknuwhzeg.a(msgNode);
                }
            }
        }
        return errors;
    }
}
