/*
 * Stand-in for the vCard library's VNode (android-vcard, served by no registry), under the name
 * contact/ContactProvider uses: one parsed vCard, as a list of properties. Each property is
 * {name, parameters, value}: the name in upper case, the parameters as written (";"-joined, without
 * the transfer encoding and charset, which the parser has undone), the value decoded.
 */
package a_vcard.anroid.kly.gga;

import java.util.ArrayList;
import java.util.List;

public class dck {
    public final List<String[]> properties = new ArrayList<String[]>();
}
