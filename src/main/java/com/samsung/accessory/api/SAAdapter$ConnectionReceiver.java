package com.samsung.accessory.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * This receives one connection outcome for requestConnection. Code 100 carries the id, and code
 * 101 leaves it null.
 */
class SAAdapter$ConnectionReceiver extends ResultReceiver {

    String connectionId = null;

    public SAAdapter$ConnectionReceiver(Handler handler) {
        super(handler);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
        // Connection established
        case 100: {
            String destId = resultData.getString("android.accessory.consumer.ServiceConnectionId");
            String m = "ConnectionID received is : " + destId;
            synchronized (this) {
                connectionId = destId;
                // There is a single waiter per receiver, so notify is enough here.
                notify();
            }
            break;
        }
        // Connection rejected
        case 101: {
            synchronized (this) {
                connectionId = null;
                notify();
            }
            break;
        }
        default:
            break;
        }
    }
}
