/*
 * Value object for one downloaded item, plus a static loader that reads all of them from
 * item_resource through the shared DatabaseAdapter. listAll runs a single grouped query, so each
 * (category, id) pair appears once even when the item has several resource rows.
 */
package com.callenor.sos.db.model;

import android.database.Cursor;

import com.callenor.sos.db.DatabaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One downloaded item: a distinct (item_category, item_id) pair of the item_resource table.
 */
public final class ItemEntry {
    private final int type;
    private final String itemId;

    public ItemEntry(int type, String itemId) {
        this.type = type;
        this.itemId = itemId;
    }

    /**
     * Every downloaded item, in the order of its first resource row.
     */
    public static List<ItemEntry> listAll() {
        List<ItemEntry> items = new ArrayList<ItemEntry>();
        // GROUP BY collapses the resource rows of one item, and ORDER BY MIN(_id) sorts the groups
        // by their earliest row, e.g. rows 5 and 9 for item A and row 7 for item B give A, then B.
        Cursor cursor = DatabaseAdapter.getShareInstance().getDatabase().rawQuery(
                "SELECT item_category, item_id FROM item_resource GROUP BY item_category, item_id ORDER BY MIN(_id)", null);
        // The finally closes the cursor even when a read throws.
        try {
            while (cursor.moveToNext()) {
                // Column 0 is item_category and column 1 is item_id, in SELECT order.
                items.add(new ItemEntry(cursor.getInt(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    /**
     * The ItemCatalog id of the item.
     */
    public final int getType() {
        return type;
    }

    public final String getItemId() {
        return itemId;
    }

    @Override
    public final String toString() {
        return String.format("ItemEntry[type:%s, itemId:%s]", type, itemId);
    }
}
