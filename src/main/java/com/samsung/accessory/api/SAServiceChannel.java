/*
 * Represents one data channel on an accessory connection. The accessor's createChannel builds it
 * with an adapter and an EventCallback. SAServiceConnection.setConnectionId later gives it the
 * connection id that sendData passes to the framework manager along with the channel id. Incoming
 * events reach eventReceiver, which the accessor hands out, and are routed to the callback as
 * data, send timeout or error. Parcelling keeps only the reliable and encrypted flags and the
 * channel id.
 */
package com.samsung.accessory.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.ResultReceiver;

import com.samsung.android.sdk.accessory.SAServiceChannelAccessor;

import unnamed.SAServiceChannelCreator;
import android.os.Bundle;
import android.os.Handler;

/**
 * A bidirectional channel for communication represented by this class. This
 * channel is created over the connection established.
 * 
 */
public class SAServiceChannel implements Parcelable {

    static {
        // Installs the forwarding accessor when this class is initialised, giving
        // SAServiceChannelAccessor a way to reach the package-private constructor and methods.
        SAServiceChannelAccessor.DEFAULT = new SAServiceChannelAccessorImpl();
    }

    /**
     * May be null; the data and send-timeout events check it before calling.
     */
    SAServiceChannel.EventCallback callback = null;

    private SAAdapter adapter = null;

    private long channelId = 0;

    private boolean reliable = false;

    private boolean encrypted = false;

    /**
     * Set by SAServiceConnection.setConnectionId; sendData passes whatever value it holds, which
     * is null until then.
     */
    private String connectionId;

    private SAServiceChannel.EventCallBackResultReceiver eventReceiver;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order is reliable byte, encrypted byte, then channel id; any reader of this
        // parcel must use the same order.
        parcel.writeByte((byte) (reliable ? 1 : 0));
        parcel.writeByte((byte) (encrypted ? 1 : 0));
        parcel.writeLong(channelId);
    }

    public static final Creator<SAServiceChannel> CREATOR = new SAServiceChannelCreator();

    /**
     * Gets the channel Id bound to this channel
     * 
     * @return long
     */
    public long getChannelId() {
        return channelId;
    }

    SAServiceChannel(long channelId, SAAdapter adapter,
            SAServiceChannel.EventCallback callback) {
        this.adapter = adapter;
        this.channelId = channelId;
        this.callback = callback;
        eventReceiver = new SAServiceChannel.EventCallBackResultReceiver(
                this, null);
    }

    void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    /**
     * Returns false for null data, for a RemoteException and for oversized data. Example: 65529
     * bytes are sent, while 65530 bytes make the callback report error -2 and nothing is sent.
     */
    boolean sendData(byte[] data) {
        if (data != null) {
            if (data.length > 65529) {
                callback.onError("Size exceeded. Fragmentation needed!",
                        -2);
                return false;
            } else {
                try {
                    ISAFrameworkManager manager = adapter.getFrameworkHolder().getManager();
                    long timestamp = adapter.getFrameworkHolder().getTimestamp();
                    boolean writeStatus = manager.sendData(timestamp, channelId, connectionId,
                                    data);
                    return writeStatus;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Sets only the fields that parcelling preserves; adapter, callback, connection id and
     * eventReceiver stay null.
     */
    public SAServiceChannel(boolean reliable, boolean encrypted, long channelId) {
        this.reliable = reliable;
        this.encrypted = encrypted;
        this.channelId = channelId;
    }

    ResultReceiver getEventReceiver() {
        return eventReceiver;
    }

public static class EventCallBackResultReceiver extends ResultReceiver {

    final SAServiceChannel channel;

    public EventCallBackResultReceiver(SAServiceChannel channel, Handler handler) {
        super(handler);
        this.channel=channel;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // A null bundle drops the event whatever the result code.
        if (resultData != null) {
            switch (resultCode) {
            // Data received
            case 201: {
                int lenght = resultData.getInt("com.samsung.accessory.adapter.extra.READ_LENGHT");

                // Events with a zero length or no callback are dropped before the bytes are read,
                // and a missing byte array is also ignored.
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
                // Passes the bundle's error text and id; a missing id key reads as 0.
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

/**
 * Callback interface to register for data, error and send timeout events
 * 
 */
public interface EventCallback {

    /**
     * Callback method called on error.
     * 
     * @param error
     * @param code
     */
    public abstract int onError(String error, int code);

    /**
     * Callback method called on data received from the peer.
     * 
     * @param data
     */
    public abstract int onDataReceived(byte[] data);

    /**
     * Callback method called on a send timeout event.
     * 
     * @param timeout
     */
    public abstract void onSendTimeout(boolean timeout);
}
}
