/*
 * Stand-in for the vCard library's VCardException (android-vcard, served by no registry), under the
 * name contact/ContactProvider uses: malformed vCard text, or a contact that cannot be written.
 */
package a_vcard.anroid.kly.gga.gga;

public class egn extends Exception {
    private static final long serialVersionUID = 1L;

    public egn(String message) {
        super(message);
    }
}
