/*
 * Forwards SAServiceChannelAccessor calls to SAServiceChannel's package-private constructor,
 * getEventReceiver and sendData, which that accessor's own package cannot reach directly.
 */
package com.samsung.accessory.api;

import android.os.ResultReceiver;

import com.samsung.android.sdk.accessory.SAServiceChannelAccessor;

public class SAServiceChannelAccessorImpl extends SAServiceChannelAccessor {

    @Override
    protected ResultReceiver getResultReceiver(SAServiceChannel channel) {
        return channel.getEventReceiver();
    }

    @Override
    protected SAServiceChannel createChannel(long channelId, SAAdapter adapter,
            SAServiceChannel.EventCallback callback) {
        return new SAServiceChannel(channelId, adapter, callback);
    }

    @Override
    protected boolean sendData(SAServiceChannel channel, byte[] data) {
        return channel.sendData(data);
    }
}
