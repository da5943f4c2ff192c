package com.samsung.accessory.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * This translates connection events into callback calls: 203 for a finished disconnect and 300 for
 * a lost connection. The bundle is not read.
 */
public class SAServiceConnection$ConnectionEventResultReceiver extends ResultReceiver {

    final SAServiceConnection connection;

    public SAServiceConnection$ConnectionEventResultReceiver(SAServiceConnection connection, Handler handler) {
        super(handler);
        this.connection=connection;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
        // Disconnect acknowledged
        case 203: {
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
