/*
 * Fans each connection event out to every listener that the wrapped LocProtocolClient holds. Each
 * of the five callbacks reads the client's notification list again and forwards the same arguments
 * to each entry in list order. The dispatcher keeps no state besides the client, so a listener
 * added to that list receives the next event. An exception from one listener stops delivery to the
 * listeners after it and goes on to the caller.
 */
package unnamed;

import com.callenor.sos.net.BaseConnect;
import com.callenor.sos.net.ILocNotification;
import com.callenor.sos.net.ITransLayer;
import com.callenor.sos.net.LocProtocolClient;

import java.util.Iterator;
import java.util.List;

public final class LocNotificationDispatcher implements ILocNotification {
    final LocProtocolClient client;


    public LocNotificationDispatcher(LocProtocolClient client) {

        this.client = client;

    }


    @Override
    public final void onConnected(BaseConnect baseConnect) {
        // The cast checks only that the result is a List; an element that is not an
        // ILocNotification fails at the assignment below with ClassCastException.
        Iterator<ILocNotification> iter = ((List<ILocNotification>) LocProtocolClient.getNotifications(client)).iterator();

        while (iter.hasNext()) {
            ILocNotification notification = iter.next();
            notification.onConnected(baseConnect);
        }
    }

    @Override
    public final void onError(BaseConnect baseConnect, Throwable throwable) {
        Iterator<ILocNotification> iter = ((List<ILocNotification>) LocProtocolClient.getNotifications(client)).iterator();

        while (iter.hasNext()) {
            ILocNotification notification = iter.next();
            notification.onError(baseConnect, throwable);
        }
    }

    @Override
    public final void onResponse(ITransLayer transLayer) {
        Iterator<ILocNotification> iter = ((List<ILocNotification>) LocProtocolClient.getNotifications(client)).iterator();

        // Iterates the live list, so if a listener changes the list during delivery, the outcome
        // depends on that list's iterator.
        while (iter.hasNext()) {
            ILocNotification notification = iter.next();
            notification.onResponse(transLayer);
        }
    }

    @Override
    public final void onRequest(Packet packet) {
        Iterator<ILocNotification> iter = ((List<ILocNotification>) LocProtocolClient.getNotifications(client)).iterator();

        while (iter.hasNext()) {
            ILocNotification notification = iter.next();
            notification.onRequest(packet);
        }
    }

    @Override
    public final void onDisconnected(BaseConnect baseConnect) {
        Iterator<ILocNotification> iter = ((List<ILocNotification>) LocProtocolClient.getNotifications(client)).iterator();

        while (iter.hasNext()) {
            ILocNotification notification = iter.next();
            notification.onDisconnected(baseConnect);
        }
    }

}
