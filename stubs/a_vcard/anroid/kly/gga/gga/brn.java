/*
 * Stand-in for the vCard library's VCardComposer (android-vcard, served by no registry), under the
 * names contact/ContactProvider uses: gga(contact) writes a vCard 3.0 text with the contact's name
 * as FN (and as N when the contact has none) and its other properties.
 */
package a_vcard.anroid.kly.gga.gga;

public class brn {
    public String gga(gga contact) throws egn {
        if (contact == null || contact.gga_3 == null) {
            throw new egn("contact has no name");
        }
        StringBuilder out = new StringBuilder("BEGIN:VCARD\r\nVERSION:3.0\r\n");
        append(out, "FN", "", contact.gga_3);
        boolean hasStructuredName = false;
        for (String[] property : contact.properties) {
            hasStructuredName |= "N".equals(property[0]);
            // vCard 3.0 names base64 "b".
            String params = property[1].replaceAll("(?i)(ENCODING=)?BASE64", "ENCODING=b");
            append(out, property[0], params, property[2]);
        }
        if (!hasStructuredName) {
            append(out, "N", "", contact.gga_3 + ";;;;");
        }
        return out.append("END:VCARD\r\n").toString();
    }

    private static void append(StringBuilder out, String name, String params, String value) {
        out.append(name);
        if (params.length() > 0) {
            out.append(';').append(params);
        }
        // Line breaks inside a value are written escaped, as vCard 3.0 wants.
        out.append(':').append(value.replace("\r\n", "\\n").replace("\n", "\\n")).append("\r\n");
    }
}
