/*
 * Runs the periodic housekeeping tied to an alarm broadcast. Each call clears the cache for a
 * fully authenticated user and announces a wake-up. It adds idle time while the keyguard is locked
 * or the screen was off. When the accumulated idle time falls in a fixed window measured from the
 * network receive-packet count, it marks the application idle and disposes several caching
 * managers. It then starts MessengerService and, for an authenticated user, calls
 * AuthManager.onCleared and re-requests configuration if the network operator name changed.
 */
package com.callenor.sos.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callenor.sos.application.ApplicationHelper;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.manager.AuthManager;
import com.callenor.sos.manager.BitmapCacheManager;
import com.callenor.sos.manager.Cache;
import com.callenor.sos.manager.ContactManager;
import com.callenor.sos.manager.EmoticonManager;
import com.callenor.sos.manager.HwManager;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.Managers;
import com.callenor.sos.net.ConnectionManager;
import com.callenor.sos.net.NetworkStats;
import com.callenor.sos.service.MessengerService;
import com.callenor.sos.util.CacheManager;
import com.callenor.sos.util.NotificationCenter;

import org.apache.commons.lang.StringUtils;

public class AlarmReceiver extends BroadcastReceiver
{
    public static final String NOTIFICATION_WAKE_UP = Actions.alarmReceiver_NOTIFICATION_WAKE_UP;
    public static final String NOTIFICATION_BECAME_IDLE = Actions.alarmReceiver_NOTIFICATION_BECAME_IDLE;
    public static final String NOTIFICATION_DO_GETCONF = Actions.alarmReceiver_NOTIFICATION_DO_GETCONF;

    public void onReceive(final Context context, final Intent intent) {
        if (LocalUser.getSharedInstance().isFullyAuthenticated())
        {
            CacheManager.getInstance().clear();
        }

        NotificationCenter.getInstance().notify(NOTIFICATION_WAKE_UP);
        // Idle time only grows while the device looks unattended; with the screen on and unlocked
        // it stays as it was.
        if (ApplicationHelper.getSharedInstance().isKeyguardLocked() || !ScreenReceiver.wasScreenOn()) {
            GlobalApplication.getGlobalApplicationContext().increaseIdleTime();
        }
        final long currentIdleTime = GlobalApplication.getGlobalApplicationContext().getIdleTime();
        final NetworkStats networkStats = ConnectionManager.getNetworkConnectivity();
        // The window is half-open. With 2000 received packets, idle times 2000 through 601999 mark
        // the app idle, while 602000 does not.
        if (currentIdleTime >= networkStats.getRxPackets() && currentIdleTime < networkStats.getRxPackets() + 600000L) {
            GlobalApplication.getGlobalApplicationContext().setIdle();
            NotificationCenter.getInstance().notify(NOTIFICATION_BECAME_IDLE);
            if (LocalUser.getSharedInstance().isFullyAuthenticated())
            {
                Managers.disposeInstance(ContactManager.class);
                Managers.disposeInstance(Cache.class);
                Managers.disposeInstance(BitmapCacheManager.class);
                Managers.disposeInstance(EmoticonManager.class);
            }
        }
        context.startService(new Intent(context, MessengerService.class));

        if (LocalUser.getSharedInstance().isFullyAuthenticated())
        {
            AuthManager.getInstance().onCleared();

            //네트워크 사업자 변경 시 GETCONF 재요청
            final String mccmnc = HwManager.getInstance().getNetworkOperatorName();
            // A blank operator name never triggers a reload. A new non-blank name is stored, so
            // the next alarm with the same name does nothing.
            if (StringUtils.isNotBlank(mccmnc) && !ConnectionManager.getMccMnc().equals(mccmnc)) {
                ConnectionManager.commitPrefs();
                ConnectionManager.setMccMnc(mccmnc);
                NotificationCenter.getInstance().notify( NOTIFICATION_DO_GETCONF);
            }
        }
    }
}
