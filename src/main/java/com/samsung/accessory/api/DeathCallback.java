/*
 * Binder interface exposing one remote call, getName. Stub is the receiving side: asInterface
 * hands back the local object when the binder's local interface is a DeathCallback, or otherwise
 * wraps the binder in DeathCallbackProxy, and onTransact decodes incoming calls and runs getName.
 */
package com.samsung.accessory.api;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import unnamed.DeathCallbackProxy;

public interface DeathCallback extends IInterface {
    public String getName() throws RemoteException;       

public abstract class Stub extends Binder implements DeathCallback {
    private static final String DESCRIPTOR = "com.samsung.accessory.api.DeathCallback";    
    static final int TRANSACTION_GETNAME = 1;
               
    public Stub() {
        this.attachInterface(this, DESCRIPTOR);
    }
    
    public static DeathCallback asInterface(IBinder binder) {
        DeathCallback deathCallback = null;
        // A null binder yields null rather than a proxy.
        if(binder != null) {
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if(iInterface != null && iInterface instanceof DeathCallback) {
                deathCallback = (DeathCallback)iInterface;
            } else {
                deathCallback = new DeathCallbackProxy(binder);
            }
        }
        return deathCallback;
    }
    
    @Override
    public IBinder asBinder() {
        return this;
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        boolean result = true;
        
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);                            
                break;
            }
        
            // Code 1 must match what the calling side sends. The reply holds the no-exception
            // header first and then the name, the order in which a caller reads them.
            case TRANSACTION_GETNAME: {
                data.enforceInterface(DESCRIPTOR);
                String name = this.getName();
                reply.writeNoException();
                reply.writeString(name);
                break;
            }
            default:
                // Codes not handled here go to Binder's default handling, whose result is
                // returned.
                result = super.onTransact(code, data, reply, flags);
                break;
        }		
        return result;
    }
}
}
