/*
 * Stand-in for ISAFTManager, the binder interface of the Samsung Accessory framework's file
 * transfer service (the framework is not here), written from its callers SAFTAdapter and
 * SAFTManagerProxy: transaction 1 registers a result receiver, 2 sends a JSON request.
 */
package com.samsung.accessory.safiletransfer.core;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.ResultReceiver;

import unnamed.SAFTManagerProxy;

public interface ISAFTManager extends IInterface {
    boolean registerResultReceiver(int id, ResultReceiver receiver) throws RemoteException;

    Bundle sendJson(String json) throws RemoteException;

    /**
     * Lacks onTransact, so binder calls from other processes reach neither method, unlike an
     * AIDL-generated Stub, which dispatches them.
     */
    abstract class Stub extends Binder implements ISAFTManager {
        private static final String DESCRIPTOR = "com.samsung.accessory.safiletransfer.core.ISAFTManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object for a binder of this process, else a proxy; null for null. */
        public static ISAFTManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISAFTManager ? (ISAFTManager) local : new SAFTManagerProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
