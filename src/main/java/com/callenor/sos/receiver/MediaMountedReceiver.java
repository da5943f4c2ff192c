/*
 * On a media broadcast, once the service is initialized, rebuilds the application directories. It
 * then reports the resulting default cache directory path both as a debug toast and in the log.
 */
package com.callenor.sos.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callenor.sos.application.ApplicationHelper;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.NotificationController;

public class MediaMountedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Before service initialization the broadcast is ignored, so directories are not rebuilt
        // here at that stage.
        if (GlobalApplication.getGlobalApplicationContext().isServiceInitialized()) {
            ApplicationHelper.getSharedInstance().initDirectories();
            new NotificationController(context);
            NotificationController.showDebugToast(String.format("Initialized defaultCacheDir %s", new Object[] { ApplicationHelper.getSharedInstance().getDefaultCacheDir().getAbsoluteFile() }));
            Logger.it("Initialized defaultCacheDir %s", new Object[] { ApplicationHelper.getSharedInstance().getDefaultCacheDir().getAbsoluteFile() });
        }
    }
}
