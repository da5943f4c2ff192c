/*
 * Keeps two in-memory lists of item entries: theme entries, and emoticon-like entries (emoticons,
 * avatars, stickers and animated stickers). The constructor creates both as empty copy-on-write
 * lists and submits a ManagerCallable wrapping this instance as an IO task. reloadResourceLists
 * reads every stored entry, sorts each one by catalog type and replaces the contents of both
 * lists. findById searches only the theme list.
 */
package com.callenor.sos.manager;

import com.callenor.sos.activity.chat.emoticon.EmoticonListener;
import com.callenor.sos.db.model.ItemCatalog;
import com.callenor.sos.db.model.ItemEntry;
import com.callenor.sos.itemstore.item3.ItemStore;
import com.callenor.sos.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ManagerCallable;

public final class ResourceListManager implements MyDisposable {
	
    private List<ItemEntry> emoticonResources;    
    private List<ItemEntry> themeResources;

    private EmoticonListener listener;  
	
	@SuppressWarnings("unchecked")
    private ResourceListManager() {
		emoticonResources = new CopyOnWriteArrayList<ItemEntry>();
		themeResources = new CopyOnWriteArrayList<ItemEntry>();
		
		IOTaskQueue.getInstance();
		IOTaskQueue.submitIoTask(new ManagerCallable(this));
	}
	
	/**
	 * 리소스 리스트를 리로딩한다.
	 * @param rl 리스트를 갱신할 매니저
	 */
	public static void reloadResourceLists(ResourceListManager rl) {
        try {
            List<ItemEntry> tempResources = ItemEntry.listAll();
            // Entries are sorted into local lists first, so an exception from listAll or fromId
            // leaves the shared lists untouched.
            List<ItemEntry> emoticonRs = new ArrayList<>();            
            List<ItemEntry> themeRs = new ArrayList<>();
            
            for (ItemEntry item : tempResources) {
            	
                // Types that map to any other catalog value fall to default and join neither list.
                switch (ItemCatalog.fromId(item.getType())) {
                    case THEME:
                        themeRs.add(item);
                        break;
                    case EMOTICON:
                    case AVATAR:
                    case STICKER:
                    case STICKER_ANI:
                        emoticonRs.add(item);
                        break;
                    default:
                        break;
                }
            }
            
            // Inside the monitor, clear and addAll are two separate copy-on-write steps. A reader
            // iterating without the lock can therefore see an empty list in between. ItemStore
            // receives the live list, not the temporary one.
            synchronized (rl.emoticonResources) {
                rl.emoticonResources.clear();
                rl.emoticonResources.addAll(emoticonRs);
                ItemStore.getInstance().updateItems(
                        rl.emoticonResources);
            }
            
            synchronized (rl.themeResources) {
                rl.themeResources.clear();
                rl.themeResources.addAll(themeRs);
                ItemStore.getInstance().updateItems(
                        rl.themeResources);
            }
        } catch (Exception e) {
            Logger.w(e);
        }
    }
	
	public static ResourceListManager getInstance() {
		return Managers.getInstance(ResourceListManager.class);
	}
	

	/**
	 * Linear scan returning the first theme entry whose item id equals themeId, or null; during a
	 * reload it may briefly find nothing.
	 */
	public final ItemEntry findById(String themeId){
		ItemEntry result = null;
		
		for ( ItemEntry res: themeResources) {
			if(res.getItemId().equals(themeId)) {
				result = res;
				break;
			}
		}
		return result;
	}
	
	/**
	 * 사용한 객체들을 정리한다.
	 */
	@Override
	public final void dispose() {
		
		// The lists are emptied in place rather than nulled, so a later reload on this object
		// still has lists to fill.
		if(emoticonResources != null){
			emoticonResources.clear();
		}
		if(themeResources != null){
			themeResources.clear();
		}
		
		listener = null;
		Managers.disposeInstance(ResourceListManager.class);
	}
}
