/*
 * Represents one accessory connection and the channels opened over it. When the framework assigns
 * an id, setConnectionId stores it and pushes it into every channel, so their sendData calls name
 * this connection. disconnect later passes the same id to the framework manager. Disconnect and
 * connection-lost events reach eventReceiver and are forwarded to the optional DisconnectCallback.
 */
package com.samsung.accessory.api;

import android.os.RemoteException;
import android.os.ResultReceiver;

import com.samsung.android.sdk.accessory.SAServiceConnectionAccessor;

import java.util.List;
import android.os.Bundle;
import android.os.Handler;

/**
 * Represents a connection between two devices over which its
 * {@link SAServiceChannel}s communicate. It can be used to close the
 * connection.
 */
public class SAServiceConnection {

    static {
        // Installs the forwarding accessor when this class is initialised.
        SAServiceConnectionAccessor.DEFAULT = new SAServiceConnectionAccessorImpl();
    }

    SAServiceConnection.DisconnectCallback disconnectCallback = null;

    private SAAdapter adapter = null;

    private List<SAServiceChannel> channels = null;

    private SAServiceConnection.ConnectionEventResultReceiver eventReceiver;

    private String connectionId;

    SAServiceConnection(SAAdapter adapter, List<SAServiceChannel> channelParams,
            SAServiceConnection.DisconnectCallback callback) {
        this.adapter = adapter;
        this.channels = channelParams;
        disconnectCallback = callback;
        eventReceiver = new SAServiceConnection.ConnectionEventResultReceiver(this, null);
    }

    /**
     * Sends the stored connection id to the framework's disconnect; a RemoteException is printed
     * and not reported to the caller.
     */
    void disconnect() {
        try {
            ISAFrameworkManager manager = adapter.getFrameworkHolder()
                    .getManager();
            long timestamp = adapter.getFrameworkHolder().getTimestamp();
            manager.disconnect(timestamp,
                    connectionId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every channel in the list receives the same id, so the list must not be null; the method
     * always returns true.
     */
    boolean setConnectionId(String connectionId) {
        this.connectionId = connectionId;
        for (SAServiceChannel ch : channels) {
            String o = "setting connection id for THIS channel "
                    + ch.getChannelId() + " with " + this.connectionId
                    + " local variable value is : " + connectionId;
            ch.setConnectionId(this.connectionId);
        }
        return true;
    }

    ResultReceiver getEventReceiver() {
        return eventReceiver;
    }

public static class ConnectionEventResultReceiver extends ResultReceiver {

    final SAServiceConnection connection;

    public ConnectionEventResultReceiver(SAServiceConnection connection, Handler handler) {
        super(handler);
        this.connection=connection;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
        // Disconnect acknowledged
        case 203: {
            // Both events are dropped when no callback was given.
            if (connection.disconnectCallback != null)
                connection.disconnectCallback.onDisconnected();
            break;
        }
        // Connection lost
        case 300: {
            if (connection.disconnectCallback != null)
                connection.disconnectCallback.onConnectionClosed();
            break;
        }
        default:
            break;
        }
    }
}

public interface DisconnectCallback {

    public abstract int onDisconnected();

    public abstract int onConnectionClosed();
}
}
