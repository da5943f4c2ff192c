/*
 * Delivers one response for a request id. It builds the transport layer, takes the pending
 * future's listener and the request's packet, and passes them to the client's dispatch. After
 * dispatch it records the current time as the last-session time and notifies the client's
 * listener. The finally block then completes the future, if there is one: with DECODE_FAILURE when
 * no layer exists, otherwise with the layer.
 */
package unnamed;

import com.callenor.sos.db.model.WrappedInterruptedException;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.net.ITransLayer;
import com.callenor.sos.net.LocProtocolClient;
import com.callenor.sos.net.NetworkStatus;
import com.callenor.sos.net.RequestFuture;
import com.callenor.sos.net.ResultCallback;
import com.callenor.sos.net.TransLayerProvider;

public final class ResponseDeliveryTask implements Runnable {


    final LocProtocolClient client;


    final TransLayerProvider request;


    final RequestFuture callback;


    final long requestId;


    public ResponseDeliveryTask(LocProtocolClient bookingExecutor, TransLayerProvider transLayerProvider, RequestFuture requestFuture, long reqId) {

        this.client = bookingExecutor;
        this.request = transLayerProvider;
        this.callback = requestFuture;
        this.requestId = reqId;
    }

    @Override
    public final void run() {
        ITransLayer transLayer = null;
        try {
            // If getLayer throws a RuntimeException, transLayer stays null and the finally block
            // reports DECODE_FAILURE; if it returns null, dispatch still runs with a null layer
            // and the future also gets DECODE_FAILURE.
            transLayer = this.request.getLayer();
            Logger.dev(LogTag.LOCO, "Response:%s", transLayer);
            Packet packet = null;
            ResultCallback resultCallback = null;
            // With no future, dispatch receives a null packet and a null listener, and the finally
            // block completes nothing.
            if (this.callback != null) {
                resultCallback = this.callback.getListener();
                if (this.callback.getRequest() != null) {
                    packet = this.callback.getRequest().getLayer();
                }
            }
            this.client.dispatch(this.requestId, transLayer, packet, resultCallback);
            LocProtocolClient.setLastSessionId(this.client, System.currentTimeMillis());
            LocProtocolClient.getLocNotification(this.client).onResponse(transLayer);

        } catch (RuntimeException e) {
            // the decode failure is reported to the callback below
        } finally {
            if (this.callback != null) {
                // A RuntimeException thrown by dispatch or by the notification after getLayer
                // succeeded leaves transLayer set, so the future gets the layer instead of a
                // failure status.
                if (transLayer == null) {
                    LocProtocolClient.updateJobWithStatus(this.callback, NetworkStatus.DECODE_FAILURE);
                } else {
                    LocProtocolClient.attachResponseLayer(this.callback, transLayer);
                }
            }
        }
    }
}
