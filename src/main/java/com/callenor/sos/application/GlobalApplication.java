/*
 * Process-wide Android application object that publishes itself as a static instance and
 * coordinates start-up, teardown and location tracking. Start-up runs in two phases,
 * initializeApplication then initializeService, each with its own flag;
 * NOTIFICATION_INITIALIZE_COMPLETE goes out only when both flags are set, and a failing phase
 * posts NOTIFICATION_INITIALIZE_FAILURE instead. Objects registered through addDisposable, the
 * managers, the broadcast receivers and the alarm are released by disposeAll, which runs at the
 * start of onCreate and in onTerminate. updateLocationMode chooses between Google location updates
 * and the Baidu LocationClient from the device language and the last known coordinates, and the
 * nested listeners write results and SDK state back into shared fields.
 */
package com.callenor.sos.application;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieSyncManager;

import android.widget.Toast;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.MKGeneralListener;
import com.callenor.sos.R;
import com.callenor.sos.activity.maps.EvilTransform;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.callenor.sos.activity.maps.MapProvider;
import com.callenor.sos.activity.maps.google.GoogleMapActivity;
import com.callenor.sos.aom.AOMBroadcastReceiver;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.Config;
import com.callenor.sos.constant.PhaseReconnector;
import com.callenor.sos.data.URIManager;
import com.callenor.sos.db.DatabaseAdapter;
import com.callenor.sos.launcher.BroadcastNotification;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.AuthManager;
import com.callenor.sos.manager.HwManager;
import com.callenor.sos.manager.IOTaskQueue;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.Managers;
import com.callenor.sos.model.MorePerferences;
import com.callenor.sos.net.ConnectionManager;
import com.callenor.sos.receiver.LocaleReceiver;
import com.callenor.sos.receiver.MediaMountedReceiver;
import com.callenor.sos.receiver.NetworkConnectivityReceiver;
import com.callenor.sos.receiver.PackageReceiver;
import com.callenor.sos.receiver.ScreenReceiver;
import com.callenor.sos.receiver.SmsReceiver;
import com.callenor.sos.receiver.ThemeInstallationReceiver;
import com.callenor.sos.util.NotificationCenter;
import com.callenor.sos.util.SignatureUtils;
import com.callenor.sos.util.StopWatch;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.Security;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.logging.Level;

import unnamed.StartupTask;
import unnamed.ReceiverRegistrar;
import unnamed.SyncHandler;

public class GlobalApplication extends Application {

	public final static String NOTIFICATION_MIGRATION_START = Actions.globalApplication_NOTIFICATION_MIGRATION_START;

	/**
	 * Posted by notifyInitializedIfReady, but only after both start-up flags are true.
	 */
	public final static String NOTIFICATION_INITIALIZE_COMPLETE = Actions.globalApplication_NOTIFICATION_INITIALIZE_COMPLETE;

	/**
	 * Posted when either start-up phase, the signature check or the package-name check fails.
	 */
	public final static String NOTIFICATION_INITIALIZE_FAILURE = Actions.globalApplication_NOTIFICATION_INITIALIZE_FAILURE;
	
	public static final double DEFAULT_GEO_RANGE = 1000.0D;
	
	/**
	 * Thirty seconds in milliseconds; onCreate also falls back to it when the stored sync interval
	 * is out of range.
	 */
	public static final long DEFAULT_SYNC_TIME = 30000L;
	
	/**
	 * Becomes true only at the end of a successful initializeApplication and false again on any
	 * failure there, including the package-name check that runs afterwards.
	 */
	private boolean applicationInitialized = false;

	/**
	 * Set by initializeService; disposeAll clears it only after every receiver has been
	 * unregistered without error.
	 */
	private boolean serviceInitialized = false;

	/**
	 * Bound to the main looper at construction, so anything posted through getMainHandler runs on
	 * the UI thread whichever thread posts it.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Filled by getVersionName on first use and cached after that, including the empty string used
	 * when the lookup fails.
	 */
	private String versionName;

	private Integer versionCode;

	private NetworkConnectivityReceiver networkReceiver;

	private ScreenReceiver screenReceiver;

	private LocaleReceiver localeReceiver;

	private MediaMountedReceiver mediaMountedReceiver;
	
	private SmsReceiver smsReceiver;
	
	private PackageReceiver packageReceiver; 

	private AOMBroadcastReceiver aomReceiver;
	
	private ThemeInstallationReceiver themeReceiver;
	
	private AlarmManager alarmManager;

	private PendingIntent alarmIntent;

	private StopWatch stopWatch = new StopWatch();

	/**
	 * Milliseconds, grown in 10-minute steps by increaseIdleTime and zeroed together with idle by
	 * resetIdle.
	 */
	private long idleTime;

	private boolean idle;

	private String mapType = Actions.google;
	
	/**
	 * Registered objects to release on teardown; every access synchronizes on the list itself.
	 */
	private LinkedList<Disposable> disposables = new LinkedList<Disposable>();

	/**
	 * Assigned in onCreate and cleared at the end of onTerminate; getGlobalApplicationContext
	 * returns null outside that span.
	 */
	private volatile static GlobalApplication instance = null;

	/**
	 * Starts true and changes only through setLocked.
	 */
	private boolean locked = true;

	/**
	 * These static accessors let helper code outside this class store and read the receivers and
	 * alarm; whatever is stored here is what disposeAll later unregisters and cancels.
	 */
	public static AlarmManager getAlarmManager(GlobalApplication application) {
		return application.alarmManager;
	}

	public static void setAlarmManager(GlobalApplication application, AlarmManager alarmManager) {
		application.alarmManager = alarmManager;
	}

	public static void setAlarmIntent(GlobalApplication application, PendingIntent alarmIntent) {
		application.alarmIntent = alarmIntent;
	}

	public static void setLocaleReceiver(GlobalApplication application, LocaleReceiver localeReceiver) {
		application.localeReceiver = localeReceiver;
	}

	public static void setMediaMountedReceiver(GlobalApplication application,
			MediaMountedReceiver mediaMountedReceiver) {
		application.mediaMountedReceiver = mediaMountedReceiver;
	}

	public static void setNetworkReceiver(GlobalApplication application,
			NetworkConnectivityReceiver networkReceiver) {
		application.networkReceiver = networkReceiver;
	}

	public static void setScreenReceiver(GlobalApplication application, ScreenReceiver screenReceiver) {
		application.screenReceiver = screenReceiver;
	}

	public static PendingIntent getAlarmIntent(GlobalApplication application) {
		return application.alarmIntent;
	}

	public static NetworkConnectivityReceiver getNetworkReceiver(GlobalApplication application) {
		return application.networkReceiver;
	}

	public static MediaMountedReceiver getMediaMountedReceiver(GlobalApplication application) {
		return application.mediaMountedReceiver;
	}

	public static ScreenReceiver getScreenReceiver(GlobalApplication application) {
		return application.screenReceiver;
	}

	public static LocaleReceiver getLocaleReceiver(GlobalApplication application) {
		return application.localeReceiver;
	}

	public final static GlobalApplication getGlobalApplicationContext() {
		return instance;
	}

	/**
	 * Locks the list itself, the same lock disposeAll takes for each poll.
	 */
	public final void addDisposable(Disposable disposable) {
		synchronized (disposables) {
			disposables.add(disposable);
		}
	}

	/**
	 * The caller found by Logger.getCaller is logged with each change, so every switch of the flag
	 * can be traced to the code that made it.
	 */
	public final void setLocked(boolean locked) {
		Logger.dt("setLocked %s, caller %s", locked, Logger.getCaller(GlobalApplication.class));
		this.locked = locked;
	}

	/**
	 * Builds the map manager only once; if init throws after the constructor succeeds, mapManager
	 * stays set and later calls do not retry.
	 */
	public void initMapManager() {
		try {
			if (null == mapManager) {
				mapManager = new BMapManager(this);
				mapManager.init(mBaiduKey, new MyGeneralListener());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * On the first call it also creates the shared locationData, which the location listener
	 * ignores fixes until it exists.
	 */
	void startLocation() {
		try {
			if (null == locationClient) {
				locationData = new LocationData();
				locationClient = new LocationClient(this);
				locationClient.registerLocationListener(locationListener); // 注册监听函数
				LocationClientOption option = new LocationClientOption();
				option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
				option.setCoorType("bd09ll");
				// Requests a fix every 20000 ms, that is every 20 seconds.
				option.setScanSpan(20000);
				option.setIsNeedAddress(true);
				option.setNeedDeviceDirect(true);
				locationClient.setLocOption(option);
			}
			// Starting only when stopped lets updateLocationMode call this repeatedly without
			// restarting a running client.
			if (!locationClient.isStarted())
				locationClient.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Nothing guards against repeats: once both flags are true, every later initializeApplication
	 * or initializeService call posts the complete notification again and stops the stopwatch
	 * again.
	 */
	private void notifyInitializedIfReady() {
		if (applicationInitialized && serviceInitialized) {
			NotificationCenter.getInstance().notify(
					NOTIFICATION_INITIALIZE_COMPLETE);

			stopWatch.stop();
			Logger.i(stopWatch.toString());
		}
	}

	public final void initializeService() {
		boolean needToInitialize = true;
		// The unlocked fast path skips locking once the service is up; the flag is checked again
		// under the lock because another thread may have finished meanwhile.
		if (serviceInitialized) {
			notifyInitializedIfReady();
			needToInitialize = false;
		}

		if (needToInitialize) {
			synchronized (this) {
				if (!serviceInitialized) {
					try {
						// initializeApplication catches its own exceptions, so a failed
						// application phase still leaves serviceInitialized true, but the complete
						// notification stays blocked because applicationInitialized is false.
						initializeApplication();
						Managers.initializeWhenStartService();
						// AuthManager.onPaused runs only for a fully authenticated user who is not
						// in first loading.
						if (LocalUser.getSharedInstance()
								.isFullyAuthenticated()) {
							if (!LocalUser.getSharedInstance()
									.isFirstLoading())
								AuthManager.getInstance().onPaused();
						}

						serviceInitialized = true;
						notifyInitializedIfReady();
						Logger.i("initalizedService");
						return;
					} catch (Exception exception) {
						// A failure leaves the flag false, so the next call runs the whole
						// sequence again.
						serviceInitialized = false;
						NotificationCenter.getInstance().notify(
								NOTIFICATION_INITIALIZE_FAILURE);
						Logger.e(exception);
						return;
					}
				}
				// Reached when another thread completed service initialization while this one
				// waited for the lock.
				notifyInitializedIfReady();
			}
		}
	}

	public final boolean isApplicationInitialized() {
		return applicationInitialized;
	}

	public final boolean isIdle() {
		return idle;
	}

	public final long getIdleTime() {
		return idleTime;
	}

	public final void setIdle() {
		idle = true;
	}

	/**
	 * The receiver registration is handed to the IO task queue to run on the main thread rather
	 * than on the caller's thread.
	 */
	public final void runBackgroundTask() {
		IOTaskQueue
				.getInstance()
				.runOnMainThread(
						new ReceiverRegistrar(this));
	}

	public final void resetIdle() {
		idleTime = 0L;
		idle = false;
		Logger.d("reset idle time");
	}

	public final String getVersionName() {
		if (versionName == null) {
			try {
				versionName = getPackageManager().getPackageInfo(
						getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException exception) {
				Logger.w(exception);
				versionName = "";
			}
		}
		return versionName;
	}

	public final Handler getMainHandler() {
		return mainHandler;
	}

	public final void increaseIdleTime() {
		// Each call adds 600000 ms, so three calls after resetIdle give 1,800,000 ms, which is 30
		// minutes.
		idleTime += 600000L;
		Logger.dt("increateIdleTime %s", idleTime);
	}

	public final boolean isVersionUpToDate() {
		int installedVersionCode = LocalUser.getSharedInstance()
				.getInstalledVersionCode();
		int versionCode = getVersionCode();
		Logger.dt("installed %s, current %s", installedVersionCode,
				versionCode);
		// A stored version of 0 counts as up to date; with 130 stored and a current version of 129
		// this returns false.
		return installedVersionCode == 0 || versionCode >= installedVersionCode;
	}

	public final boolean isServiceInitialized() {
		return serviceInitialized;
	}

	public final boolean isLocked() {
		return locked;
	}

	public final void registerSmsReceiver() {
		// The null check keeps the receiver from being registered twice; unregisterSmsReceiver
		// nulls the field so registration can happen again.
		if (smsReceiver == null) {
			Logger.d("registerSmsReceiver");
			smsReceiver = new SmsReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
			registerReceiver(smsReceiver, intentFilter);
		}
	}

	public final int getVersionCode() {
		// Cached after the first successful lookup from PackageManager.
		if (versionCode == null) {
			try {
				versionCode = getPackageManager().getPackageInfo(
						getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException exception) {
				Logger.e(exception);
			}
		}
		return versionCode.intValue();
	}

	public final String getMapType() {
		return mapType;
	}

	/**
	 * Drains the list with poll(), so each disposable is called once; exceptions from one
	 * disposable do not stop the rest. Each one is taken under the list's lock but disposed
	 * outside it, so a dispose2 that waits on another thread registering a disposable (as
	 * NotificationCenter.getInstance does under its own lock) cannot deadlock with it.
	 */
	public final void disposeAll() {
		while (true) {
			Disposable disposable;
			synchronized (disposables) {
				disposable = disposables.poll();
			}
			if (disposable == null) {
				break;
			}
			try {
				Logger.dt("dispose %s", disposable);
				disposable.dispose2();
			} catch (Exception e) {}
		}
		// The second phase holds the list lock while managers are disposed and receivers are
		// removed.
		synchronized (disposables) {
			try {
				Managers.disposeManagers();
			} catch (Exception e) {
				Logger.e(e);
			}
			// Any exception here skips the remaining unregister calls, the alarm cancel and the
			// reset of serviceInitialized, because control jumps to the empty catch.
			try {
				Logger.i("unregisterReceiver");
				if (mediaMountedReceiver != null) {
					unregisterReceiver(mediaMountedReceiver);
				}
				if (networkReceiver != null) {
					unregisterReceiver(networkReceiver);
				}
				if (screenReceiver != null) {
					unregisterReceiver(screenReceiver);
				}
				if (localeReceiver != null) {
					unregisterReceiver(localeReceiver);
				}
				if (packageReceiver != null) {
					unregisterReceiver(packageReceiver);
				}
				if (aomReceiver != null) {
					unregisterReceiver(aomReceiver);
				}
				if(themeReceiver != null){
					unregisterReceiver(themeReceiver);
				}
				unregisterSmsReceiver();
				if (alarmManager != null && alarmIntent != null) {
					alarmManager.cancel(alarmIntent);
				}
				serviceInitialized = false;
			} catch (Exception e) {}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// This object's own list is still empty at this point, so the step reaches
			// Managers.disposeManagers and the receiver checks, which find only null fields on a
			// new instance.
			disposeAll();
		} catch (Exception e) {
			Logger.w(e);
		}
		// Published before anything that calls getGlobalApplicationContext, such as
		// DirectoryManager.getInstance or the location code.
		instance = this;
		stopWatch.start();
		CrashHandler crashHandler = new CrashHandler(this);
		// The handler is installed for every thread that has no handler of its own, so uncaught
		// exceptions anywhere in the process reach it.
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);

		Logger.dt("%s", crashHandler.buildDeviceInfo());
		try {
			// Failed DNS lookups are cached for only one second, so a lookup made while offline is
			// retried soon after the network returns.
			System.setProperty("networkaddress.cache.negative.ttl", "1");
			Security.setProperty("networkaddress.cache.negative.ttl", "1");
			HttpURLConnection.setFollowRedirects(true);
			// CookieSyncManager needs createInstance before any code asks for its shared instance.
			CookieSyncManager.createInstance(this);
			
            URIManager.prefetchAllUrls();
            
            // 设置log level
            if (Config.isDebuggable) {
            	java.util.logging.Logger.getLogger("org.apache.http.headers")
            			.setLevel(Level.FINEST);
            }
            // The interval is read in milliseconds; a stored 500 or 40,000,000 lies outside 1000
            // to 36,000,000 (ten hours) and is replaced by 30000.
            SYNC_TIME = LocalUser.getSharedInstance().getPreferences().getInt("SOS_SYNC", (int) DEFAULT_SYNC_TIME);
            if (SYNC_TIME < 1000L || SYNC_TIME > 36000000L)
            	SYNC_TIME = DEFAULT_SYNC_TIME;
            // The 0.0 defaults mean no saved position, which updateLocationMode treats as unknown.
            last_latitude = LocalUser.getSharedInstance().getPreferences().getFloat("SOS_latitude", 0.0F).floatValue();
            last_longitude = LocalUser.getSharedInstance().getPreferences().getFloat("SOS_longitude", 0.0F).floatValue();
            mMyAddress = LocalUser.getSharedInstance().getPreferences().getString("SOS_address", "");
		} catch (Exception e) {
			Logger.w(e);
		}
		
		// Called outside the try, so the location mode is chosen even when reading preferences
		// failed.
		updateLocationMode();
	}

	@Override
	public void onLowMemory() {
		Logger.d("-- onLowMemory(%s)", getClass().getSimpleName());
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		Logger.d("-- onTerminate(%s)", getClass().getSimpleName());
		// The location client stops first, then everything is disposed, and instance is cleared
		// last so disposables can still reach the application while being disposed.
		if (locationClient != null) {
			locationClient.stop();
		}
		disposeAll();
		super.onTerminate();
		instance = null;
	}

	/**
	 * Unregister errors are swallowed and the field is cleared either way.
	 */
	public final void unregisterSmsReceiver() {
		if (smsReceiver != null) {
			try {
				Logger.d("unregisterSmsReceiver");
				unregisterReceiver(smsReceiver);
			} catch (Exception e) {}
			smsReceiver = null;
		}
	}

	public void updateLocationMode() {
    	double latitude = last_latitude;
    	double longitude = last_longitude;
    	// A coordinate counts as unset when (int)(x*100) is 0, that is when its magnitude is below
    	// 0.01; 0.005 gives 0.5, which truncates to 0.
    	if ((int)(latitude*100) == 0 && (int)(longitude*100) == 0) {
    		Location location = null;
    		try {
    			LocationManager mTLocationManager = (LocationManager) getGlobalApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    			// Passing false to getBestProvider also considers providers that are currently
    			// disabled; any failure, such as a missing permission, leaves location null.
    			location = mTLocationManager.getLastKnownLocation(mTLocationManager.getBestProvider(new Criteria(), false));
    		} catch (Exception e) {
    			Logger.w(e);
    		}
    		if(location != null) {
    			latitude = location.getLatitude();
    			longitude = location.getLongitude();
    		}
    	}
    	// The Google path is taken when the language is not zh_CN, or when the coordinates are
    	// known and MapProvider places them outside the China region; zh_CN with unknown
    	// coordinates takes the Baidu path.
    	if(!"zh_CN".equals(HwManager.getInstance().getLanguage()) 
    			|| (!((int)(latitude*100) == 0 && (int)(longitude*100) == 0)
    			&& !MapProvider.isChinaRegion(latitude, longitude))) {
    		
        	if (locationClient != null && locationClient.isStarted())
        		locationClient.stop();
        	
        	GoogleMapActivity.initGoogleLocation();
        	// locationMode 0 means none chosen yet, 1 Google and 2 Baidu; lastLocationTime changes
        	// only when the mode switches.
        	if (locationMode != 1) {
        		lastLocationTime = System.currentTimeMillis();
        		locationMode = 1;
        	}	
    	} else {
    		// Entered on first use or once more than 10 × 60 × 1000 = 600,000 ms have passed since
    		// the last switch; while the mode stays 2 that time is not refreshed, so after ten
    		// minutes every call comes back here.
    		if (locationMode == 0 || (lastLocationTime + 10L*60L*1000L < System.currentTimeMillis())) {
    			GoogleMapActivity.stopGoogleLocation();
    			startLocation();
        		if (locationMode != 2) {
        			lastLocationTime = System.currentTimeMillis();
        			locationMode = 2;
        		}	
    		}

    	}
    }
	
	/**
	 * Repeated calls only retry the notification; the body runs again only after a failure has
	 * left the flag false.
	 */
	public final void initializeApplication() {
		if (applicationInitialized) {
			notifyInitializedIfReady();
			return;
		}

		try {
			System.setProperty("http.agent", HwManager.getInstance()
					.getDeviceFingerprint());
			if (Config.isDebuggable) {
				Actions.verifyConstants();
			}

			// A failed signature check returns before the inner try, so DirectoryManager is
			// neither created nor asked to verify the package name.
			boolean signature = SignatureUtils.isKakuSignatured();
			if (!signature) {
				if (Config.isDebuggable) {
					Logger.w(new IllegalStateException());
				}
				applicationInitialized = false;
				NotificationCenter.getInstance().notify(
						NOTIFICATION_INITIALIZE_FAILURE);
				return;
			}

			try {

				// The start-up task goes to the IO queue and runs in parallel with the rest of
				// this method.
				IOTaskQueue.getInstance().executeIoTask(
						new StartupTask(this));
				
				// databaseManager
				DatabaseAdapter.getShareInstance();

				Managers.initializeWhenStartApp();

				if (!LocalUser.getSharedInstance().isFullyAuthenticated()) {
					// Signed-out users get an unread count of 0 broadcast.
					BroadcastNotification.sendUnreadCount(0);
				}

				// init background task
				runBackgroundTask();

				PhaseReconnector.reconnectOnPhaseChange();

				// migration start
				LocalUser localUser = LocalUser.getSharedInstance();
				int oldVersion = localUser.getInstalledVersionCode();
				int currentVersion = getVersionCode();
				if (!isVersionUpToDate()) {
					new IOException(String.format(
							"Can't install version from %s, to %s(%s)",
							oldVersion, currentVersion,
							localUser.getInstalledVersionCode()));
				}
				// Example: upgrading from 120 to 140 posts the migration notice and queues the
				// auth reset because 120 is below 130, but skips the legacy data migration because
				// 120 is above 106.
				if (oldVersion > 0 && oldVersion < currentVersion) {
					NotificationCenter.getInstance().notify(
							NOTIFICATION_MIGRATION_START);
					LocalUser.getSharedInstance().setNeedToEmbeddingList(true);

					// recache mccmnc
					ConnectionManager.setMccMnc(HwManager.getInstance()
							.getNetworkOperatorName());

					if (oldVersion <= 106) {
						DatabaseAdapter.getShareInstance().migrateLegacyData();
					}

					if (oldVersion < 130) {
						AuthManager.enqueueResetTask();
					}

				}

				int installedVersion = getVersionCode();

				localUser = LocalUser.getSharedInstance();

				// The new version code is stored only after the migration steps, so an exception
				// during migration leaves the old code in place and migration runs again on the
				// next start.
				localUser.setInstalledVersionCode(installedVersion);

				if (localUser.isInstalledVersionSupported()) {
					MorePerferences.getInstance().clearSetting();
				}

				localUser
						.setInstalledVersionName(instance.getVersionName());
				applicationInitialized = true;

				notifyInitializedIfReady();
				Logger.i("initalizedApplication");
			} catch (Exception e) {
				applicationInitialized = false;
				NotificationCenter.getInstance().notify(
						NOTIFICATION_INITIALIZE_FAILURE);
				Logger.e(e);
			}
			// These run even when the inner block failed; a package-name mismatch throws into the
			// outer catch and turns an earlier success into a failure, after the complete
			// notification may already have gone out.
			DirectoryManager.getInstance();
			DirectoryManager.verifyPackageName(this);

		} catch (Exception e) {
			if (Config.isDebuggable) {
				Logger.w(e);
			}
			applicationInitialized = false;
			NotificationCenter.getInstance().notify(
					NOTIFICATION_INITIALIZE_FAILURE);
		}

	}

	
	/**
	 * Passed to BMapManager.init by initMapManager.
	 */
	public static final String mBaiduKey = "YOUR_BAIDU_MAP_KEY";

	/**
	 * Sync interval in milliseconds, replaced in onCreate by the stored SOS_SYNC value when that
	 * lies in range.
	 */
	public static long SYNC_TIME = DEFAULT_SYNC_TIME;
	
	public static long mSyncId = System.currentTimeMillis();
	
	public static HashMap<Long, Integer> mSyncList = new HashMap<Long, Integer>();
	
	/**
	 * Last saved position loaded in onCreate; updateLocationMode treats values near zero as
	 * unknown.
	 */
	public static double last_latitude = 0;
	
	public static double last_longitude = 0;
	
	public static String mMyAddress = "";
	
	public static double old_latitude = 0;
	
	public static double old_longitude = 0;
	
	public static Handler mLocationSync = new SyncHandler();

	public BMapManager mapManager = null;

	public LocationClient locationClient = null;
	
	public MyLocationListenner locationListener = new MyLocationListenner(this);
	
	/**
	 * Static, so the chosen mode is shared by all code in the process; values follow
	 * updateLocationMode.
	 */
	public static int locationMode = 0;

	/**
	 * Time in milliseconds of the last mode switch, compared against the ten-minute window in
	 * updateLocationMode.
	 */
	long lastLocationTime = 0;
	
	/**
	 * Written by MyGeneralListener.onGetPermissionState from the map SDK's permission callback.
	 */
	public boolean permissionGranted = true;
	
	/**
	 * Created once by startLocation and filled in place by MyLocationListenner.
	 */
	static LocationData locationData = null;

	/**
	 * Map SDK callbacks; network codes 2 and 3 each show a long toast, and every other code is
	 * ignored.
	 */
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			if (iError == 2) {
				Toast.makeText(
						GlobalApplication.getGlobalApplicationContext(),
						GlobalApplication
								.getGlobalApplicationContext()
								.getResources()
								.getString(
										R.string.map_network_error),
						Toast.LENGTH_LONG).show();
			} else if (iError == 3) {
				Toast.makeText(
						GlobalApplication.getGlobalApplicationContext(),
						"输入正确的检索条件！", Toast.LENGTH_LONG)
						.show();
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			// Any non-zero permission code marks permission as refused, and zero restores it.
			if (iError != 0) {
				GlobalApplication.getGlobalApplicationContext().permissionGranted = false;
			} else {
				GlobalApplication.getGlobalApplicationContext().permissionGranted = true;
			}
		}
	}

	public static class MyLocationListenner implements BDLocationListener {
	
		final GlobalApplication application;
	
		public MyLocationListenner(GlobalApplication application) {
			this.application = application;
		}
	
		@Override
		public void onReceiveLocation(BDLocation location) {
			try {
				if (location == null)
					return;
				if (null == GlobalApplication.locationData)
					return;

				GlobalApplication.locationData.latitude = location.getLatitude();
				GlobalApplication.locationData.longitude = location.getLongitude();
				GlobalApplication.locationData.accuracy = location.getRadius();
				GlobalApplication.locationData.direction = location.getDerect();

				// The position is moved by the opposite of the offset fromWgs84ToBaidu would add:
				// with a latitude of 39.900 that transforms to 39.906, Google receives 39.900 −
				// 0.006 = 39.894.
				EvilTransform evilTransform = EvilTransform
						.fromWgs84ToBaidu(GlobalApplication.locationData.latitude,
								GlobalApplication.locationData.longitude);
				GoogleMapActivity.myLocationChanged(
						GlobalApplication.locationData.latitude
								- (evilTransform.baiduLatitude - GlobalApplication.locationData.latitude),
						GlobalApplication.locationData.longitude
								- (evilTransform.baiduLongitude - GlobalApplication.locationData.longitude));
			} catch (Exception e) {
			}
		}
	
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
