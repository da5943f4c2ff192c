/*
 * Connects the app to the accessory framework service and wraps calls to its remote manager.
 * connect() creates one shared instance, binds the service and blocks until a non-zero session id
 * is set. After that, every remote call reads the manager and a timestamp from frameworkHolder.
 * Peer discovery goes findPeerAgents → findAccessories → getAttachedAccessories. findAccessories
 * and requestConnection block for up to 11 s on a ResultReceiver that the framework calls back.
 * Remote failures are printed and mostly become null or empty results, plus
 * broadcastFrameworkDied(). disconnect() clears the session, so the next connect() builds a fresh
 * instance.
 */
package com.samsung.accessory.api;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.os.ResultReceiver;

import com.samsung.android.sdk.accessory.SAAdapterAccessor;
import com.samsung.android.sdk.accessory.SAConfigUtil;
import com.samsung.android.sdk.accessory.SAException;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AdapterServiceConnection;
import unnamed.SessionInfo;
import android.os.Bundle;
import android.os.Handler;

/**
 * Adapter to use the samsung accessory service framework
 */
public class SAAdapter {

    static {
        // Runs once when the class is initialised and installs SAAdapterAccessorImpl as
        // SAAdapterAccessor.DEFAULT. The forwarding implementation sits in this package, so it can
        // reach the package-private methods below, which SAAdapterAccessor's own package cannot.
        SAAdapterAccessor.DEFAULT = new SAAdapterAccessorImpl();
    }

    public static final String ACTION_ACCESSORY_SERVICE_CONNECTION_IND = "android.accessory.service.action.ACCESSORY_SERVICE_CONNECTION_IND";

    public static final String ACTION_FRAMEWORK_DIED = "com.samsung.accessory.action.FRAMEWORK_DIED";

    public static final String ACTION_REGISTER_AFTER_INSTALL = "android.accessory.device.action.REGISTER_AFTER_INSTALL";

    public static final String ACTION_STATE_CHANGED = "com.samsung.accessory.adapter.action.STATE_CHANGED";

    /**
     * EXTRA_ERROR and EXTRA_ERROR_ID are the bundle keys SAServiceChannel's event receiver reads
     * for result code 203.
     */
    public static final String EXTRA_ERROR = "com.samsung.accessory.adapter.extra.ERROR";

    public static final String EXTRA_ERROR_ID = "com.samsung.accessory.adapter.extra.ERROR_ID";

    /**
     * The receiver for result 201 reads these two keys as string literals with the same values, so
     * a change here must be made there too.
     */
    public static final String EXTRA_READ_BYTES = "com.samsung.accessory.adapter.extra.READ_BYTES";

    public static final String EXTRA_READ_LENGHT = "com.samsung.accessory.adapter.extra.READ_LENGHT";

    public static final String EXTRA_SEND_TIMEOUT = "com.samsung.accessory.adapter.extra.SEND_TIMEOUT";

    public static final String EXTRA_SERVICE_LOCAL_REGISTERED_KEY = "android.accessory.device.extra.ServiceProviderKey";

    public static final String EXTRA_SERVICE_PEER_KEY = "android.accessory.device.extra.ServiceConsumerKey";

    public static final String EXTRA_SPACE_AVAILABLE = "com.samsung.accessory.adapter.extra.SPACE_AVAILABLE";

    public static final String EXTRA_STATE = "com.samsung.accessory.adapter.extra.STATE";

    /**
     * Accessory states. getState returns 0 when its remote call throws, which is outside this 512
     * to 515 range.
     */
    public static final int STATE_TURNING_ON = 512;

    public static final int STATE_OFF = 513;

    public static final int STATE_ON = 514;

    public static final int STATE_TURNING_OFF = 515;

    /**
     * Transport wifi
     */
    public static final int TRANSPORT_WIFI = 0x01;

    /**
     * Transport Bluetooth
     */
    public static final int TRANSPORT_BT = 0x02;

    /**
     * Transport BLE
     */
    public static final int TRANSPORT_BLE = 0x04;

    /**
     * Transport USB
     */
    public static final int TRANSPORT_USB = 0x08;

    /**
     * Transport all the available
     */
    public static final int TRANSPORT_ALL = 0xFF;

    /**
     * No transport
     */
    public static final int TRANSPORT_NONE = 0x00;

    public static final int ERROR_FINDPEER_NO_DESIRED_DEVICE = 0x703;

    public static final int ERROR_FINDPEER_DEVICE_ATTACHED_NO_DESIRED_SERVICE = 0x704;

    /**
     * findPeerAgents returns FINDPEER_DEVICE_NOT_CONNECTED when no accessory list comes back or
     * the requested id is absent. It returns FINDPEER_SERVICE_NOT_FOUND when accessories exist but
     * none advertise a matching service, and 0 on success.
     */
    public static final int FINDPEER_DEVICE_NOT_CONNECTED = 0x701;

    public static final int FINDPEER_SERVICE_NOT_FOUND = 0x702;

    /**
     * Also the code for a null desired service in findPeerAgents, and the error id of the
     * SAException connect throws when binding fails.
     */
    public static final int ERROR_FATAL = 0x800;

    /**
     * Shared instance handed out by connect and getInstance. connect replaces it whenever it is
     * missing or has no frameworkHolder.
     */
    private static SAAdapter instance = null;

    private Context context;
    
    /**
     * Zero means no session: connect keeps waiting while it is 0, and unregisterAdapter resets it
     * to 0.
     */
    private long sessionId = 0;

    /**
     * Monitor for the wait in findAccessories and carrier of the peer-service count. It is built
     * with this adapter, so its callback synchronises on this very object.
     */
    SAAdapter.CapexReceiver capexReceiver = new SAAdapter.CapexReceiver(this, null);
    
    ServiceConnection serviceConnection = new AdapterServiceConnection(this);

    /**
     * Source of the remote manager and of the timestamp sent with every call. Null means no usable
     * framework, and unregisterAdapter sets it back to null.
     */
    public SessionInfo frameworkHolder;

    private SAAdapter() {
    }

    /**
     * Asks the framework to search, then blocks until the peer-service count arrives or 11 s pass.
     * wait releases the capexReceiver monitor, which lets CapexReceiver.onReceiveResult enter its
     * synchronized block and call notifyAll. Once size has been set to 0 or more, the connected
     * accessories are fetched; while it is still -1 the result is null.
     */
    private List<SAAccessory> findAccessories(int transport,
            SAServiceDescription desiredService, long accessoryId) {

        try {
            if (frameworkHolder != null) {
                synchronized (capexReceiver) {
                    ISAFrameworkManager manager = frameworkHolder.getManager();

                    long timestamp = frameworkHolder.getTimestamp();
                    manager.startService(timestamp, desiredService,
                            accessoryId, capexReceiver);

                    try {
                        capexReceiver.wait(11000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // size stays -1 until a 102 result stores the "Size" value; a count of 0 still
                    // leads to a lookup.
                    if(capexReceiver.size >=0){
                        return getAttachedAccessories();
                    }
                    return null;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Reached when frameworkHolder is null or a RemoteException was caught. A timeout returns
        // inside the synchronized block and does not broadcast.
        broadcastFrameworkDied();
        return null;
    }

    /**
     * Returns the manager's connected accessories for the current timestamp. With no
     * frameworkHolder it returns null without broadcasting; a throwing call broadcasts and then
     * returns null.
     */
    private List<SAAccessory> getAttachedAccessories() {
        try {
            if (frameworkHolder != null) {
                ISAFrameworkManager manager = frameworkHolder.getManager();
                long timestamp = frameworkHolder.getTimestamp();
                return manager.getConnectedAccessories(timestamp);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            broadcastFrameworkDied();
        }
        return null;
    }

    /**
     * For each service class name in the app's accessory configuration, starts that class with an
     * explicit ACTION_FRAMEWORK_DIED intent through the application context. setClassName(context,
     * name) targets the class inside this app's package. An empty list starts nothing.
     */
    private void broadcastFrameworkDied() {
        SAConfigUtil instance2 = SAConfigUtil
                .getDefultInstance(context);
        List<String> applistToExclude = instance2
                .getServiceClassNames();
        Iterator<String> iterator = applistToExclude.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            Intent intent = new Intent(ACTION_FRAMEWORK_DIED);
            intent.setClassName(context, next);
            context.getApplicationContext().startService(intent);
        }
    }

    /**
     * Builds peer agents for desiredService while holding this adapter's lock, so lookups run one
     * at a time. accessoryId -1 searches every attached accessory; any other value restricts the
     * search to that accessory. The returned PeerAgentList always holds a non-null list, which is
     * empty for every failure code.
     */
    SAAdapter.PeerAgentList findPeerAgents(
            SAServiceDescription desiredService, long accessoryId) {
        synchronized (this) {
            List<SAPeerAgent> deviceSvcList = new ArrayList<SAPeerAgent>();
            if (desiredService == null) {
                return new SAAdapter.PeerAgentList(deviceSvcList,
                        ERROR_FATAL);
            } else {
                String desiredLog = "Desired: " + desiredService.getId()
                        + desiredService.getServiceId();
                SAAccessory matchedDevice = null;
                List<SAAccessory> attachedDeviceList = null;
                if (accessoryId != -1) {

                    // Lookup restricted to the attached accessory identified
                    // by accessoryId
                    attachedDeviceList = findAccessories(
                            desiredService.getId(),
                            desiredService, accessoryId);
                    if (attachedDeviceList == null
                            || attachedDeviceList.isEmpty()) {
                        return new SAAdapter.PeerAgentList(
                                deviceSvcList,
                                FINDPEER_DEVICE_NOT_CONNECTED);
                    }

                    // Look for a device with accessory id match...
                    Iterator<SAAccessory> itr = attachedDeviceList
                            .iterator();
                    // The first accessory whose id equals accessoryId is used; later ones with the
                    // same id are ignored.
                    while (itr.hasNext()) {
                        SAAccessory accessory = itr.next();
                        if (accessory.getAccessoryId() == accessoryId) {
                            matchedDevice = accessory;
                            break;
                        }
                    }

                    if (matchedDevice != null) {

                        List<SAServiceDescription> advertisedServices = matchedDevice
                                .getServiceList();
                        Iterator<SAServiceDescription> itr1 = advertisedServices
                                .iterator();
                        // Every advertised service of the matched accessory is tested, and each
                        // match becomes its own agent. Example: an advertised service id " Chat "
                        // is trimmed to "Chat" and matches a desired "chat" ignoring case. A
                        // desired " chat" would not match, because only the advertised side is
                        // trimmed.
                        while (itr1.hasNext()) {
                            SAServiceDescription svc = itr1.next();
                            String checker = "Advertised: "
                                    + svc.getId()
                                    + svc.getServiceId()
                                    + " desired: "
                                    + desiredService.getId()
                                    + desiredService.getServiceId();

                            // Only services with the same id, service id and
                            // description but a different role are taken as
                            // eligible candidates
                            if (svc
                                    .getId() == desiredService
                                            .getId()
                                    && svc.getServiceId().trim()
                                            .equalsIgnoreCase(
                                                    desiredService
                                                            .getServiceId())
                                    && svc.getDescription()
                                            .equalsIgnoreCase(
                                                    desiredService
                                                            .getDescription())
                                    && svc.getRole() != desiredService
                                            .getRole()) {
                                String s = "Matched a service:"
                                        + svc.getName()
                                        + "in Attached Device:"
                                        + matchedDevice.getName();
                                SAPeerAgent proxy = new SAPeerAgent(
                                        svc.getProfile(),
                                        matchedDevice,
                                        svc.getDescription(),
                                        svc.getName(),
                                        svc.getVersion());
                                deviceSvcList.add(proxy);
                            }
                        }
                    } else {
                        // A non-empty list without the requested id is reported the same way as no
                        // device at all.
                        return new SAAdapter.PeerAgentList(
                                deviceSvcList,
                                FINDPEER_DEVICE_NOT_CONNECTED);
                    }

                    if (deviceSvcList.size() == 0) {
                        return new SAAdapter.PeerAgentList(
                                deviceSvcList,
                                FINDPEER_SERVICE_NOT_FOUND);

                    }
                } else {

                    // No accessory id is specified by the consumer,
                    // so search all attached accessories

                    attachedDeviceList = findAccessories(
                            desiredService.getId(),
                            desiredService, accessoryId);
                    if (attachedDeviceList == null
                            || attachedDeviceList.isEmpty()) {
                        return new SAAdapter.PeerAgentList(
                                deviceSvcList,
                                FINDPEER_DEVICE_NOT_CONNECTED);
                    }
                    Iterator<SAAccessory> itr = attachedDeviceList
                            .iterator();
                    // Every attached accessory is scanned, so one list can hold agents from
                    // several devices.
                    while (itr.hasNext()) {
                        SAAccessory candidate = itr.next();
                        Iterator<SAServiceDescription> itr1 = candidate
                                .getServiceList().iterator();
                        while (itr1.hasNext()) {
                            SAServiceDescription svc = itr1.next();
                            String checker = "Advertised: "
                                    + svc.getId()
                                    + svc.getServiceId()
                                    + " desired: "
                                    + desiredService.getId()
                                    + desiredService.getServiceId();
                            // Unlike the accessory-specific branch, the description is not
                            // compared here. The same id, a trimmed case-insensitive service id
                            // and a different role are enough.
                            if (svc.getId() == desiredService
                                    .getId()
                                    && svc.getServiceId().trim()
                                            .equalsIgnoreCase(
                                                    desiredService
                                                            .getServiceId())
                                    && svc.getRole() != desiredService
                                            .getRole()) {
                                String s = "Matched a service:"
                                        + svc.getName()
                                        + "in Attached Device:"
                                        + candidate.getName();
                                SAPeerAgent proxy = new SAPeerAgent(
                                        svc.getProfile(),
                                        candidate,
                                        svc.getDescription(),
                                        svc.getName(),
                                        svc.getVersion());
                                deviceSvcList.add(proxy);
                            }
                        }
                    }

                    if (deviceSvcList.size() == 0) {
                        return new SAAdapter.PeerAgentList(
                                deviceSvcList,
                                FINDPEER_SERVICE_NOT_FOUND);
                    }
                }

                return new SAAdapter.PeerAgentList(deviceSvcList,
                        0);
            }
        }
    }

    /**
     * Sends a file-transfer request for the accessory and, if the framework accepts it, waits up
     * to 11 s for ConnectionReceiver to hand back a connection id. The result is null on refusal,
     * on a 101 result, on timeout, or on a RemoteException, which also broadcasts framework death.
     */
    String requestConnection(SAAdapter adapter, SAAccessory accessory,
            String app, String pid, List<String> filesList,
            List<ResultReceiver> rr, ResultReceiver res) {

        String connectionId = null;
        try {
            SAAdapter.ConnectionReceiver destReceiver = new SAAdapter.ConnectionReceiver(
                    null);
            boolean status = getFrameworkHolder()
                    .getManager()
                    .sendRequest(getFrameworkHolder().getTimestamp(),
                            accessory.getAccessoryId(), app, pid, destReceiver, filesList, rr, res);
            if (status) {
                // connectionId is read after the wait under the receiver's lock. A 100 result
                // delivered before the wait began is therefore still returned, though the wait
                // then lasts the full 11 s.
                synchronized (destReceiver) {
                    try {
                        destReceiver.wait(11000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    connectionId = destReceiver.connectionId;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            broadcastFrameworkDied();
        }
        return connectionId;
    }

    /**
     * Asks the framework to create a service session for desc and returns the id it gives. With no
     * frameworkHolder, or on a RemoteException, it broadcasts framework death and returns an empty
     * string rather than null.
     */
    String registerService(SAServiceDescription desc) {
        try {
            if (frameworkHolder != null) {
                ISAFrameworkManager manager = frameworkHolder
                        .getManager();
                long timestamp = frameworkHolder.getTimestamp();
                String serviceId = manager
                        .createServiceSession(timestamp, desc);
                return serviceId;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        broadcastFrameworkDied();
        return "";
    }

    /**
     * Returns the shared adapter, creating and binding a new one when none exists or the old one
     * has no frameworkHolder. The class lock serialises callers, so only one binding starts at a
     * time.
     */
    static SAAdapter connect(Context mContext) throws SAException {
        synchronized (SAAdapter.class) {
            if (instance == null || instance.frameworkHolder == null) {
                instance = new SAAdapter();
                instance.context = mContext;
                // The instance lock is taken before bindService and kept until wait releases it.
                // Because notify requires that lock, a callback notifying on the instance cannot
                // fire in the gap and be missed.
                synchronized (instance) {
                    if (instance.context.bindService(new Intent(ISAFrameworkManager.class.getName()),
                            instance.serviceConnection, Context.BIND_AUTO_CREATE)) {
                        try {
                            // Looping on sessionId guards against wake-ups that come before a
                            // session id is set. An interrupt ends the wait, and the instance is
                            // returned with sessionId possibly still 0.
                            do {
                                instance.wait();
                            } while (instance.sessionId == 0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        throw new SAException(ERROR_FATAL,
                                "Is the Samsung Accessory Service Framework installed?!");
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Returns the service descriptions the framework reports for a transport bit mask, for example
     * TRANSPORT_WIFI | TRANSPORT_BT = 0x03. With no holder, or when the call throws, it broadcasts
     * framework death and returns null.
     */
    List<SAServiceDescription> getServiceDescriptions(
            int transport) {
        try {
            if (frameworkHolder != null) {
                ISAFrameworkManager manager = frameworkHolder
                        .getManager();
                long timestamp = frameworkHolder.getTimestamp();
                return manager
                        .getServicesByTransport(timestamp, transport);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        broadcastFrameworkDied();
        return null;
    }

    /**
     * Asks the framework to open a service connection to the agent's accessory and returns its id.
     * An empty id is turned into null, so callers only test for null. A RemoteException broadcasts
     * framework death and also yields null.
     */
    String connectPeer(SAPeerAgent agent, String app,
            String pid, boolean reliable, List<String> filesList,
            List<ResultReceiver> rr, ResultReceiver res) {

        ISAFrameworkManager manager;
        String connectionId = null;
        try {
            manager = getFrameworkHolder().getManager();
            connectionId = manager.requestTransfer(
                    getFrameworkHolder().getTimestamp(), agent.getAccessoryId(), app,
                    pid, reliable, filesList, rr, res);
            if (connectionId == null || connectionId.length() == 0) {
                String _m = "Connection failed for local key:" + app
                        + " Remote Key:" + pid + "for device:" + agent.getAccessoryId();
                connectionId = null;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            broadcastFrameworkDied();
        }
        return connectionId;
    }

    /**
     * unregisterAdapter clears the session before unbinding, so a later connect sees
     * frameworkHolder null and builds a new instance. Unbinding uses the shared instance's context
     * under the class lock.
     */
    void unbindService() {
        unregisterAdapter();
        synchronized (SAAdapter.class) {
            instance.context.unbindService(serviceConnection);
        }
    }

    /**
     * Any Throwable from unbinding is printed and dropped, so release never throws.
     */
    void disconnect() {
        try {
            unbindService();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null and broadcasts framework death when no holder is set, so every caller reaching
     * the manager through here triggers that broadcast in that case.
     */
    SessionInfo getFrameworkHolder() {
        if (frameworkHolder != null) {
            return frameworkHolder;
        } else {
            broadcastFrameworkDied();
            return null;
        }
    }

    /**
     * Returns the framework's accessory status; a RemoteException gives 0, which matches no STATE_
     * constant.
     */
    int getState() {
        ISAFrameworkManager manager;
        try {
            int status;

            manager = frameworkHolder.getManager();
            long timestamp = frameworkHolder.getTimestamp();
            status = manager.getAccessoryStatus(timestamp);
            return status;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0x00;
    }

    /**
     * Queries isConnected before discarding the holder and returns that answer. frameworkHolder
     * and sessionId are cleared even when the query throws.
     */
    boolean unregisterAdapter() {
        boolean status = false;
        try {
            status = frameworkHolder.getManager().isConnected(
                    frameworkHolder.getTimestamp());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        frameworkHolder = null;
        sessionId = 0;
        return status;
    }

    /**
     * These static helpers give code outside this class read and write access to the private
     * context and sessionId.
     */
    public static Context getContext(SAAdapter adapter){
        return adapter.context;
    }

    public static long getSessionId(SAAdapter adapter){
        return adapter.sessionId;
    }

    public static long setSessionId(SAAdapter adapter, long sessionId2) {
        adapter.sessionId=sessionId2;
        return adapter.sessionId;
        
    }

    public static SAAdapter getInstance() {
        return instance;
    }

    /**
     * Exposes the private framework-death broadcast to other classes.
     */
    public static void handleFrameworkDied(SAAdapter adapter) {
        adapter.broadcastFrameworkDied();
        
    }


/**
 * Receives the framework's answer to startService in findAccessories. With a null Handler,
 * ResultReceiver runs onReceiveResult on the delivering thread instead of a looper, so it can wake
 * a thread blocked in wait.
 */
public static class CapexReceiver extends ResultReceiver {

    int size = -1;

    final SAAdapter adapter;
    
    public CapexReceiver(SAAdapter adapter, Handler handler) {
        super(handler);
        this.adapter=adapter;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
        // Peer services available
        case 102: {
            synchronized (adapter.capexReceiver) {
                // Stores the "Size" value and wakes every waiter. Other result codes leave size
                // unchanged.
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

/**
 * Single-use receiver for one requestConnection call; connectionId stays null unless a 100 result
 * stores an id.
 */
static class ConnectionReceiver extends ResultReceiver {

    String connectionId = null;

    public ConnectionReceiver(Handler handler) {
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
                // Wakes the one thread waiting in requestConnection.
                notify();
            }
            break;
        }
        // Connection rejected
        case 101: {
            synchronized (this) {
                // A rejection also wakes the waiter, so it returns at once with null instead of
                // waiting out the 11 s.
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

/**
 * Result of findPeerAgents: the matched agents with code 0, or one of this class's error codes
 * with an empty list.
 */
public static class PeerAgentList {

    List<SAPeerAgent> agents;
    int resultCode;

    public PeerAgentList(List<SAPeerAgent> agentList,
            int result) {
        agents = agentList;
        resultCode = result;
    }

    /**
     * Get the result code..
     * @return int
     */
    public int getResultCode() {
        return resultCode;
    }

    /**
     * Get the agent list
     *
     * @return the peer agents
     */
    public List<SAPeerAgent> getAgents() {
        return agents;
    }
}
}
