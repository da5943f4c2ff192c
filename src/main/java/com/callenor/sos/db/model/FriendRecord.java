/*
 * Maps Friend objects to and from rows of the friends table, on top of BaseRecord and Cache2.
 * Full-row writes go through toContentValues, which encrypts the string columns with CryptoManager
 * and stores in the enc column whether that worked; reads build Friend objects from cursor rows
 * through FriendFieldReaders. Static methods update single columns by id on the shared database,
 * while instance queries run through IOTaskQueue and close their cursors. deleteByIds and saveAll
 * each run their loop in a single transaction that commits only if the whole loop completes.
 */
package com.callenor.sos.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.callenor.sos.data.DataException;
import com.callenor.sos.data.friend.FriendFieldReaders;
import com.callenor.sos.db.BaseRecord;
import com.callenor.sos.db.BaseSQLiteDatabase;
import com.callenor.sos.db.DatabaseAdapter;
import com.callenor.sos.db.model.chatroom.FriendVaild;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.CryptoManager;
import com.callenor.sos.manager.IOTaskQueue;
import com.callenor.sos.util.JsonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

import unnamed.FriendByIdQuery;
import unnamed.FriendIdsQuery;
import unnamed.FriendListQuery;

/**
 * 사람 정보
 */
public final class FriendRecord extends BaseRecord implements Cache2 {

    /**
     * 테이블명 friends
     */
    FriendRecord() {
        // Package-private; the table name is handed to BaseRecord, which the inherited calls such
        // as findById, deleteById, updateById and insertOrUpdate work against.
        super("friends");
    }

    /**
     * Record -> ContentValues 내용 입력
     */
    private static ContentValues toContentValues(Friend record) {

        // Several columns take other getters: name from getSubtitle, full_profile_image_url from
        // getNickname, account_id from getLastUpdatedAt, linked_services from getIconUrl. For a
        // plus friend, an empty or whitespace-only nick name is replaced by the subtitle; a null
        // one is kept.
        ContentValues container = new ContentValues();
        String uuid = record.getUuid();
        String phoneNumber = record.getDisplayPhoneNumber();
        String rawPhoneNumber = record.getRawPhoneNumber();
        String name = record.getSubtitle();
        String nickName = record.getFriendNickName();
        if (record.isPlusFriend() && StringUtils.isWhitespace(nickName)) {
            nickName = record.getSubtitle();
        }
        String contactName = record.getContactName();
        String phoneticName = record.getPhoneticName();
        String profileImageUrl = record.getProfileUrl();
        String fullProfileImageUrl = record.getNickname();
        String statusMessage = record.getStatusMessage();
        String version = record.getVersion();

        CryptoManager cryptoManager = CryptoManager.getInstance();
        // All or nothing: if any encrypt call throws, every string reverts to its plaintext getter
        // and enc is false, so no row mixes encrypted and plain strings.
        try {
            uuid = cryptoManager.encrypt(uuid);
            phoneNumber = cryptoManager.encrypt(phoneNumber);
            rawPhoneNumber = cryptoManager.encrypt(rawPhoneNumber);
            name = cryptoManager.encrypt(name);
            nickName = cryptoManager.encrypt(nickName);
            contactName = cryptoManager.encrypt(contactName);
            phoneticName = cryptoManager.encrypt(phoneticName);
            profileImageUrl = cryptoManager.encrypt(profileImageUrl);
            fullProfileImageUrl = cryptoManager.encrypt(fullProfileImageUrl);
            statusMessage = cryptoManager.encrypt(statusMessage);
            version = cryptoManager.encrypt(version);
            // Mutates the passed Friend so the enc column below records the outcome.
            record.setEncrypted(true);
        } catch (Exception e) {
            Logger.w(e);
            uuid = record.getUuid();
            phoneNumber = record.getDisplayPhoneNumber();
            rawPhoneNumber = record.getRawPhoneNumber();
            name = record.getSubtitle();
            nickName = record.getFriendNickName();
            contactName = record.getContactName();
            phoneticName = record.getPhoneticName();
            profileImageUrl = record.getProfileUrl();
            fullProfileImageUrl = record.getNickname();
            statusMessage = record.getStatusMessage();
            version = record.getVersion();
            record.setEncrypted(false);
        }

        container.put("uuid", uuid);
        container.put("phone_number", phoneNumber);
        container.put("raw_phone_number", rawPhoneNumber);
        container.put("name", name);
        container.put("nick_name", nickName);
        container.put("contact_name", contactName);
        container.put("phonetic_name", phoneticName);
        container.put("profile_image_url", profileImageUrl);
        container.put("full_profile_image_url", fullProfileImageUrl);
        container.put("status_message", statusMessage);
        container.put("v", version);
        container.put("id", record.getId());
        container.put("contact_id", record.getContactId());
        container.put("type", record.getUserType().getValue());
        container.put("chat_id", record.getDirectChatId());
        container.put("position", record.getPosition());
        container.put("brand_new", Boolean.valueOf(record.isNewlyAdded()));
        container.put("blocked", Boolean.valueOf(record.isBlocked()));
        container.put("favorite", Boolean.valueOf(record.isFavorite()));
        container.put("user_type", record.getFriendPlusType().getValue());
        container.put("account_id", record.getLastUpdatedAt());
        container.put("linked_services", record.getIconUrl());
        container.put("hidden", Boolean.valueOf(record.isHidden()));
        container.put("member_type", Integer.valueOf(record.getMemberType().getValue()));
        container.put("created_at", record.getCreatedAt());
        container.put("enc", Boolean.valueOf(record.isEncrypted()));
        // Involved chat ids are stored as the text of a JSON array.
        container.put("involved_chat_ids", JsonUtils.toJsonArray(record.getInvolvedChatIds()).toString());
        return container;
    }

    /**
     * Cursor -> Friend 변환
     */
    private static Friend toFriend(Cursor cursor) {
        return new Friend(FriendFieldReaders.ofCursor(cursor));
    }

    /**
     * Writes chat_id directly, outside the BaseRecord helpers; the other static update methods
     * follow the same pattern.
     */
    public static void updateChatId(long id, long chatId) {
        BaseSQLiteDatabase database = DatabaseAdapter.getShareInstance().getDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("chat_id", Long.valueOf(chatId));
        database.update("friends", contentValues, "id=?", new String[]{String.valueOf(id)});
    }

    /**
     * The nick name is written exactly as passed; the encryption step of toContentValues is not
     * applied here.
     */
    public static void updateNickName(long id, String nickName) {
        BaseSQLiteDatabase database = DatabaseAdapter.getShareInstance().getDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("nick_name", nickName);
        database.update("friends", contentValues, "id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Setting hidden in either direction also clears favorite.
     */
    public static void updateHidden(long id, boolean hidden) {
        BaseSQLiteDatabase database = DatabaseAdapter.getShareInstance().getDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("hidden", Boolean.valueOf(hidden));
        contentValues.put("favorite", Boolean.valueOf(false));
        database.update("friends", contentValues, "id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Removes every row in one statement, with no transaction.
     */
    public static void deleteAll() {
        DatabaseAdapter.getShareInstance().getDatabase().execSql(String.format("DELETE FROM %s", new Object[]{"friends"}));
    }

    public static void updateFavorite(long id, boolean favorite) {
        BaseSQLiteDatabase database = DatabaseAdapter.getShareInstance().getDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("favorite", Boolean.valueOf(favorite));
        database.update("friends", contentValues, "id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Example: createdAt 1000 gives the clause brand_new = 1 AND created_at <= 1000; the numbers
     * are formatted in, so no selection arguments are passed.
     */
    public static void clearBrandNew(long createdAt) {
        BaseSQLiteDatabase database = DatabaseAdapter.getShareInstance().getDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("brand_new", Boolean.valueOf(false));
        database.update("friends", contentValues, String.format("%s = %s AND %s <= %s", "brand_new", Integer.valueOf(1), "created_at", Long.valueOf(createdAt)), null);
    }

    /**
     * 다중 삭제
     */
    public final int deleteByIds(Set<Long> ids) {

        BaseSQLiteDatabase database = DatabaseAdapter.getShareInstance().getDatabase();
        database.beginTransaction();
        int result = 0;
        try {
            for (Long id : ids) {
                result += deleteById(id);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Reads only the first row. Null comes back when the cursor is null or empty; finally closes
     * the cursor on both the empty return and the normal path.
     */
    public final Friend queryFriend(long id, FriendVaild friendVaild) {

        Cursor cursor = IOTaskQueue.queryCursor(new FriendByIdQuery(this, id, friendVaild));
        if (cursor == null) {
            return null;
        }
        Friend friend;
        try {
            if (cursor.getCount() == 0) {
                return null;
            }
            cursor.moveToFirst();
            friend = toFriend(cursor);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return friend;
    }

    /**
     * A row that fails to convert yields null instead of an exception.
     */
    @Override
    public final Object readRow(Cursor cursor) {
        Friend friend;
        try {
            friend = toFriend(cursor);
        } catch (Exception de) {
            de.printStackTrace();
            friend = null;
        }
        return friend;
    }

    @Override
    public final String getIdColumn() {
        return "id";
    }

    /**
     * Example: 42L gives id=42; any other object is cast to Friend, so other types throw
     * ClassCastException.
     */
    @Override
    public final String buildWhere(Object obj) {
        return "id=" + (obj instanceof Long ? obj : ((Friend) obj).getId());
    }

    /**
     * Passes null as the type to queryFriendsByIdsOfType.
     */
    public final List<Friend> queryFriendsByIds(Collection<Long> ids) {
        return queryFriendsByIdsOfType(ids, null);
    }

    /**
     * Empty ids return an immutable empty list before any query. An Exception while reading is
     * rethrown to the outer catch, logged, and null is returned, not the rows read so far; a
     * non-Exception Throwable while iterating is swallowed and the partial list returned.
     */
    public final List<Friend> queryFriendsByIdsOfType(Collection<Long> ids, FriendVaild friendVaild) {
        List<Friend> friendList;
        if (ids.isEmpty()) {
            return Collections.emptyList();
        }
        Cursor cursor = IOTaskQueue.queryCursor(new FriendIdsQuery(this, ids, friendVaild));
        if (cursor == null) {
            return Collections.emptyList();
        }
        try {
            friendList = new ArrayList<>(cursor.getCount());
            try {
                while (cursor.moveToNext()) {
                    friendList.add(toFriend(cursor));
                }
            } catch (Exception e) {
                throw e;
            } catch (Throwable th) {
                // 오류 시 읽은 항목까지만 반환
            }
        } catch (Exception e2) {
            Logger.e(e2);
            friendList = null;
        } catch (Throwable th2) {
            friendList = null;
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return friendList;
    }

    public final void updateLinkedServices(long id, String iconUrl) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("linked_services", iconUrl);
        updateById(id, contentValues);
    }

    /**
     * 친구 정보 저장(등록)
     */
    public final void saveFriend(Friend friend) {
        // Each save encrypts again through toContentValues and so updates the friend's encrypted
        // flag.
        insertOrUpdate(friend, FriendRecord.toContentValues(friend));
    }

    /**
     * Friends are saved inside one transaction that commits only if every save completes; null
     * lists are skipped.
     */
    public final void saveAll(List<Friend> list, List<Long> list2) {
        BaseSQLiteDatabase database = DatabaseAdapter.getShareInstance().getDatabase();
        database.beginTransaction();
        try {
            if (list != null) {
                for (Friend saveFriend : list) {
                    saveFriend(saveFriend);
                }
            }
            if (list2 != null) {
                for (Object id : list2) {
                    buildWhere(id);
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final void clear() {
    }

    public final void updateVersion(long id, String version) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("v", version);
        updateById(id, contentValues);
    }

    /**
     * Cache2 writes go through saveFriend, so they get the same encryption.
     */
    @Override
    public final void updateRecord(Object item) {
        saveFriend((Friend) item);
    }

    /**
     * Queries the shared database directly rather than through IOTaskQueue; an exception while
     * reading returns the rows read so far, and finally closes the cursor.
     */
    @Override
    public final List<Friend> getAll() {
        List<Friend> arrayList = new ArrayList<Friend>();
        Cursor cursor = DatabaseAdapter.getShareInstance().getDatabase().query("friends", (String[]) null, (String) null, (String[]) null, (String) null);
        try {
            if (cursor != null && cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    arrayList.add(toFriend(cursor));
                }
            }
            return arrayList;
        } catch (Exception e) {
            Logger.e(e);
            return arrayList;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * The loop is bounded by the row count; a row that fails to convert is logged and skipped. A
     * Throwable outside the loop is swallowed and returns the partial map, or null if it happens
     * before the map is created. The elapsed milliseconds are logged.
     */
    public final Map<Long, Friend> loadFriendMap() {
        long currentTimeMillis = System.currentTimeMillis();
        Cursor cursor = IOTaskQueue.queryCursor(new FriendListQuery(this));
        if (cursor == null) {
            return Collections.emptyMap();
        }
        Map<Long, Friend> hashMap = null;
        try {
            int count = cursor.getCount();
            Map<Long, Friend> hashMap2 = new HashMap(count);
            hashMap = hashMap2;
            if (count != 0) {
                cursor.moveToFirst();
                int i = 0;
                while (i < count) {
                    try {
                        Friend toFriend = toFriend(cursor);
                        hashMap2.put(Long.valueOf(toFriend.getId()), toFriend);
                    } catch (Exception e) {
                        Logger.e(e);
                    }
                    cursor.moveToNext();
                    i++;
                }
            }
        } catch (Throwable th) {
            // 오류 시 읽은 항목까지만 반환
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        Logger.v("FRIEND LOAD : %d", Long.valueOf(System.currentTimeMillis() - currentTimeMillis));
        return hashMap;
    }
}
