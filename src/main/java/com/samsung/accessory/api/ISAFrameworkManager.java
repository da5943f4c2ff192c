package com.samsung.accessory.api;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.ResultReceiver;

import java.util.List;

/**
 * Remote framework API; every call can throw RemoteException when the service process dies.
 */
public interface ISAFrameworkManager extends IInterface {
    abstract long registerAgent(String s) throws RemoteException;
    abstract SAServiceDescription findService(long appHandle, String agentImplId)
                throws RemoteException;
    abstract boolean disconnect(long transactionId, String s)
                throws RemoteException;
    abstract List<SAServiceDescription> getServicesByTransport(long appHandle, int transportType)
                throws RemoteException;
    abstract List<SAAccessory> getAccessoriesByTransport(long appHandle, int transportType)
                throws RemoteException;
    abstract List<SAAccessory> getConnectedAccessories(long appHandle)
                throws RemoteException;
    abstract void startService(long appHandle, SAServiceDescription serviceDescription,
        long transactionId, ResultReceiver receiver) throws RemoteException;
    abstract boolean isConnected(long transactionId) throws RemoteException;
    abstract boolean connect(long transactionId, String accId)
                throws RemoteException;
    abstract List<SAServiceDescription> getServices(long transactionId, long accId)
                throws RemoteException;
    abstract SAServiceDescription getServiceDescription(long transactionId, String accId)
                throws RemoteException;
    abstract boolean connectWithResult(long transactionId, String accId,
        ResultReceiver receiver) throws RemoteException;
    abstract boolean sendData(long appHandle, long transactionId, String cid, byte[] data)
                throws RemoteException;
    abstract String createServiceSession(long userContext,
            SAServiceDescription serviceDescription) throws RemoteException;
    abstract long openChannel(long appHandle, String cid, SAServiceChannelDescription channelDescription)
                throws RemoteException;
    abstract List<SAServiceChannelDescription> getChannels(long appHandle, String cid)
                throws RemoteException;
    /**
     * The lists given with the source paths go over as typed lists, in the same order.
     */
    abstract String requestTransfer(long appHandle, long id, String sesssionId, String channelId,
        boolean encrypt, List<String> src, List<ResultReceiver> receiverStub,
        ResultReceiver listenerImpl) throws RemoteException;
    abstract boolean sendRequest(long appHandle, long id, String sesssionId,
        String channelId, ResultReceiver receiver, List<String> src,
        List<ResultReceiver> imageList, ResultReceiver result)  throws RemoteException;
    abstract int getAccessoryStatus(long userContext) throws RemoteException;
    abstract String getServiceVersion(long appHandle, String staubId) throws RemoteException;
    abstract void registerDeathCallback(DeathCallback deathCallback) throws RemoteException;
}
