package com.samsung.accessory.api;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface through which the remote side asks for the client's name.
 */
public interface DeathCallback extends IInterface {
    public String getName() throws RemoteException;       
}
