/*
 * Gives code in this package one shared SAServiceChannelAccessor for creating channels, getting a
 * channel's result receiver and sending data on it. getDefault returns DEFAULT when it is set;
 * otherwise it initializes SAServiceChannel and expects DEFAULT to be filled by then.
 */
package com.samsung.android.sdk.accessory;

import android.os.ResultReceiver;

import com.samsung.accessory.api.SAAdapter;
import com.samsung.accessory.api.SAServiceChannel;
import com.samsung.accessory.api.SAServiceChannel.EventCallback;

public abstract class SAServiceChannelAccessor {

    public static SAServiceChannelAccessor getDefault() {
        if (DEFAULT != null) {
            return DEFAULT;
        }

        // Loading the class runs its static initializer, which sets DEFAULT.
        Class c = SAServiceChannel.class;
        try {
            // The true argument makes forName run static initializers, which a bare class literal
            // does not do.
            Class.forName(c.getName(), true, c.getClassLoader());
        } catch (ClassNotFoundException e) {
            assert false : e;
        }
        assert DEFAULT != null : "The DEFAULT field must be initialized";
        return DEFAULT;
    }

    public static SAServiceChannelAccessor DEFAULT;

    protected abstract SAServiceChannel createChannel(long id, SAAdapter adapter, EventCallback callback);

    protected abstract ResultReceiver getResultReceiver(SAServiceChannel channel);

    protected abstract boolean sendData(SAServiceChannel channel, byte[] data);
}
