/*
 * Process-wide singleton holding the device's items keyed by item id, where each incoming list
 * replaces the items of its own types. updateItems is synchronized on the instance, so concurrent
 * updates do not interleave.
 */
package com.callenor.sos.itemstore.item3;

import com.callenor.sos.db.model.ItemEntry;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The item store's view of the items on this device (emoticons, stickers, themes ...), as the
 * resource list (ResourceListManager) reads them from the item_resource table; the store shows
 * an item it lists as downloaded.
 */
public final class ItemStore {
    private static final ItemStore INSTANCE = new ItemStore();

    /** item id → entry, in the order the lists gave them */
    private final Map<String, ItemEntry> items = new LinkedHashMap<String, ItemEntry>();

    private ItemStore() {
    }

    public static ItemStore getInstance() {
        return INSTANCE;
    }

    /**
     * The current list for the item types it holds: entries of those types that are no longer in
     * the list go, the listed ones are (re)added. An empty list changes nothing, since it names
     * no type.
     */
    public synchronized void updateItems(Collection<ItemEntry> entries) {
        if (entries == null || entries.isEmpty()) {
            return;
        }
        // Collects the types this list covers, e.g. stickers (4) and emoticons (1) give {1, 4}, so
        // a theme entry already held is kept.
        Set<Integer> types = new HashSet<Integer>();
        for (ItemEntry entry : entries) {
            types.add(entry.getType());
        }
        // Removal goes through the iterator, because removing from the map while looping over its
        // values any other way throws ConcurrentModificationException.
        for (java.util.Iterator<ItemEntry> it = items.values().iterator(); it.hasNext();) {
            if (types.contains(it.next().getType())) {
                it.remove();
            }
        }
        for (ItemEntry entry : entries) {
            // Keyed by item id alone, so an entry of another type with the same id is overwritten
            // in its old position, and for duplicate ids within the list the last entry wins.
            items.put(entry.getItemId(), entry);
        }
    }
}
