/*
 * Groups storage checks, small file reads and writes, and reset helpers around one lazily created
 * instance. Static helpers confirm that external storage is mounted and has room, keep small files
 * under the external storage's Android/data folder, and wipe caches, contacts and manager state;
 * clearData runs the wipes in a fixed order. The instance registers itself with GlobalApplication
 * as a Disposable, so disposeAll drops it and the next getInstance builds a new one. Its
 * restarting flag stops a second restartService from queueing work until clearRestarting resets
 * it.
 */
package com.callenor.sos.application;

import android.content.Context;
import android.os.Handler;
import android.os.StatFs;

import com.callenor.sos.R;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.AOMPushManager;
import com.callenor.sos.manager.BackgroundImageManager;
import com.callenor.sos.manager.Cache;
import com.callenor.sos.manager.ContactManager;
import com.callenor.sos.manager.FriendManager;
import com.callenor.sos.manager.GCMManager;
import com.callenor.sos.manager.HwManager;
import com.callenor.sos.manager.IOTaskQueue;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.Managers;
import com.callenor.sos.model.MorePerferences;
import com.callenor.sos.util.CustomErrorDialog;
import com.callenor.sos.util.NotificationController;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.apache.commons.io.FileUtils;

import unnamed.ErrorDialogTask2;
import unnamed.DelayedStartTask;
import unnamed.ApplicationStopTask;

public class DirectoryManager implements Disposable {

	/**
	 * Volatile so the unlocked first check in getInstance sees an object that was fully built and
	 * published under the class lock.
	 */
	private static volatile DirectoryManager instance;

	/**
	 * Read and set under this object's monitor in restartService; it goes back to false only
	 * through clearRestarting.
	 */
	private boolean restarting = false;

	/**
	 * 1048576 bytes is 1024 × 1024, the threshold hasMinimumSpace hands to hasFreeSpace.
	 */
	private static int minFreeSpace = 1048576;

	/**
	 * Static so code holding the instance can reopen the restartService guard; it always returns
	 * false whatever the flag held.
	 */
	public static boolean clearRestarting(DirectoryManager manager) {
		manager.restarting = false;
		return false;
	}

	/**
	 * The folder sits under the external cache dir and is created on first use; the mkdirs result
	 * is not checked, so callers get the File either way.
	 */
	public static File getEmoticonDir() {
		File directory = new File(String.format("%s/%s",
				ApplicationHelper.getSharedInstance().getExternalCacheDir(),
				Actions.emoticon_dir));
		if (!directory.exists()) {
			directory.mkdirs();
		}
		return directory;

	}

	/**
	 * Terminates the application through ApplicationHelper first, then queues a dialog refresh on
	 * a NotificationController bound to the global application.
	 */
	public static void clearNotifications() {
		ApplicationHelper.getSharedInstance().terminateApplication();
		NotificationController notificationController = new NotificationController(
				GlobalApplication.getGlobalApplicationContext());
		notificationController.enqueueDialogRefresh();
	}

	public static void noOp() {

	}

	/**
	 * Destroys ContactManager's instance, then empties the friend list while FriendManager still
	 * exists, and only then disposes it through Managers.
	 */
	public static void resetContacts() {
		ContactManager.getInstance();
		ContactManager.destroyInstance();
		FriendManager friendManager = FriendManager.getInstance();
		friendManager.truncateFriends();
		Managers.disposeInstance(FriendManager.class);
	}

	/**
	 * Two caches are handled differently: the context cache is deleted in place, while the default
	 * cache is first moved to a fresh name and the moved copy is deleted.
	 */
	public static void clearCache(Context context) {
		FileUtils.deleteQuietly(context.getCacheDir());
		File cacheDir = ApplicationHelper.getSharedInstance()
				.getDefaultCacheDir();
		// Appending the current time gives a unique target, for example /x/cache becomes
		// /x/cache_1700000000000.
		File to = new File(cacheDir.getAbsolutePath() + "_"
				+ System.currentTimeMillis());
		Logger.dt("cache %s, rename and delete %s", cacheDir.getAbsolutePath(),
				to.getAbsolutePath());
		// If the rename fails, the target path does not exist, deleteQuietly removes nothing and
		// the original directory is left as it was.
		cacheDir.renameTo(to);
		FileUtils.deleteQuietly(to);
	}

	/**
	 * Returns only whether external storage is mounted, showing the SD-card error dialog when it
	 * is not; hasFreeSpace calls it before measuring space.
	 */
	public static boolean checkNetwork() {
		if (!ApplicationHelper.getSharedInstance().isExternalStorageMounted()) {
			CustomErrorDialog.showErrorById(R.string.SdCardNotExistException);
			return false;
		}
		return true;
	}

	public static long getAvailableSpace(File path) {
		StatFs fileStatus = new StatFs(path.getPath());
		fileStatus.restat(path.getAbsolutePath());
		// The cast to long comes before the multiply, so 2,000,000 blocks of 4096 bytes gives
		// 8,192,000,000 rather than an overflowed int.
		return (long) fileStatus.getAvailableBlocks()
				* fileStatus.getBlockSize();
	}

	/**
	 * Needs GlobalApplication.onCreate to have run, because the new instance is added to that
	 * application's disposables; after dispose2 clears instance, the next call builds and
	 * registers a fresh one.
	 */
	public static DirectoryManager getInstance() {
		if (instance != null) {
			return instance;
		}

		synchronized (DirectoryManager.class) {
			if (instance == null) {
				instance = new DirectoryManager();
				GlobalApplication globalApplication = GlobalApplication
						.getGlobalApplicationContext();
				globalApplication.addDisposable(instance);

			}
			return instance;
		}
	}

	/**
	 * The comparison is strict: asking for 1048576 bytes with exactly 1048576 available shows the
	 * insufficient-space dialog and returns false.
	 */
	public static boolean hasFreeSpace(long size) {
		if (!checkNetwork()) {
			return false;
		}
		if (size < getAvailableSpace(ApplicationHelper.getSharedInstance()
				.getExternalStorageDir())) {
			return true;
		}
		CustomErrorDialog.showErrorById(R.string.SdCardInsufficientSpaceError);
		return false;
	}

	public static boolean hasMinimumSpace() {
		return hasFreeSpace(minFreeSpace);
	}

	/**
	 * Returns an empty string both when the hidden file is absent and when reading throws, so
	 * callers cannot tell the two apart.
	 */
	public static String readData() {
		try {
			File file = new File(String.format("%s/Android/data/.khs",
					ApplicationHelper.getSharedInstance()
							.getExternalStorageDir()));
			return file.exists() ? FileUtils.readFileToString(file) : "";
		} catch (Exception e) {
			Logger.e(e);
			return "";
		}
	}

	public static String readDevToken() {
		try {
			File file = new File(
					String.format("%s/Android/data/kakusos_dev_token", ApplicationHelper
							.getSharedInstance().getExternalStorageDir()));
			return file.exists() ? FileUtils.readFileToString(file) : "";
		} catch (Exception e) {
			Logger.e(e);
			return "";
		}
	}

	/**
	 * LocalUser is cleared first, then each manager's stored state, with the shared Cache reset
	 * last.
	 */
	public static void resetManagers() {
		LocalUser.getSharedInstance().clearAll();

		MorePerferences.getInstance().reset();
		HwManager.getInstance().getPreferences().reset();
		AOMPushManager.getSharedInstance().reset();
		GCMManager.getInstance().reset();
		BackgroundImageManager.getInstance().reset();

		Cache.getInstance().reset();
	}

	/**
	 * Write failures are only logged; the caller gets no signal.
	 */
	public static void saveData(String data) {
		try {
			File file = new File(String.format("%s/Android/data/.khs",
					ApplicationHelper.getExternalStorageDir()));
			FileUtils.writeStringToFile(file, data);
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	// Throws if the running package name is not the expected one
	public static void verifyPackageName(Context context)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		// Reflection invokes, on the context, the no-argument method whose name
		// Actions.getPackageName holds; reflection failures propagate as the declared checked
		// exceptions.
		Object invokeResult = context.getClass()
				.getMethod(Actions.getPackageName).invoke(context);
		// A null result or any other string throws IllegalStateException, which
		// initializeApplication catches as an initialization failure.
		if (invokeResult == null
				|| !String.valueOf(invokeResult).equals(
						"com.callenor.sos".replaceAll("_", "."))) {
			throw new IllegalStateException();
		}
	}

	/**
	 * Removes what the signed-in user left on the device (contacts and friends, every manager's
	 * stored state, the caches and the media folder), so the next account starts clean.
	 */
	public final void clearData() {
		resetContacts();
		resetManagers();
		clearCache(GlobalApplication.getGlobalApplicationContext());
		FileUtils.deleteQuietly(ApplicationHelper.getMediaDir());
	}

	@Override
	public final void dispose2() {
		// Only the static reference is dropped, so getInstance can rebuild after
		// GlobalApplication.disposeAll.
		instance = null;
	}

	public final void restartService(final Context context,
			final Runnable failureRunner) {
		// The flag is checked and set under one lock, so of two concurrent calls only the first
		// queues the stop task paired with the delayed start task.
		synchronized (this) {
			if (restarting) {
				return;
			}
			restarting = true;
			Logger.i("restartService");
			IOTaskQueue.getInstance().addTaskForResult(new ApplicationStopTask(this),
					new DelayedStartTask(this, context, failureRunner));
		}
	}

	/**
	 * Returns false without scheduling anything when HwManager reports the feature unsupported;
	 * otherwise posts the dialog task 300 ms later on a Handler bound to the calling thread's
	 * Looper, which that thread must have.
	 */
	public final boolean tryRestart(Context context, Runnable failureRunnable) {
		if (!HwManager.getInstance().supportsFeature(context)) {
			return false;
		}

		new Handler().postDelayed(
				new ErrorDialogTask2(this, failureRunnable), 300L);

		return true;

	}
}
