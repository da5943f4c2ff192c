/*
 * Keeps a lazily loaded list of app entries, reloading it from AppEntry.loadAll whenever the list
 * is null, empty or flagged for refresh. Construction always queues an availability task, and
 * queues a request task only for a fully authenticated user for whom isChattingPlusAvailable is
 * true. Static helpers that take the manager let outside code set and read the refresh flag, read
 * the last imported result, import a legacy file and build a JSON array of installed client ids.
 */
package com.callenor.sos.manager;

import com.callenor.sos.application.ApplicationHelper;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.db.model.AppEntry;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.TextJoiner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppAvailabilityTask;
import unnamed.SubmitRequestTask;
import unnamed.LongToStringConverter;

public final class AppListManager implements MyDisposable {

	private boolean refreshRequested = false;
	private String lastResult = null;
	private List<AppEntry> apps = new ArrayList<AppEntry>();
	
	public static final String appUpdatedAction = Actions.notification_appUpdated;
	
	private AppListManager() {
		final GlobalApplication appContext = GlobalApplication.getGlobalApplicationContext();
		
		IOTaskQueue.submitIoTask(new AppAvailabilityTask(this, appContext));
		
		final LocalUser user = LocalUser.getSharedInstance();
		if (user != null && user.isFullyAuthenticated() && user.isChattingPlusAvailable()) {
			IOTaskQueue.submitIoTask(new SubmitRequestTask(this, user, appContext));
		}
	}
	
	/**
	 * Runs only on mounted external storage. The file is deleted only after a successful import,
	 * so a file that fails to import stays in place and the method returns false.
	 */
	public static boolean migrateLegacyFile(AppListManager manager) {
		if (ApplicationHelper.getSharedInstance().isExternalStorageMounted()) {
			final File file = new File(ApplicationHelper.getSharedInstance().getExternalStorageDir(), "k.dat");
			if (file.exists() && manager.importAppsFile(file)) {
				file.delete();
				return true;
			}
		}
		return false;
	}
	
	// Accepts the file only if its app ids join into a comma-separated list of numbers.
	private boolean importAppsFile(final File file) {
		boolean imported = false;
		final String replaced;
		try {
			final JSONObject obj = new JSONObject(FileUtils.readFileToString(file));
			final JSONArray array = obj.getJSONArray(Actions.apps);
			final Collection<Long> values = new ArrayList<Long>();
			for(int i=0; i < array.length(); i++) {
				values.add(array.getLong(i));
			}
			replaced = TextJoiner.join(values, new LongToStringConverter(this));
		} catch(Exception e) {
			return imported;
		}
		if (!StringUtils.isWhitespace(replaced)) {
			// lastResult is stored with all whitespace removed even when the pattern check below
			// fails; for example "12, 34" becomes "12,34", which matches, while "12,,34" does not.
			lastResult = replaced.replaceAll("\\p{Space}", "");
			imported = Pattern.matches("\\d+(,\\d+)*", lastResult);
		}
		return imported;
	}
	
	public static String buildAppsJson(AppListManager manager) {
		final JSONArray arr = new JSONArray();
		for(AppEntry entry : manager.getApps()) {
			if (entry.isInstalled()) {
				arr.put(entry.getClientId());
			}
		}
		// Returns null rather than "[]" when no entry is installed; the getApps call above can
		// trigger a reload.
		return arr.length() > 0 ? arr.toString() : null;
	}

	/**
	 * Always returns true; the flag stays set until the next getApps call clears it.
	 */
	public static boolean markRefreshRequested(AppListManager manager) {
		manager.refreshRequested = true;
		return true;
	}

	public static String getLastResult(AppListManager manager) {
		return manager.lastResult;
	}

	public static boolean isRefreshRequested(AppListManager manager) {
		return manager.refreshRequested;
	}
	
	public List<AppEntry> getApps() {
		
		synchronized (this) {
			// A set refresh flag forces a reload even for a non-empty list; null is the state that
			// dispose leaves.
			if (apps == null || apps.size() == 0 || refreshRequested == true) {
				try {
					apps = fetchApps();
				} catch(Exception e) {
					Logger.e(e);
				} finally {
					// The flag is cleared even when loading throws, in which case apps keeps its
					// previous value and the error is only logged.
					refreshRequested = false;
				}
			}
			return apps;
		}
	}

	private List<AppEntry> fetchApps() {
		List<AppEntry> loaded = null;
		// Taking the monitor that getApps already holds is allowed, because Java monitors are
		// reentrant.
		synchronized(this) {
			loaded = AppEntry.loadAll();
		}
		return loaded;
	}

	@Override
	public void dispose() {
		// After this, getApps sees null and reloads on its next call.
		apps.clear();
		apps = null;
	}

	public void requestRefresh() {
		refreshRequested = true;
	}

	public static AppListManager getInstance() {
		return Managers.getInstance(AppListManager.class);
	}
}
