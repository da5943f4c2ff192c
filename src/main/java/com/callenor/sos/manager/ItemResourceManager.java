/*
 * Manager that holds a SparseArray index of item resource lists under int keys, guarded by a lock,
 * next to a static item list. truncateTable deletes every row of the item_resource table through
 * DatabaseRecord and then asks Managers to dispose this class's instance.
 */
package com.callenor.sos.manager;

import android.util.SparseArray;

import com.callenor.sos.db.DatabaseRecord;
import com.callenor.sos.db.model.ItemResource;
import com.callenor.sos.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public final class ItemResourceManager implements MyDisposable{

    public static final ArrayList<ItemResource> itemResources = 
            new ArrayList<ItemResource>(1);
    
    private SparseArray<List<ItemResource>> itemResourceIndex = null;
    private ReentrantLock indexLock = new ReentrantLock(); 
    private volatile boolean loaded = false;
    
    private ItemResourceManager() {
    }
    
    public static void truncateTable() {
        Logger.wt("truncate %s", "item_resource");
        DatabaseRecord.getDatabase().deleteAll("item_resource");
        // Disposing after the delete keeps the in-memory index from outliving the rows it was
        // built from.
        Managers.disposeInstance(ItemResourceManager.class);
    }
    
    public static final ItemResourceManager getInstance() {
        return Managers.getInstance(ItemResourceManager.class);
    }
    
    @Override 
    public final void dispose() {
        synchronized (indexLock) {
            // The index starts null and is only cleared here, never replaced, so dispose leaves an
            // empty SparseArray when one exists.
            if (itemResourceIndex != null) {
                itemResourceIndex.clear();
            }            
        }
    }
}
