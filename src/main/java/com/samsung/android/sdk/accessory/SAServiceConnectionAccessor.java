/*
 * Holds one shared SAServiceConnectionAccessor that lets this package build a connection from an
 * adapter, channel list and disconnect callback, fetch its result receiver, request a service by
 * package name and disconnect it. getDefault hands back DEFAULT if present, else initializes
 * SAServiceConnection and relies on that to set it.
 */
package com.samsung.android.sdk.accessory;

import android.os.ResultReceiver;

import com.samsung.accessory.api.SAAdapter;
import com.samsung.accessory.api.SAServiceChannel;
import com.samsung.accessory.api.SAServiceConnection;
import com.samsung.accessory.api.SAServiceConnection.DisconnectCallback;

import java.util.List;

public abstract class SAServiceConnectionAccessor {

    public static SAServiceConnectionAccessor getDefault() {
        if (DEFAULT != null) {
            return DEFAULT;
        }

        // Loading the class runs its static initializer, which sets DEFAULT.
        Class c = SAServiceConnection.class;
        try {
            Class.forName(c.getName(), true, c.getClassLoader());
        } catch (ClassNotFoundException e) {
            assert false : e;
        }
        // With assertions disabled this check is skipped, so an unset DEFAULT is returned as null.
        assert DEFAULT != null : "The DEFAULT field must be initialized";
        return DEFAULT;
    }

    public static SAServiceConnectionAccessor DEFAULT;

    protected abstract SAServiceConnection createConnection(SAAdapter adapter, List<SAServiceChannel> channelList, DisconnectCallback callback);

    protected abstract ResultReceiver getResultReceiver(SAServiceConnection connection);

    protected abstract boolean requestService(SAServiceConnection connection, String servicePkgName);

    protected abstract void disconnect(SAServiceConnection connection);
}
