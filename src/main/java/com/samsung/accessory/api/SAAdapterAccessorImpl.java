/*
 * Forwards each SAAdapterAccessor operation to the matching package-private SAAdapter method;
 * SAAdapter's static block installs it as SAAdapterAccessor.DEFAULT. Every method delegates
 * without adding logic, so results and failure values are those of the SAAdapter methods.
 */
package com.samsung.accessory.api;

import android.content.Context;
import android.os.ResultReceiver;

import com.samsung.android.sdk.accessory.SAAdapterAccessor;
import com.samsung.android.sdk.accessory.SAException;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.util.List;

public class SAAdapterAccessorImpl extends SAAdapterAccessor {

    @Override
    protected SAAdapter.PeerAgentList getPeerAgentList(SAAdapter adapter,
            SAServiceDescription description, long accessoryId) {
        return adapter.findPeerAgents(description, accessoryId);
    }

    /**
     * This accessor's lock is held on top of the class lock in SAAdapter.connect, so the calling
     * thread may block while the framework service binds.
     */
    @Override
    public SAAdapter getAdapter(Context context) throws SAException {
        synchronized (this) {
            return SAAdapter.connect(context);
        }
    }

    /**
     * Blocks for up to 11 s in requestConnection and returns null on refusal, rejection or
     * timeout.
     */
    @Override
    protected String sendFile(SAAdapter adapter,
            SAAccessory accessory, String app, String pid,
            List<String> filesList, List<ResultReceiver> resList , ResultReceiver result) {
        return adapter.requestConnection(adapter, accessory, app, pid, filesList, resList, result);
    }

    @Override
    protected String registerService(SAAdapter adapter,
            SAServiceDescription description) {
        return adapter.registerService(description);
    }

    @Override
    protected String requestServiceConnection(
            SAAdapter adapter, SAPeerAgent agent, String app,
            String pid, boolean reliable, List<String> filesList, List<ResultReceiver> reslist, ResultReceiver result) {
        return adapter.connectPeer(agent, app, pid, reliable, filesList, reslist, result);
    }

    @Override
    protected List<SAServiceDescription> getServiceDescriptions(SAAdapter adapter,
            int transport) {
        return adapter.getServiceDescriptions(transport);
    }

    /**
     * Unbinds and clears the adapter's session; disconnect swallows any errors.
     */
    @Override
    public void release(SAAdapter adapter) {
        adapter.disconnect();
    }

    /**
     * Returns the accessory status from SAAdapter.getState, or 0 on remote failure; nothing is
     * counted here.
     */
    @Override
    protected int getChannelCount(SAAdapter adapter) {
        return adapter.getState();
    }
}
