/*
 * Stand-in for the watch (a Samsung Gear accessory) and the accessory framework that links it to
 * the phone; neither is here. attach and detach broadcast the framework's ATTACHED and DETACHED
 * intents, which DeviceAttachedBroadcastReceiver hands to the app's accessory services. While
 * attached, SAAgent finds the watch as its peer and connects SASockets to it; the watch keeps what
 * the sockets send and sends bytes back to them, printing the bytes in and out as text.
 */
package com.samsung.android.sdk.accessory;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import com.samsung.accessory.api.SAAccessory;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public final class StandInWatch {
    public static final long ACCESSORY_ID = 1;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final List<SASocket> sockets = new ArrayList<SASocket>();
    private static final List<byte[]> received = new ArrayList<byte[]>();
    private static SAPeerAgent peerAgent;

    private StandInWatch() {
    }

    /** Attaches the watch and tells the app's accessory services. */
    public static void attach(Context context) {
        synchronized (StandInWatch.class) {
            Parcel parcel = Parcel.obtain();
            parcel.writeLong(ACCESSORY_ID);
            parcel.writeString("Gear");
            parcel.writeString(null);
            parcel.writeList(new ArrayList<Object>());
            parcel.writeInt(SAAccessory.SAAccessoryRole.ACC_CLIENT.ordinal());
            parcel.writeInt(SAAccessory.TRANSPORT_BT);
            parcel.writeInt(SAAccessory.SAAccessoryState.ACC_STATE_CONNECTED.ordinal());
            parcel.writeString("Samsung");
            parcel.writeString("Gear");
            parcel.setDataPosition(0);
            peerAgent = new SAPeerAgent(null, SAAccessory.CREATOR.createFromParcel(parcel), "watch", "StandInWatch", "1.0");
            parcel.recycle();
        }
        System.out.println("[watch] attached");
        context.sendBroadcast(new Intent(SAAccessory.ACTION_ACCESSORY_ATTACHED).setPackage(context.getPackageName()));
    }

    /** Detaches the watch: its connections are lost and the app's accessory services are told. */
    public static void detach(Context context) {
        synchronized (StandInWatch.class) {
            peerAgent = null;
            for (final SASocket socket : sockets) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        socket.a(0);
                    }
                });
            }
            sockets.clear();
        }
        System.out.println("[watch] detached");
        context.sendBroadcast(new Intent(SAAccessory.ACTION_ACCESSORY_DETACHED).setPackage(context.getPackageName()));
    }

    /** Sends bytes from the watch on a channel to every socket connected to it; false when none is. */
    public static synchronized boolean send(final int channelId, final byte[] data) {
        System.out.println("[watch] out, channel " + channelId + ": " + new String(data, Charset.forName("UTF-8")));
        for (final SASocket socket : sockets) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    socket.a(channelId, data);
                }
            });
        }
        return !sockets.isEmpty();
    }

    /** What the watch has received, oldest first. */
    public static synchronized List<byte[]> getReceived() {
        return new ArrayList<byte[]>(received);
    }

    static synchronized SAPeerAgent getPeerAgent() {
        return peerAgent;
    }

    static synchronized boolean connect(SAPeerAgent peer, SASocket socket) {
        if (peer != peerAgent) {
            return false;
        }
        sockets.add(socket);
        System.out.println("[watch] connected to " + socket.getClass().getName());
        return true;
    }

    static synchronized boolean receive(SASocket socket, int channelId, byte[] data) {
        if (!sockets.contains(socket)) {
            return false;
        }
        received.add(data.clone());
        System.out.println("[watch] in, channel " + channelId + ": " + new String(data, Charset.forName("UTF-8")));
        return true;
    }

    static synchronized void disconnect(SASocket socket) {
        sockets.remove(socket);
    }
}
