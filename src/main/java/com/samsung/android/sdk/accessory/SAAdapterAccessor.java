/*
 * Declares an abstract bridge to SAAdapter operations (sending files, requesting service
 * connections, registering services, listing service descriptions and peer agents, counting
 * channels, and getting and releasing an adapter), reached through the static DEFAULT field.
 * getDefault returns DEFAULT if set, and otherwise forces SAAdapter's class to initialize so its
 * static setup can assign DEFAULT, then returns the field. getAdapter is the only method declared
 * to throw SAException.
 */
package com.samsung.android.sdk.accessory;

import android.content.Context;
import android.os.ResultReceiver;

import com.samsung.accessory.api.SAAccessory;
import com.samsung.accessory.api.SAAdapter;
import com.samsung.accessory.api.SAAdapter.PeerAgentList;
import com.samsung.accessory.api.SAServiceDescription;

import java.util.List;

public abstract class SAAdapterAccessor {
    public static SAAdapterAccessor DEFAULT;

    protected abstract String sendFile(SAAdapter adapter, SAAccessory accessory, String first, String second, List<String> names, List<ResultReceiver> receivers, ResultReceiver resultReceiver);

    protected abstract String requestServiceConnection(SAAdapter adapter, SAPeerAgent peerAgent, String first, String second, boolean flag, List<String> names, List<ResultReceiver> receivers, ResultReceiver resultReceiver);

    protected abstract String registerService(SAAdapter adapter, SAServiceDescription description);

    protected abstract List<SAServiceDescription> getServiceDescriptions(SAAdapter adapter, int type);

    protected abstract int getChannelCount(SAAdapter adapter);

    protected abstract SAAdapter.PeerAgentList getPeerAgentList(SAAdapter adapter, SAServiceDescription description, long timeout);

    /**
     * Declared to throw SAException, so callers must handle failure to obtain an adapter.
     */
    public abstract SAAdapter getAdapter(Context context) throws SAException;

    public abstract void release(SAAdapter adapter);

    public static SAAdapterAccessor getDefault() {
        if(DEFAULT != null) {
            return DEFAULT;
        } else {
            try {
                // Passing true to Class.forName runs SAAdapter's static initializers if they have
                // not run yet.
                Class.forName(SAAdapter.class.getName(), true, SAAdapter.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                assert false : e;
            }

            // With assertions disabled, this check does nothing and getDefault can return null.
            assert DEFAULT != null : "The DEFAULT field must be initialized";

            return DEFAULT;
        }
    }
}
