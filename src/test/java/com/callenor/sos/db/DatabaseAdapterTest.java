/*
 * Opens the shared database, checks its version and tables, and round-trips one friend through
 * FriendRecordManager.
 */
package com.callenor.sos.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.callenor.sos.constant.USER_TYPE;
import com.callenor.sos.db.model.Friend;
import com.callenor.sos.db.model.FriendRecordManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's database opens with the schema of res/raw/database.sql and its friends table keeps what the data layer saves. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseAdapterTest {

    @Test
    public void opensWithSchemaAndKeepsSavedFriends() {
        DatabaseAdapter adapter = DatabaseAdapter.getShareInstance();
        // A null adapter means the open failed.
        assertNotNull("the database could not be opened", adapter);
        // The adapter's version must equal the version read from the schema.
        assertEquals(adapter.getVersion(), adapter.readSchemaVersion());

        Set<String> tables = new HashSet<>();
        // sqlite_master lists every table; containsAll lets extra tables pass.
        Cursor cursor = adapter.getDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[] {"table"});
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        assertTrue(tables.toString(), tables.containsAll(Arrays.asList("schema_migrations", "friends", "chat_rooms",
                "chat_logs", "chat_sending_logs", "recently_emoticons", "item", "item_resource", "track_logs", "apps")));

        // as FriendManager.addOrUpdateHintFriend builds a friend, then stored the way FriendUpdateTask stores it
        Friend friend = Friend.newFriend(7001L, "Mina", USER_TYPE.Hint);
        // Saved twice; the read-back type is Unknown, not the Hint it was built with.
        friend.resetMembership();
        FriendRecordManager.saveFriend(friend);
        // saving again updates the row instead of failing on the unique id
        FriendRecordManager.saveFriend(friend);

        Friend stored = FriendRecordManager.findFriend(7001L);
        assertNotNull("the saved friend is not found by its id", stored);
        assertEquals("Mina", stored.getName());
        assertEquals(USER_TYPE.Unknown, stored.getUserType());
        // The friend must also appear in the map of all friends, keyed by its id.
        assertTrue(FriendRecordManager.loadAllFriends().containsKey(7001L));
    }
}
