package com.samsung.accessory.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * This delivers the channel events to the channel's callback: 201 for data, 202 for a send timeout
 * and 203 for an error. A null bundle is ignored.
 */
public class SAServiceChannel$EventCallBackResultReceiver extends ResultReceiver {

    final SAServiceChannel channel;

    public SAServiceChannel$EventCallBackResultReceiver(SAServiceChannel channel, Handler handler) {
        super(handler);
        this.channel=channel;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultData != null) {
            switch (resultCode) {
            // Data received
            case 201: {
                int lenght = resultData.getInt("com.samsung.accessory.adapter.extra.READ_LENGHT");

                // Data is delivered only when the reported length is positive and the byte array
                // is present. The array is passed on without trimming it to that length.
                if (lenght > 0 && channel.callback != null) {
                    byte[] buff = resultData
                            .getByteArray("com.samsung.accessory.adapter.extra.READ_BYTES");
                    if (buff != null)
                        channel.callback.onDataReceived(buff);
                }
                break;
            }
            // Send timeout
            case 202: {
                boolean sendTimeout = resultData.getBoolean(SAAdapter.EXTRA_SEND_TIMEOUT);
                if (channel.callback != null) {
                    channel.callback.onSendTimeout(sendTimeout);
                }
                break;
            }
            // Error
            case 203: {
                // Unlike the other cases, this one does not check for a null callback.
                channel.callback.onError(
                        resultData.getString(SAAdapter.EXTRA_ERROR),
                        resultData.getInt(SAAdapter.EXTRA_ERROR_ID));
                break;
            }
            default:
                break;
            }
        }
    }
}
