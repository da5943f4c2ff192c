/*
 * When run, schedules a repeating alarm that broadcasts to AlarmReceiver, then registers receivers
 * for connectivity, storage media, screen state and configuration changes. Each receiver is
 * created and stored on GlobalApplication through its static setter. It is then read back through
 * the matching getter when it is registered, so the application keeps a reference to every
 * instance.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.log.Logger;
import com.callenor.sos.receiver.AlarmReceiver;
import com.callenor.sos.receiver.LocaleReceiver;
import com.callenor.sos.receiver.MediaMountedReceiver;
import com.callenor.sos.receiver.NetworkConnectivityReceiver;
import com.callenor.sos.receiver.ScreenReceiver;

public class ReceiverRegistrar implements Runnable
{
    final GlobalApplication app;

    public ReceiverRegistrar(GlobalApplication application)
    {
        this.app = application;
    }

    @Override
    public void run()
    {
        Logger.i("registerReceiver");

        IntentFilter filter;

        GlobalApplication.setAlarmManager(this.app, (AlarmManager) this.app.getSystemService("alarm"));
        // With request code 0 and FLAG_UPDATE_CURRENT, a repeated run gets a PendingIntent
        // matching the earlier one, so the cancel on the next line removes any alarm left by an
        // earlier run.
        GlobalApplication.setAlarmIntent(this.app, PendingIntent.getBroadcast(this.app.getApplicationContext(), 0, new Intent(this.app, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
        GlobalApplication.getAlarmManager(this.app).cancel(GlobalApplication.getAlarmIntent(this.app));
        // The first firing is due 600000 ms (ten minutes) from now and then repeats at that
        // interval; inexact repeating lets the system shift each firing.
        GlobalApplication.getAlarmManager(this.app).setInexactRepeating(0, 600000L + System.currentTimeMillis(), 600000L, GlobalApplication.getAlarmIntent(this.app));

        GlobalApplication.setNetworkReceiver(this.app, new NetworkConnectivityReceiver());
        filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.intent.action.GTALK_CONNECTED");
        this.app.registerReceiver(GlobalApplication.getNetworkReceiver(this.app), filter);

        GlobalApplication.setMediaMountedReceiver(this.app, new MediaMountedReceiver());
        filter = new IntentFilter();
        filter.addAction("android.intent.action.MEDIA_MOUNTED");
        filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        filter.addAction("android.intent.action.MEDIA_REMOVED");
        filter.addAction("android.intent.action.MEDIA_EJECT");
        // The file data scheme is needed because media broadcasts carry a data URI, and a filter
        // without a scheme would not match them.
        filter.addDataScheme("file");
        this.app.registerReceiver(GlobalApplication.getMediaMountedReceiver(this.app), filter);

        GlobalApplication.setScreenReceiver(this.app, new ScreenReceiver(this.app.getApplicationContext()));
        filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.USER_PRESENT");
        this.app.registerReceiver(GlobalApplication.getScreenReceiver(this.app), filter);

        GlobalApplication.setLocaleReceiver(this.app, new LocaleReceiver());
        filter = new IntentFilter();
        filter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        this.app.registerReceiver(GlobalApplication.getLocaleReceiver(this.app), filter);
    }
}
