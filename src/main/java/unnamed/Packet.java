/*
 * Transport packet that can match another packet and expose its raw body bytes.
 */
package unnamed;

import com.callenor.sos.net.ITransLayer;

public interface Packet<T> extends ITransLayer<T> {
    boolean matches(Packet<T> packet);

    byte[] getBody();
}
