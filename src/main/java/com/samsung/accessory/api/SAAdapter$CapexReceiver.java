package com.samsung.accessory.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * This receives the capability result for findAccessories. It notifies on the adapter's
 * capexReceiver, which is the lock that the waiting thread holds.
 */
public class SAAdapter$CapexReceiver extends ResultReceiver {

    int size = -1;

    final SAAdapter adapter;
    
    public SAAdapter$CapexReceiver(SAAdapter adapter, Handler handler) {
        super(handler);
        this.adapter=adapter;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
        // Peer services available
        case 102: {
            synchronized (adapter.capexReceiver) {
                // The size is written under the lock so that the waiter sees it once it wakes.
                size = resultData.getInt("Size");
                adapter.capexReceiver.notifyAll();
            }
            break;
        }
        default:
            break;
        }
    }
}
