/*
 * Stand-in for the vCard library's ContactStruct (android-vcard, served by no registry), under the
 * names contact/ContactProvider uses: a contact's display name (gga_3) and the other properties of
 * its vCard, kept as they were parsed so that the composer writes them out again. gga(node) builds
 * it from a parsed vCard: the name is FN, or else N's parts in reading order.
 */
package a_vcard.anroid.kly.gga.gga;

import java.util.ArrayList;
import java.util.List;

import a_vcard.anroid.kly.gga.dck;

public class gga {
    public String gga_3;
    /** Properties other than FN and the vCard frame, each {name, parameters, value}. */
    public final List<String[]> properties = new ArrayList<String[]>();

    public static gga gga(dck node) {
        gga contact = new gga();
        String structuredName = null;
        for (String[] property : node.properties) {
            if ("FN".equals(property[0])) {
                contact.gga_3 = property[2].trim();
            } else if (!"VERSION".equals(property[0])) {
                if ("N".equals(property[0])) {
                    structuredName = property[2];
                }
                contact.properties.add(property);
            }
        }
        if ((contact.gga_3 == null || contact.gga_3.length() == 0) && structuredName != null) {
            // N is family;given;middle;prefix;suffix: read as prefix given middle family suffix.
            String[] parts = (structuredName + ";;;;").split(";", -1);
            StringBuilder name = new StringBuilder();
            for (String part : new String[] { parts[3], parts[1], parts[2], parts[0], parts[4] }) {
                if (part.trim().length() > 0) {
                    name.append(name.length() == 0 ? "" : " ").append(part.trim());
                }
            }
            contact.gga_3 = name.toString();
        }
        return contact;
    }
}
