/*
 * Binder contract for an accessory framework service: registering agents, finding and starting
 * services, connecting to accessories, opening channels, and sending data, requests or file
 * transfers. The nested Stub is the receiving side: asInterface returns a same-process
 * implementation or wraps the binder in SAFrameworkManagerProxy, and onTransact routes each
 * numeric code to a private handler. Every handler checks the interface token, reads arguments in
 * the order the caller wrote them, calls the matching abstract method, then writes a no-exception
 * header and any result. Optional parcelables travel behind an int flag, non-zero present and 0
 * absent, and booleans as int 1 or 0.
 */
package com.samsung.accessory.api;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.ResultReceiver;

import java.util.List;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import unnamed.SAFrameworkManagerProxy;

public interface ISAFrameworkManager extends IInterface {
    /**
     * Its long result is written back as the reply's only value after the no-exception header.
     */
    abstract long registerAgent(String s) throws RemoteException;
    /**
     * A null result is sent as a single int 0, so the caller gets no description; a non-null one
     * is sent as 1 followed by its fields.
     */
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
    /**
     * The reply carries only the no-exception header; a null description or receiver arrives here
     * when the caller flagged it absent.
     */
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
    /**
     * data arrives through createByteArray, so a null array written by the caller comes through as
     * null.
     */
    abstract boolean sendData(long appHandle, long transactionId, String cid, byte[] data)
                throws RemoteException;
    abstract String createServiceSession(long userContext,
            SAServiceDescription serviceDescription) throws RemoteException;
    abstract long openChannel(long appHandle, String cid, SAServiceChannelDescription channelDescription)
                throws RemoteException;
    abstract List<SAServiceChannelDescription> getChannels(long appHandle, String cid)
                throws RemoteException;
    /**
     * Arguments are decoded in declaration order, with encrypt sent as an int and src and
     * receiverStub rebuilt as new lists; the returned string is the reply value.
     */
    abstract String requestTransfer(long appHandle, long id, String sesssionId, String channelId,
        boolean encrypt, List<String> src, List<ResultReceiver> receiverStub,
        ResultReceiver listenerImpl) throws RemoteException;
    /**
     * Unlike requestTransfer, receiver is sent before src and may be null, as may result.
     */
    abstract boolean sendRequest(long appHandle, long id, String sesssionId,
        String channelId, ResultReceiver receiver, List<String> src,
        List<ResultReceiver> imageList, ResultReceiver result)  throws RemoteException;
    abstract int getAccessoryStatus(long userContext) throws RemoteException;
    abstract String getServiceVersion(long appHandle, String staubId) throws RemoteException;
    /**
     * The callback arrives as a binder converted with DeathCallback.Stub.asInterface, so it is a
     * local object, a proxy, or null when no binder was sent.
     */
    abstract void registerDeathCallback(DeathCallback deathCallback) throws RemoteException;

/**
 * Service-side base class; subclasses implement the abstract methods and Binder calls onTransact
 * for each incoming transaction.
 */
public abstract class Stub extends Binder implements ISAFrameworkManager {

    /**
     * Interface token that callers write and each handler checks with enforceInterface, which
     * throws when the caller's token differs.
     */
    private static final String DESCRIPTOR = "com.samsung.accessory.api.ISAFrameworkManager";
    /**
     * Transaction codes follow neither declaration order nor grouping (createServiceSession is 3),
     * and each must equal the code the proxy sends for the same method.
     */
    static final int TRANSACTION_REGISTERAGENT = 1;
    static final int TRANSACTION_FINDSERVICE = 2;
    static final int TRANSACTION_CREATESERVICESESSION = 3;
    static final int TRANSACTION_DISCONNECT = 4;
    static final int TRANSACTION_GETSERVICESBYTRANSPORT = 5;
    static final int TRANSACTION_GETACCESSORIESBYTRANSPORT = 6;
    static final int TRANSACTION_GETCONNECTEDACCESSORIES = 7;
    static final int TRANSACTION_STARTSERVICE = 8;
    static final int TRANSACTION_ISCONNECTED = 9;
    static final int TRANSACTION_CONNECT = 10;
    static final int TRANSACTION_GETSERVICES = 11;
    static final int TRANSACTION_CONNECTWITHRESULT = 12;
    static final int TRANSACTION_SENDDATA = 13;
    static final int TRANSACTION_GETSERVICEDESCRIPTION = 14;
    static final int TRANSACTION_OPENCHANNEL = 15;
    static final int TRANSACTION_GETCHANNELS = 16;
    static final int TRANSACTION_REQUESTTRANSFER = 17;
    static final int TRANSACTION_SENDREQUEST = 18;
    static final int TRANSACTION_GETACCESSORYSTATUS = 19;
    static final int TRANSACTION_GETSERVICEVERSION = 20;
    static final int TRANSACTION_REGISTER_DEATH_CALLBACK = 21;

    /**
     * Registers this object under DESCRIPTOR so queryLocalInterface in the same process returns it
     * directly.
     */
    public Stub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * When the binder's local interface is an ISAFrameworkManager it is returned as is; otherwise
     * the binder is wrapped in SAFrameworkManagerProxy. A null binder gives null.
     */
    public static ISAFrameworkManager asInterface(IBinder binder) {
        ISAFrameworkManager anInterface = null;
        if(binder == null) {
            anInterface = null;
        } else {
            IInterface iInterface = binder
                    .queryLocalInterface(DESCRIPTOR);
            if(iInterface == null ||
                    !(iInterface instanceof ISAFrameworkManager)) {
                anInterface = new SAFrameworkManagerProxy(
                        binder);
            } else {
                anInterface = (ISAFrameworkManager) iInterface;
            }
        }
        return anInterface;
    }
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        boolean ret =  true;
        // Each known code returns its handler's result, which is true for all of them;
        // INTERFACE_TRANSACTION only answers with the token; anything else goes to Binder's
        // default handling.
        switch(code) {
            case TRANSACTION_REGISTERAGENT:
                ret = onTransactRegisterAgent(data, reply);
                break;
            case TRANSACTION_FINDSERVICE:
                ret = onTransactFindService(data, reply);
                break;
            case TRANSACTION_CREATESERVICESESSION:
                ret = onTransactCreateServiceSession(data, reply);
                break;
            case TRANSACTION_DISCONNECT:
                ret = onTransactDisconnect(data, reply);
                break;
            case TRANSACTION_GETSERVICESBYTRANSPORT:
                ret = onTransactGetServiceByTransport(data, reply);
                break;
            case TRANSACTION_GETACCESSORIESBYTRANSPORT:
                ret = onTransactGetAccessoriesByTransport(data, reply);
                break;
            case TRANSACTION_GETCONNECTEDACCESSORIES:
                ret = onTransactGetConnectedAccessories(data, reply);
                break;
            case TRANSACTION_STARTSERVICE:
                ret = onTransactStartService(data, reply);
                break;
            case TRANSACTION_ISCONNECTED:
                ret = onTransactIsConnected(data, reply);
                break;
            case TRANSACTION_CONNECT:
                ret = onTransactConnect(data, reply);
                break;
            case TRANSACTION_GETSERVICES:
                ret = onTransactGetServices(data, reply);
                break;
            case TRANSACTION_CONNECTWITHRESULT:
                ret = onTransactConnectWithResult(data, reply);
                break;
            case TRANSACTION_SENDDATA:
                ret = onTransactSendData(data, reply);
                break;
            case TRANSACTION_GETSERVICEDESCRIPTION:
                ret = onTransactGetServiceDescription(data, reply);
                break;
            case TRANSACTION_OPENCHANNEL:
                ret = onTransactOpenChannel(data, reply);
                break;
            case TRANSACTION_GETCHANNELS:
                ret = onTransactGetChannels(data, reply);
                break;
            case TRANSACTION_REQUESTTRANSFER:
                ret = onTransactRequestTransfer(data, reply);
                break;
            case TRANSACTION_SENDREQUEST:
                ret = onTransactSendRequest(data, reply);
                break;
            case TRANSACTION_GETACCESSORYSTATUS:
                ret = onTransactGetAccessoryStatus(data, reply);
                break;
            case TRANSACTION_GETSERVICEVERSION:
                ret = onTransactGetServiceVersion(data, reply);
                break;
            case TRANSACTION_REGISTER_DEATH_CALLBACK:
                ret = onTransactRegisterDeathCallback(data, reply);
                break;
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                break;
            default:
                ret = super.onTransact(code, data, reply, flags);
                break;
        }
        return ret;
    }

    /**
     * Request: token, then the agent id string; the long from registerAgent is the whole reply
     * after the header.
     */
    private boolean onTransactRegisterAgent(Parcel data, Parcel reply) throws RemoteException {
        data.enforceInterface(DESCRIPTOR);
        String agentImplId = data.readString();
        long appId = this.registerAgent(agentImplId);
        // The header must precede the result because the caller reads the exception header first
        // and would otherwise misread the long.
        reply.writeNoException();
        reply.writeLong(appId);
        return true;
    }

    /**
     * Request: token, long appId, string serviceGuid. Reply: header, then 1 plus the description
     * written with flag 1 (a return value), or just 0 when none was found.
     */
    private boolean onTransactFindService(Parcel data, Parcel reply) throws RemoteException {
        data.enforceInterface(DESCRIPTOR);
        long appId = data.readLong();
        String serviceGuid = data.readString();
        SAServiceDescription serviceDescriptor = this.findService(appId, serviceGuid);
        reply.writeNoException();
        if(serviceDescriptor != null) {
            reply.writeInt(1);
            serviceDescriptor.writeToParcel(reply, 1);
        } else {
            reply.writeInt(0);
        }
        return true;
    }

    /**
     * The description is optional: an int 0 means none follows and null is passed on; any non-zero
     * int means a parcelled description comes next. Reply: header, then the session string.
     */
    private boolean onTransactCreateServiceSession(Parcel data, Parcel reply) throws RemoteException {
        data.enforceInterface(DESCRIPTOR);
        long appHandle = data.readLong();
        SAServiceDescription serviceDescriptor = null;
        if(data.readInt() != 0) {
            serviceDescriptor = SAServiceDescription.CREATOR.createFromParcel(data);
        }
        String sessionId = this.createServiceSession(appHandle, serviceDescriptor);
        reply.writeNoException();
        reply.writeString(sessionId);
        return true;
    }

    /**
     * Request: token, long, string. Reply: header, then 1 for true or 0 for false.
     */
    private boolean onTransactDisconnect(Parcel data, Parcel reply) throws RemoteException {
        data.enforceInterface(DESCRIPTOR);
        long transId = data.readLong();
        String accId = data.readString();
        boolean bStat = this.disconnect(transId, accId);
        reply.writeNoException();
        reply.writeInt((bStat)?1:0);
        return true;
    }

    /**
     * Request: token, long appHandle, int transport mask. Reply: header and typed list;
     * writeTypedList writes a null list as -1.
     */
    private boolean onTransactGetServiceByTransport(Parcel data, Parcel reply) throws RemoteException {
        data.enforceInterface(DESCRIPTOR);
        long appHandle = data.readLong();
        int transport = data.readInt();
        List<SAServiceDescription> list = this.getServicesByTransport(appHandle, transport);
        reply.writeNoException();
        reply.writeTypedList(list);
        return true;
    }

    /**
     * Same layout as the services-by-transport call, but the list holds SAAccessory entries.
     */
    private boolean onTransactGetAccessoriesByTransport(Parcel data, Parcel reply) throws RemoteException {
        data.enforceInterface(DESCRIPTOR);
        long appHandle = data.readLong();
        int transport = data.readInt();
        List<SAAccessory> list = this.getAccessoriesByTransport(appHandle, transport);
        reply.writeNoException();
        reply.writeTypedList(list);
        return true;
    }

    /**
     * The request carries only the appHandle after the token; the reply is the header plus the
     * accessory list.
     */
    private boolean onTransactGetConnectedAccessories(Parcel data, Parcel reply) throws RemoteException {
        data.enforceInterface(DESCRIPTOR);
        long appHandle = data.readLong();
        List<SAAccessory> list = this.getConnectedAccessories(appHandle);
        reply.writeNoException();
        reply.writeTypedList(list);
        return true;
    }

    /**
     * Order on the wire: handle, flag and description, transaction id, flag and receiver. The long
     * must be read before the second flag; swapping them would misread every later field.
     */
    private boolean onTransactStartService(Parcel data, Parcel reply) throws RemoteException {
        data.enforceInterface(DESCRIPTOR);
        long appHandle = data.readLong();
        SAServiceDescription serviceDescriptor = null;
        if(data.readInt() != 0) {
            serviceDescriptor = SAServiceDescription.CREATOR.createFromParcel(data);
        }
        long transId = data.readLong();
        ResultReceiver resultReceiverImpl = null;
        if(data.readInt() != 0) {
            resultReceiverImpl = ResultReceiver.CREATOR.createFromParcel(data);
        }
        this.startService(appHandle, serviceDescriptor, transId, resultReceiverImpl);
        reply.writeNoException();
        return true;
    }

    /**
     * Request: token and one long. Reply: header, then the boolean as int 1 or 0.
     */
    private boolean onTransactIsConnected(Parcel data, Parcel reply) throws RemoteException {
        data.enforceInterface(DESCRIPTOR);
        long transId = data.readLong();
        boolean bStat = this.isConnected(transId);
        reply.writeNoException();
        reply.writeInt((bStat)?1:0);
        return true;
    }

    /**
     * Same shape as disconnect: a long then a string in, the boolean as an int out.
     */
    private boolean onTransactConnect(Parcel data, Parcel reply) throws RemoteException {
        data.enforceInterface(DESCRIPTOR);
        long transId = data.readLong();
        String accId = data.readString();
        boolean bStat = this.connect(transId, accId);
        reply.writeNoException();
        reply.writeInt((bStat)?1:0);
        return true;
    }

    /**
     * Both ids are longs here, unlike connect's string accessory id; the reply is the header plus
     * a typed list.
     */
    private boolean onTransactGetServices(Parcel data, Parcel reply) throws RemoteException {
        data.enforceInterface(DESCRIPTOR);
        long transId = data.readLong();
        long accId = data.readLong();
        List<SAServiceDescription> list = this.getServices(transId, accId);
        reply.writeNoException();
        reply.writeTypedList(list);
        return true;
    }

    /**
     * The receiver follows the accessory id behind its own presence flag; with flag 0 the call
     * gets a null receiver.
     */
    private boolean onTransactConnectWithResult(Parcel data, Parcel reply) throws RemoteException {
        data.enforceInterface(DESCRIPTOR);
        long transId = data.readLong();
        String accId = data.readString();
        ResultReceiver resultReceiverImpl = null;
        if(data.readInt() != 0) {
            resultReceiverImpl = ResultReceiver.CREATOR.createFromParcel(data);
        }
        boolean bStat = this.connectWithResult(transId, accId, resultReceiverImpl);
        reply.writeNoException();
        reply.writeInt((bStat)?1:0);
        return true;
    }

    /**
     * Worked layout: appHandle 7, transId 42, cid "c1" and bytes {1, 2} arrive as long 7, long 42,
     * string c1, int 2, then bytes 1 and 2; the reply is the header then 1 if sendData returned
     * true.
     */
    private boolean onTransactSendData(Parcel data, Parcel reply) throws RemoteException {
        data.enforceInterface(DESCRIPTOR);
        long appHandle = data.readLong();
        long transId = data.readLong();
        String cid = data.readString();
        byte data2[] = data.createByteArray();
        boolean bStat = this.sendData(appHandle, transId, cid, data2);
        reply.writeNoException();
        reply.writeInt((bStat)?1:0);
        return true;
    }

    /**
     * Mirrors findService's reply: header, then 1 and the description, or 0 alone.
     */
    private boolean onTransactGetServiceDescription(Parcel data, Parcel reply) throws RemoteException {
        data.enforceInterface(DESCRIPTOR);
        long transId = data.readLong();
        String accId = data.readString();
        SAServiceDescription serviceDescriptor = this.getServiceDescription(transId, accId);
        reply.writeNoException();
        if(serviceDescriptor != null) {
            reply.writeInt(1);
            serviceDescriptor.writeToParcel(reply, 1);
        } else {
            reply.writeInt(0);
        }
        return true;
    }

    /**
     * The channel description is optional behind an int flag; the long channel id returned is the
     * only reply value.
     */
    private boolean onTransactOpenChannel(Parcel data, Parcel reply) throws RemoteException {
        data.enforceInterface(DESCRIPTOR);
        long appHandle = data.readLong();
        String cid = data.readString();
        SAServiceChannelDescription channelDescriptor = null;
        if (data.readInt() != 0) {
            channelDescriptor = SAServiceChannelDescription.CREATOR.createFromParcel(data);
        }
        long channelId = this.openChannel(appHandle, cid, channelDescriptor);
        reply.writeNoException();
        reply.writeLong(channelId);
        return true;
    }

    /**
     * Reads a long then a string, handed to getChannels as appHandle and cid; the reply is the
     * header plus a typed list.
     */
    private boolean onTransactGetChannels(Parcel data, Parcel reply) throws RemoteException {
        data.enforceInterface(DESCRIPTOR);
        long transId = data.readLong();
        String appId = data.readString();
        List<SAServiceChannelDescription> list = this.getChannels(transId, appId);
        reply.writeNoException();
        reply.writeTypedList(list);
        return true;
    }

    /**
     * Field order: handle, token, session, channel, encryption flag as int, path list, receiver
     * list, then a flagged optional receiver. Any non-zero int turns encryption on. Reply: header
     * and the returned string.
     */
    private boolean onTransactRequestTransfer(Parcel data, Parcel reply) throws RemoteException {
        data.enforceInterface(DESCRIPTOR);
        long appHandle = data.readLong();
        long serviceToken = data.readLong();
        String sessionId = data.readString();
        String channelId = data.readString();
        boolean encryption = data.readInt() != 0;
        List<String> filePath = data.createStringArrayList();
        List<ResultReceiver> imageList = data.createTypedArrayList(ResultReceiver.CREATOR);
        ResultReceiver outStat;
        outStat = null;
        if(data.readInt() != 0) {
            outStat = ResultReceiver.CREATOR.createFromParcel(data);
        }
        String accId = this.requestTransfer(appHandle, serviceToken, sessionId, channelId, encryption, filePath, imageList, outStat);
        reply.writeNoException();
        reply.writeString(accId);
        return true;
    }

    /**
     * Field order: handle, token, session, channel, flagged request receiver, path list, receiver
     * list, flagged response receiver. Both single receivers may be null; the two lists are read
     * as in requestTransfer.
     */
    private boolean onTransactSendRequest(Parcel data, Parcel reply) throws RemoteException {
        data.enforceInterface(DESCRIPTOR);
        long appHandle = data.readLong();
        long serviceToken = data.readLong();
        String sessionId = data.readString();
        String channelId = data.readString();
        ResultReceiver request;
        ResultReceiver requestResponse;
        request = null;
        if(data.readInt() != 0) {
            request = ResultReceiver.CREATOR.createFromParcel(data);
        }
        List<String> imagePath = data.createStringArrayList();
        List<ResultReceiver> imageList = data.createTypedArrayList(ResultReceiver.CREATOR);
        requestResponse = null;
        if(data.readInt() != 0) {
            requestResponse = ResultReceiver.CREATOR.createFromParcel(data);
        }
        boolean bStat = this.sendRequest(appHandle, serviceToken, sessionId, channelId, request, imagePath, imageList, requestResponse);
        reply.writeNoException();
        reply.writeInt((bStat)?1:0);
        return true;
    }

    /**
     * The int status from getAccessoryStatus is written unchanged after the header.
     */
    private boolean onTransactGetAccessoryStatus(Parcel data, Parcel reply) throws RemoteException {
        data.enforceInterface(DESCRIPTOR);
        long appHandle = data.readLong();
        int bStat = this.getAccessoryStatus(appHandle);
        reply.writeNoException();
        reply.writeInt(bStat);
        return true;
    }

    /**
     * The string read after the handle is passed as getServiceVersion's second argument; the reply
     * is the header plus the version string.
     */
    private boolean onTransactGetServiceVersion(Parcel data, Parcel reply) throws RemoteException {
        data.enforceInterface(DESCRIPTOR);
        long appHandle = data.readLong();
        String channelId = data.readString();
        String version = this.getServiceVersion(appHandle, channelId);
        reply.writeNoException();
        reply.writeString(version);
        return true;
    }

    /**
     * readStrongBinder returns the caller's callback binder, which asInterface turns into a
     * DeathCallback; the reply is only the header.
     */
    private boolean onTransactRegisterDeathCallback(Parcel data, Parcel reply) throws RemoteException {
        data.enforceInterface(DESCRIPTOR);
        DeathCallback setDeathCallback = DeathCallback.Stub.asInterface(data.readStrongBinder());
        this.registerDeathCallback(setDeathCallback);
        reply.writeNoException();
        return true;
    }
}
}
