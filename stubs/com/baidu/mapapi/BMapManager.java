/*
 * Stand-in for BMapManager of the Baidu map SDK (served by no registry), written from its caller
 * (application/GlobalApplication). The real manager has the maker's server check the app's key;
 * that server cannot be had, so the check always refuses (onGetPermissionState with a nonzero
 * code). The map stand-ins work without it.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BMapManager {
    /** Code handed to onGetPermissionState: the key could not be verified. */
    public static final int E_PERMISSION_REFUSED = 300;

    private final Context context;

    public BMapManager(Context context) {
        this.context = context;
    }

    /** Posts the key check's answer to the main thread, as the real check answers later. */
    public boolean init(String key, final MKGeneralListener listener) {
        if (context == null || listener == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetPermissionState(E_PERMISSION_REFUSED));
        return true;
    }
}
