/*
 * Supplies a ReceiveLayer together with an integer priority for it.
 */
package unnamed;

import com.callenor.sos.net.ReceiveLayer;

public interface ReceiveLayerProvider {
    ReceiveLayer getReceiveLayer();

    int getPriority();
}
