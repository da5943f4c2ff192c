/*
 * Responds to package broadcasts for three hard-coded cases. Removal of the currently applied
 * theme package restores the default theme and a color background for every room. Events for one
 * fixed package record its removal and cache its version code. Events for another fixed package
 * schedule a PackageChangeTask.
 */
package com.callenor.sos.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.callenor.sos.launcher.BroadcastNotification;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.BackgroundImageManager;
import com.callenor.sos.manager.BackgroundType;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.SubsetType;
import com.callenor.sos.manager.ThemeManager;
import com.callenor.sos.manager.TrackingManager;

import unnamed.PackageChangeTask;

public class PackageReceiver extends BroadcastReceiver
{

    public void onReceive(final Context context, final Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // The package name comes from the scheme-specific part of the broadcast's data URI.
            final String pkgName = intent.getData().getSchemeSpecificPart();
            Logger.dt("%s, %s, %s", action, intent.getDataString(), pkgName);
            //check whether it is my theme package
            if (action.equals("android.intent.action.PACKAGE_REMOVED") && pkgName.equals(LocalUser.getSharedInstance().getAppliedTheme())) {
                ThemeManager.getInstance().applyTheme(null, ThemeManager.getInstance().getDefaultTheme());
                BackgroundImageManager.getInstance().setBackgroundType(-123456789L, BackgroundType.Color);
                BackgroundImageManager.getInstance().refreshAllRooms();
            }
            if (TextUtils.equals(pkgName, "com.kakao.home")) {
                // A removal that is part of a replace is not tracked, but the version code is
                // cached for every event on this package.
                if (action.equals("android.intent.action.PACKAGE_REMOVED") && !intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
                    Logger.dt("%s is removed.", "com.kakao.home");
                    TrackingManager.getInstance().trackEvent("BC05", 1, null, null, SubsetType.OMISSION);
                }
                BroadcastNotification.cacheHomeVersionCode();
            }
            // Matched against the full data string, so the name must carry the package: prefix.
            // The task runs after 20 seconds.
            if (String.format("package:%s", "com.skt.skaf.OA00199800").equals(intent.getDataString())) {
                new Handler().postDelayed(new PackageChangeTask(this), 20000L);
            }
        }
    }
}
