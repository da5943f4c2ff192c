/*
 * Forwards SAServiceConnectionAccessor calls to SAServiceConnection's package-private constructor
 * and members, which that accessor's own package cannot reach directly.
 */
package com.samsung.accessory.api;

import android.os.ResultReceiver;

import com.samsung.android.sdk.accessory.SAServiceConnectionAccessor;

import java.util.List;

public class SAServiceConnectionAccessorImpl extends SAServiceConnectionAccessor {

    @Override
    protected SAServiceConnection createConnection(SAAdapter adapter,
            List<SAServiceChannel> channels, SAServiceConnection.DisconnectCallback callback) {
        return new SAServiceConnection(adapter, channels, callback);
    }

    @Override
    protected void disconnect(SAServiceConnection connection) {
        connection.disconnect();
    }

    /**
     * requestService makes no remote call: it only records the id on the connection and its
     * channels, and always returns true.
     */
    @Override
    protected boolean requestService(SAServiceConnection connection, String connectionId) {
        return connection.setConnectionId(connectionId);
    }

    @Override
    protected ResultReceiver getResultReceiver(SAServiceConnection connection) {
        return connection.getEventReceiver();
    }
}
