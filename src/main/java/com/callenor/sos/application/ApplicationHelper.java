/*
 * Provides static helpers for app directories and temp file paths, network and screen state
 * checks, and a lazily created singleton that terminates or restarts the application. The
 * directory getters build paths under external storage or the app's private dirs and create them
 * with mkdirs when absent, so each call may touch the filesystem. initDirectories, run by the
 * constructor, stores the cache dir and the private tmp dir in static fields that
 * getDefaultCacheDir and getTempDirectory read, so those depend on it having run. The singleton
 * registers itself as disposable with the global application and dispose2 clears its static
 * reference.
 */
package com.callenor.sos.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import com.callenor.sos.activity.ActivityStatusManager;
import com.callenor.sos.compatibility.APICompatibility;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.log.Logger;
import com.callenor.sos.receiver.ScreenReceiver;
import com.callenor.sos.util.ByteDumper;
import com.callenor.sos.util.CustomErrorDialog;
import com.callenor.sos.util.NotificationCenter;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

import unnamed.DelayedExitTask;
import unnamed.RestartThread;

public class ApplicationHelper implements Disposable{
	/**
	 * Posted through NotificationCenter at the start of terminateApplication, before the current
	 * activity is finished.
	 */
	public static final String NOTIFICATION_APPLICATION_WILL_BE_TERMINATED=Actions.applicationHelper_NOTIFICATION_APPLICATION_WILL_BE_TERMINATED;

	private static File defaultCacheDir = null;
	/**
	 * Volatile so the double-checked locking in getSharedInstance publishes a fully constructed
	 * instance to other threads.
	 */
	private static volatile ApplicationHelper sharedInstance = null;
	private static File tempDir = null;
	/**
	 * Guards terminateApplication so repeated calls post only one delayed exit task.
	 */
	private boolean terminating = false;

	protected ApplicationHelper() {
		super();
		initDirectories();
	}

	/**
	 * Sets the flag to false and returns it, so the result is always false; this is what lets
	 * terminateApplication run again.
	 */
	public static boolean clearTerminating(ApplicationHelper helper) {
		helper.terminating = false;
		return helper.terminating;
	}

	public static File getDeletableDir() {
		File deletableDir = new File(getTmpDir(),"deletable");
		if (!deletableDir.exists()) {
			deletableDir.mkdirs();
		}
		return deletableDir;
	}

	public static File getExternalStorageDir() {
		return Environment.getExternalStorageDirectory();
	}

	public static void initDirectories() {
		defaultCacheDir = createDefaultCacheDir();
		// an empty or unreadable cache dir is recreated with a .nomedia marker
		if (defaultCacheDir.list() == null || defaultCacheDir.list().length <= 0) {
			defaultCacheDir.delete();
			Logger.wt("defaultCacheDir deleted %s",defaultCacheDir.getAbsoluteFile());
			defaultCacheDir = createDefaultCacheDir();
			// The marker is written only when the directory was empty or unlistable, and writing
			// it makes the directory non-empty, so a later start skips this branch and leaves the
			// cache contents alone.
			File noMediaFile = new File(defaultCacheDir,".nomedia");
			try {
				FileUtils.write(noMediaFile,(CharSequence) "");
			} catch (IOException e) {
				Logger.w(e);
			}
		}
		try {
			File tmpFile = getTmpDir();
			// getTmpDir has already created the folder, so delete followed by mkdirs leaves an
			// empty directory before the marker goes in.
			if (tmpFile!=null && (tmpFile.list() == null || tmpFile.list().length <= 0)) {
				tmpFile.delete();
				Logger.wt("tmpFile deleted %s",tmpFile.getAbsoluteFile());
				tmpFile.mkdirs();
				File noMediaFile = new File(tmpFile,".nomedia");
				try {
					FileUtils.write(noMediaFile,(CharSequence) "");
				} catch (IOException e) {
					Logger.w(e);
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		try {
			File appDataFile = getAppDataDir();
			// Unlike the two directories above, the app data dir is never deleted here; it only
			// gets a .nomedia marker when empty.
			if (appDataFile!=null && (appDataFile.list() == null || appDataFile.list().length <= 0)) {
				File noMediaFile = new File(appDataFile,".nomedia");
				try {
					FileUtils.write(noMediaFile,(CharSequence) "");
				} catch (IOException e) {
					Logger.w(e);
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		// A private directory from getDir, which creates it when missing; it is separate from the
		// external tmp folder returned by getTmpDir.
		tempDir = GlobalApplication.getGlobalApplicationContext().getDir("tmp", Context.MODE_PRIVATE);

		Logger.dev("defaultCacheDir %s",defaultCacheDir.getAbsoluteFile());
	}

	private static File getAppDataDir() {
		File appDataDir = new File(String.format("%s/Android/data/%s", Environment.getExternalStorageDirectory(),GlobalApplication.getGlobalApplicationContext().getPackageName()));
		if (!appDataDir.exists()) {
			appDataDir.mkdirs();
		}
		return appDataDir;
	}

	private static File createDefaultCacheDir() {
		Context context = GlobalApplication.getGlobalApplicationContext();
		File result;
		if (isExternalStorageMounted()) {
			// With external storage mounted the cache is <external>/Android/data/<package>/cache
			// and the private "cache" dir is deleted with its contents; otherwise the private dir
			// is used.
			result = getExternalCacheDir();
			FileUtils.deleteQuietly(context.getDir("cache", Context.MODE_PRIVATE));
		} else {
			result = context.getDir("cache", Context.MODE_PRIVATE);
		}
		return result;
	}

	public static File getDefaultCacheDir() {
		return defaultCacheDir;
	}

	public static boolean isKeyguardLocked()  {
		KeyguardManager kgMgr = (KeyguardManager)GlobalApplication.getGlobalApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
		return kgMgr.inKeyguardRestrictedInputMode();
	}

	/**
	 * Only the thread that actually creates the instance calls addDisposable, so each instance is
	 * registered once.
	 */
	public static ApplicationHelper getSharedInstance() {
		if(sharedInstance == null){
			synchronized (ApplicationHelper.class) {
				if(sharedInstance == null){
					sharedInstance = new ApplicationHelper();
					GlobalApplication.getGlobalApplicationContext().addDisposable(sharedInstance);
				}
			}
		}
		return sharedInstance;
	}

	public static File createTempFile(String prefix) {
		return createTempFileNamed(true,prefix);
	}

	public static File createTempFileNamed(boolean timestamper, String filename) {
		// A blank or null name becomes "tmp", others pass through ByteDumper.sanitize with "_".
		// For a null name at millisecond 12345 the path is getTmpDir()/temp_12345.tmp; without the
		// timestamp the name is fixed, so equal names give the same path. No file is created.
		String tmpName = StringUtils.isBlank(filename)  ? "tmp" : ByteDumper.sanitize(filename, "_");
		File tmpFile = null;
		if (timestamper) {
			tmpFile = new File(getTmpDir(), String.format("temp_%s.%s",System.currentTimeMillis(),tmpName));
		} else {
			tmpFile = new File(getTmpDir(), String.format("temp.%s",tmpName));
		}
		return tmpFile;
	}

	public static boolean isInBackground() {
		// True when the screen was last seen off, or when it was on but no activity is tracked.
		return !ScreenReceiver.wasScreenOn() || (ScreenReceiver.wasScreenOn() && !ActivityStatusManager.getInstance().hasActivity());
	}

	public static File createImageFile() {
		// Only a path is built; the name is the current millisecond count plus .jpg, so it differs
		// only between milliseconds.
		return new File(APICompatibility.getInstance().getPicturesDir(), String.format("%s.jpg",System.currentTimeMillis()));
	}

	public static boolean isConnectedNetwork()
	{
		Context context = GlobalApplication.getGlobalApplicationContext();

		boolean bConnected = false;

		// Without an application context the check reports not connected instead of querying the
		// connectivity service.
		if (context==null)
			return bConnected;

		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A connection still being set up also counts as connected.
		if(netInfo != null && netInfo.isConnectedOrConnecting()){
			bConnected = true;
		}
		return bConnected;
	}

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static File getExternalCacheDir() {
		File cacheDirExt = new File(String.format("%s/%s", getAppDataDir(),"cache"));
		if (!cacheDirExt.exists()) {
			cacheDirExt.mkdirs();
		}
		return cacheDirExt;
	}

	public static File createDeletableTempFile(boolean timestamper, String filename) {
		String tmpName = StringUtils.isBlank(filename)  ? "tmp" : ByteDumper.sanitize(filename, "_");
		File tmpFile = null;
		if (timestamper) {
			tmpFile = new File(getDeletableDir(), String.format("temp_%s.%s",System.currentTimeMillis(),tmpName));
		} else {
			tmpFile = new File(getDeletableDir(), String.format("temp.%s",tmpName));
		}
		return tmpFile;
	}

	public static File getTempDirectory() {
		File tempDirectory = new File(tempDir,"temp");
		if (!tempDirectory.exists()) {
			tempDirectory.mkdirs();
		}
		return tempDirectory;
	}

	public static File createVideoFile() {
		// This folder sits directly under the external storage root rather than the app data dir;
		// the returned file name carries the current milliseconds and a .3gp extension, and the
		// file is not created.
		File movieDir = new File(Environment.getExternalStorageDirectory(), "video");
		if (!movieDir.exists()) {
			movieDir.mkdirs();
		}
		File file = new File(movieDir, String.format("kakaotalk_%s.3gp", System.currentTimeMillis()));
		return file;
	}

	public static boolean isScreenOnUnlocked() {
		// Both must hold: ScreenReceiver last saw the screen on, and the keyguard is not
		// restricting input.
		return ScreenReceiver.wasScreenOn() && !isKeyguardLocked();
	}

	public static File getMediaDir() {
		// A hidden ".m" folder inside the app data dir.
		File mediaDir = new File(getAppDataDir(),".m");
		if (!mediaDir.exists()) {
			mediaDir.mkdirs();
		}
		return mediaDir;
	}

	public static boolean checkNetworkAndWarn() {
		boolean ret = false;
		// When offline a toast is shown and false returned; true is returned only when a network
		// is connected or connecting.
		if(!isConnectedNetwork()) {
			CustomErrorDialog.showLongToastDefault();
		} else {
			ret = true;
		}
		return ret;
	}

	public static File getTmpDir() {
		File tmpDir = new File(getAppDataDir(), "tmp");
		if (!tmpDir.exists()) {
			tmpDir.mkdirs();
		}
		return tmpDir;
	}

	public static String getPackageName() {
		return GlobalApplication.getGlobalApplicationContext().getPackageName();
	}

	public static File getKakaoTalkDir() {
		// Created at the external storage root, outside the app data dir, so clearTempDirs does
		// not delete it.
		File kakaoTalkDir = new File(Environment.getExternalStorageDirectory(),"KakaoTalk");
		if (!kakaoTalkDir.exists()) {
			kakaoTalkDir.mkdirs();
		}
		return kakaoTalkDir;
	}

	public static void clearTempDirs() {
		// Each getter recreates its folder before deleteQuietly removes it; the deletable folder
		// lives inside tmp, so after tmp is deleted the second call recreates tmp/deletable and
		// then deletes only deletable, leaving an empty tmp folder.
		FileUtils.deleteQuietly(getTmpDir());
		FileUtils.deleteQuietly(getDeletableDir());
		FileUtils.deleteQuietly(getTempDirectory());
	}

	public static File createUntitledTempFile() {
		return createTempFileNamed(true,null);
	}

	public final File createTempFileDefault() {
		// The only instance method of the temp file helpers; it gives a timestamped path with the
		// name "tmp" in the deletable folder.
		return createDeletableTempFile(true, null);
	}

	public final void terminateApplication() {
		final GlobalApplication globalAppContext = GlobalApplication.getGlobalApplicationContext();
		// The flag is set after the notification and is not cleared here, so later calls do
		// nothing until clearTerminating resets it.
		if (!terminating) {
			NotificationCenter.getInstance().notify(NOTIFICATION_APPLICATION_WILL_BE_TERMINATED);
			terminating = true;
			Activity currentActivity = ActivityStatusManager.getInstance().getCurrentActivity();
			if (currentActivity != null) {
				try {
					currentActivity.finish();
					APICompatibility.getInstance().overrideTransition(currentActivity,0);
				} catch (Exception e) {
				}
			}
			// DelayedExitTask receives this helper and the global application and runs on the main
			// handler after 500 milliseconds.
			GlobalApplication.getGlobalApplicationContext().getMainHandler().postDelayed(new DelayedExitTask(this,globalAppContext),500);
		}
	}

	public final void restartApplication(Context context) {
		// Disposes every object registered with the global application before the package restart
		// and process kill.
		GlobalApplication.getGlobalApplicationContext().disposeAll();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int version = Integer.parseInt(Build.VERSION.SDK);
		if (version < 8)
		{
			am.restartPackage(context.getPackageName());
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		else
		{
			am.restartPackage(context.getPackageName());
			android.os.Process.killProcess(android.os.Process.myPid());
			RestartThread t = new RestartThread(this,context);
			t.start();
		}
	}

	@Override
	public final void dispose2() {
		sharedInstance = null;
	}
}
