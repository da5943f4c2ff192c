/*
 * Loads recent emoticon records newest first, by last_used_at descending, into a copy-on-write
 * list. If loading fails, the error is logged and the list starts empty, so recentItems is not
 * null after construction.
 */
package com.callenor.sos.manager;

import com.callenor.sos.db.model.RecentEmoticon;
import com.callenor.sos.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RecentItemManager implements MyDisposable {	
	private boolean loaded = false;
	private List<RecentEmoticon> recentItems;
	
	private RecentItemManager() {
		try {
			recentItems = new CopyOnWriteArrayList<RecentEmoticon>(RecentEmoticon.findSorted("last_used_at DESC"));
		} catch(Exception e) {
			Logger.e(e);
			recentItems = new CopyOnWriteArrayList<RecentEmoticon>(new ArrayList<RecentEmoticon>(0));
		}		
	}
	
	public static RecentItemManager getInstance() {
		return Managers.getInstance(RecentItemManager.class);
	}

	@Override
	public void dispose() {
		recentItems.clear();
	}
}
