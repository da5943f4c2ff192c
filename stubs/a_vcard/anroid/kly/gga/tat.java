/*
 * Stand-in for the vCard library's VDataBuilder (android-vcard, served by no registry), under the
 * names contact/ContactProvider uses: collects the vCards a parse finds (field kly).
 */
package a_vcard.anroid.kly.gga;

import java.util.ArrayList;
import java.util.List;

public class tat {
    public final List<dck> kly = new ArrayList<dck>();
}
