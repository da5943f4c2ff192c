package com.samsung.accessory.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.ResultReceiver;

import com.samsung.android.sdk.accessory.SAServiceChannelAccessor;

import unnamed.SAServiceChannelCreator;

/**
 * A bidirectional channel for communication represented by this class. This
 * channel is created over the connection established.
 * 
 */
public class SAServiceChannel implements Parcelable {

    static {
        SAServiceChannelAccessor.DEFAULT = new SAServiceChannelAccessorImpl();
    }

    SAServiceChannel$EventCallback callback = null;

    private SAAdapter adapter = null;

    private long channelId = 0;

    private boolean reliable = false;

    private boolean encrypted = false;

    private String connectionId;

    private SAServiceChannel$EventCallBackResultReceiver eventReceiver;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The field order here is reliable, encrypted, then channelId. The CREATOR must read them
        // back in that same order.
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

    /**
     * This constructor gives the channel an adapter, a callback and an event receiver. The parcel
     * constructor below leaves all three null.
     */
    SAServiceChannel(long channelId, SAAdapter adapter,
            SAServiceChannel$EventCallback callback) {
        this.adapter = adapter;
        this.channelId = channelId;
        this.callback = callback;
        eventReceiver = new SAServiceChannel$EventCallBackResultReceiver(
                this, null);
    }

    void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    /**
     * This method returns false for null data, for payloads over 65529 bytes, and for a failed
     * remote call. An oversized payload also reports error code -2 to the callback. Calling it on
     * a channel built from a parcel throws NullPointerException because that channel has no
     * adapter.
     */
    boolean sendData(byte[] data) {
        if (data != null) {
            // 65529 is the largest single send, so a 65530-byte array is rejected and must be
            // split into pieces by the caller.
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

    public SAServiceChannel(boolean reliable, boolean encrypted, long channelId) {
        this.reliable = reliable;
        this.encrypted = encrypted;
        this.channelId = channelId;
    }

    ResultReceiver getEventReceiver() {
        return eventReceiver;
    }
}
