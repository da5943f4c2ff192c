/*
 * Row of the recently_emoticons table, with static helpers to save, delete and query rows. The key
 * emoticonId packs a numeric itemId and a sub id as itemId*1000 + subId. setSubId builds it and
 * getOffset takes the sub id back out. compareTo orders rows with the most used first.
 */
package com.callenor.sos.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.callenor.sos.db.DatabaseAdapter;
import com.callenor.sos.db.DatabaseRecord;
import com.callenor.sos.manager.IOTaskQueue;
import com.callenor.sos.util.ByteDumper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.TableRowsQuery;

/**
 * 最近使った顔文字を表すモデルクラス.
 *
 */
public final class RecentEmoticon extends DatabaseRecord implements Comparable<Object> {

    private String itemId;
    private long emoticonId;
    private long lastUsedAt;
    private int countUsed;

    public RecentEmoticon() {
        super("recently_emoticons");
    }

    /**
     * Deletes every row whose item_id equals the argument and returns how many rows were removed.
     */
    public static int deleteByItemId(String itemId) {
        return DatabaseAdapter.getShareInstance().getWritableDatabase().delete("recently_emoticons",
                String.format("%s=?", "item_id"),
                new String[] { String.valueOf(itemId) });
    }

    public static void save(int subId, long lastUsedAt, int countUsed, String itemId) {
        RecentEmoticon item = new RecentEmoticon();
        // itemIdの設定前なので、emoticonIdにはサブIDのみが入る
        item.setSubId(subId);
        item.lastUsedAt = lastUsedAt;
        item.countUsed = countUsed;
        item.itemId = itemId;
        try {
            // If save throws for any reason, the same values are written with updateRow instead.
            item.save();
        } catch (Exception e) {
            item.updateRow();
        }
    }

    public static List<RecentEmoticon> findAll() {
        // Only rows whose item_id is 0 are returned.
        return queryList("select * from recently_emoticons where item_id=0");
    }

    public static List<RecentEmoticon> findSorted(String sortBy) {
    	
    	StringBuilder query = new StringBuilder();
    	query.append("select R.* from ");    	
        query.append("recently_emoticons");
        query.append(" R ");

        query.append("inner join");
        query.append(" ");
        query.append("item I on R.item_id=I.id ");
        // Rows must match a row of the item table and have a nonzero item_id. sortBy is appended
        // verbatim as the order by clause, and a null sortBy leaves the order unspecified.
        query.append("where R.item_id <> ");
        query.append("0");

        if (sortBy != null) {
            query.append(" order by ");
            query.append(sortBy);
        }
        return queryList(query.toString());
    }

    private static List<RecentEmoticon> queryList(String query) {
        Cursor cursor = null;
        try {
        	cursor = IOTaskQueue.getInstance().queryCursor(new TableRowsQuery(query));
        	
            // A null cursor yields an immutable empty list.
            if (cursor == null) {
                return Collections.emptyList();
            }
            
            int idx = 0;
            int length = cursor.getCount();
            List<RecentEmoticon> results = new ArrayList<RecentEmoticon>(length);

            if (length != 0) {
            	// Rows are walked by count from the first one. readCursor fills the inherited
            	// fields before this class reads its own columns.
            	cursor.moveToFirst();

                for (; idx < length; idx++) {
                    RecentEmoticon ret = new RecentEmoticon();
                    ret.readCursor(cursor);
                    ret.emoticonId = cursor.getLong(cursor.getColumnIndex("emoticon_id"));
                    // last_used_at is read as a long so that millisecond timestamps are kept whole.
                    ret.lastUsedAt = cursor.getLong(cursor.getColumnIndex("last_used_at"));
                    ret.countUsed = cursor.getInt(cursor.getColumnIndex("count_used"));
                    ret.itemId = cursor.getString(cursor.getColumnIndex("item_id"));
                    results.add(ret);
                    cursor.moveToNext();
                }
            }
            return results;
        } finally {
        	if (cursor != null && !cursor.isClosed()) {
        		cursor.close();
        	}
        }
    }

    /**
     * 独自の{@link RecentEmoticon#emoticonId}をセットする.
     *
     * @param subId サブID
     */
    public void setSubId(int subId) {
        // A null or non-numeric itemId leaves mainId at 0, so emoticonId is just subId. For
        // example, itemId "42" and subId 7 give 42007.
        long mainId = 0;
        try {
            mainId = Long.valueOf(itemId) * 1000L;
        } catch (NumberFormatException e) {
        }
        emoticonId = mainId + subId;
    }

    @Override
    public int compareTo(Object another) {
        RecentEmoticon other = (RecentEmoticon) another;
        // More uses sort first, so counts 5 and 3 put the 5 ahead. With equal counts, the later
        // lastUsedAt sorts first.
        return (countUsed < other.countUsed
                || (countUsed <= other.countUsed && lastUsedAt < other.lastUsedAt))
                ? 1
                : -1;
    }

    @Override
    public String getIdColumn() {
        // emoticon_id is the key column, so rows are identified by the packed id.
        return "emoticon_id";
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // "v" holds the value from getRawData next to the typed columns.
        values.put("v", getRawData());
        values.put("emoticon_id", emoticonId);
        values.put("last_used_at", lastUsedAt);
        values.put("count_used", countUsed);
        values.put("item_id", itemId);
        return values;
    }

    /**
     * emoticonIdを取得する.
     *
     * @return emoticonId
     */
    @Override
    public long getIdValue() {
        return emoticonId;
    }

    /**
     * 独自の{@link RecentEmoticon#emoticonId}を取得する.
     *
     * @return サブID
     */
    public int getOffset() {
        // Reverses setSubId: with itemId "42", 42007 gives 42007 - 42000 = 7. If emoticonId is
        // below mainId, emoticonId itself is returned, cast to int.
        long mainId = 0;
        try {
            mainId = Long.valueOf(itemId) * 1000L;
        } catch (NumberFormatException e) {
        }

        long subId = emoticonId;
        if (subId >= mainId) {
            subId -= mainId;
        }
        return (int)subId;
    }

    public long getLastUsedAt() {
        return lastUsedAt;
    }

    public int getCountUsed() {
        return countUsed;
    }

    @Override
    public String toString() {
        return ByteDumper.concat("itemId:", itemId, " emoticonID:", String.valueOf(emoticonId),
                " lastUsedAt:", String.valueOf(lastUsedAt),
                " countUsed:", String.valueOf(countUsed)).toString();
    }

}
