/*
 * Owns the app's single SQLite database handle. getShareInstance builds one DatabaseAdapter lazily
 * under a class lock, opens its writable database through APICompatibility using the engine's own
 * reported version, and registers it with the application for disposal. dispose2 closes the handle
 * and clears the singleton, so the next getShareInstance call opens a new one. onMigrate takes an
 * old version number and runs a fall-through switch, so a database at one version runs every later
 * step in order; the steps mix schema changes with one-off fixes to stored preferences and files.
 * Backup, restore and stored-version handling are delegated to BaseAdapter.
 */
package com.callenor.sos.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.callenor.sos.application.DirectoryManager;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.compatibility.APICompatibility;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.ResponseFileWriter;
import com.callenor.sos.db.model.chatroom.ChatRoomProperty;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.AuthManager;
import com.callenor.sos.manager.BackgroundImageManager;
import com.callenor.sos.manager.BackgroundType;
import com.callenor.sos.manager.HwManager;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.SubsetType;
import com.callenor.sos.manager.ThemeManager;
import com.callenor.sos.manager.TrackingManager;
import com.callenor.sos.message.upack1.upack2.SendingLog;
import com.callenor.sos.message.upack1.upack2.SendingLogDao;
import com.callenor.sos.util.DateTimeUtils;
import com.callenor.sos.util.PasscodeManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class DatabaseAdapter extends BaseAdapter
{
  /**
   * Volatile so the double-checked locking in getShareInstance never lets another thread see a
   * half-built adapter. It is null when nothing is open, after dispose2, and after a failed SQLite
   * open.
   */
  private static volatile DatabaseAdapter instance;
  /**
   * Wrapper chosen by APICompatibility and returned by getDatabase. getShareInstance checks its
   * isOpen to decide whether to rebuild the adapter.
   */
  private BaseSQLiteDatabase sqliteDatabase;

  /**
   * Private so that only getShareInstance creates instances; str is the database file name, which
   * is handed to BaseAdapter.
   */
  private DatabaseAdapter(Context context, String str) throws IOException
  {
    super(context, str);
    // getSqliteVersion queries the writable database before this wrapper exists. If that query
    // fails, the version string passed here is null.
    this.sqliteDatabase = APICompatibility.getInstance().openDatabase(getWritableDatabase(), getSqliteVersion());
  }

  /**
   * Adds the default-0 integer column to chat_rooms. The hasColumn check makes repeated calls
   * harmless, and because any failure is only logged, the migration continues either way.
   */
  private static void addServerKnownLastLogId(SQLiteDatabase database)
  {
    try {
      if (!hasColumn(database, "chat_rooms", "server_known_last_log_id")) {
        execSql(database, String.format("ALTER TABLE %s ADD %s INTEGER DEFAULT 0", new Object[] { "chat_rooms", "server_known_last_log_id" }));
      }
    } catch (Exception e) {
      Logger.w(e);
    }
  }

  public static final DatabaseAdapter getShareInstance() {
    // The unlocked first check keeps the common path free of locking. An adapter whose wrapper is
    // null or closed is rebuilt exactly as if none existed.
    if ((instance == null) || (instance.sqliteDatabase == null) || (!instance.sqliteDatabase.isOpen())) {
      synchronized (DatabaseAdapter.class) {
        // Checked again under the lock, so two threads that both saw no open instance do not each
        // build an adapter.
        if ((instance == null) || (instance.sqliteDatabase == null) || (!instance.sqliteDatabase.isOpen())) {
          try {
            instance = new DatabaseAdapter(GlobalApplication.getGlobalApplicationContext(), "Kakusos.db");
            // Registers the new adapter with the application so it can be disposed of later.
            GlobalApplication.getGlobalApplicationContext().addDisposable(instance);
          } catch (SQLiteException ex) {
            // The failed constructor never assigned instance, so instance here still holds any
            // previous stale adapter. Its handle is closed quietly and the field cleared, so this
            // call returns null and the next call tries again.
            Logger.wi("Could not create and/or open the database [ Kakusos.db ] that will be used for reading and writing.", ex);
            DatabaseAdapter localDatabaseAdapter = null;
            if (instance != null) {
              localDatabaseAdapter = instance;
              if (localDatabaseAdapter.sqliteDatabase != null) {
                try {
                  instance.sqliteDatabase.close();
                } catch (Exception localException) {
                }
              }
            }
            instance = null;
          } catch (Exception e) {
            // Other failures are only logged and instance is left as it was, possibly null or a
            // closed adapter, and that value is returned.
            Logger.e(e);
          }
        }
      }
    }

    // May be null, so callers must check before use.
    return instance;
  }

  /**
   * Asks the SQLite engine for its version string. If the query fails or returns no rows, the
   * result is null; if there are several rows, the last one wins.
   */
  private String getSqliteVersion() {
    Cursor cursor;
    try {
      cursor = getWritableDatabase().rawQuery("SELECT sqlite_version() AS sqlite_version", null);
    } catch (Exception e) {
      Logger.w(e);
      cursor = null;
    }

    String sqliteVersion = null;
    if (cursor != null) try {
      while (cursor.moveToNext()) {
        sqliteVersion = cursor.getString(0);
      }
    } catch (Exception e1) {
      // keep whatever version was read before the failure
    } finally {
      // Runs even when reading a row throws, so the cursor is always released once it was
      // obtained.
      cursor.close();
    }

    return sqliteVersion;
  }

  /**
   * Copies the database when forced, when no non-empty backup exists, or when the backup is at
   * least 24 hours old (1000·60·60·24 = 86,400,000 ms). For example, a backup modified 25 hours
   * ago satisfies lastModified ≤ now − 86,400,000, so a backup runs; one modified 2 hours ago is
   * skipped. File paths come from the shared instance rather than from this object.
   */
  public final void backupIfNeeded(boolean forceBackup)
    throws IOException
  {
    File backupFile = getShareInstance().getBackupFile();
    if ((forceBackup) || (!backupFile.exists()) || (backupFile.length() <= 0L) || (backupFile.lastModified() <= System.currentTimeMillis() - 1000L * 60L * 60L * 24L))
    {
      GlobalApplication globalApplicationContext = GlobalApplication.getGlobalApplicationContext();
      DirectoryManager.getInstance();
      long freeSpace = DirectoryManager.getAvailableSpace(globalApplicationContext.getFilesDir());
      long databaseSize = getShareInstance().getDatabaseFile().length();

      // Free space must be strictly greater than the current database file size; a 50 MB database
      // with exactly 50 MB free is not backed up. When space is short, any existing backup is
      // deleted instead, and a failure to delete it is only logged.
      if (freeSpace > databaseSize) {
        backup();
      } else {
        Logger.wt("Can't backup database cause of insufficient space %s/%s", new Object[] { Long.valueOf(databaseSize), Long.valueOf(freeSpace) });
        try {
          deleteBackup();
        } catch (Exception e) {
          Logger.e(e);
        }
      }
    }
    else
    {
      // A fresh, non-empty backup needs no work; only its timestamp is logged.
      Logger.it("Skip backup database lastModified %s", new Object[] { DateTimeUtils.formatDate(backupFile.lastModified()) });
    }
  }

  @Override
  public final void dispose2()
  {
    Logger.i("Closing the database [ Kakusos.db ].");
    if (this.sqliteDatabase != null) {
      try {
        this.sqliteDatabase.close();
      } catch (Exception e) {
        Logger.e(e);
      }
    }
    instance = null;
  }

  /**
   * The two CREATE TABLE IF NOT EXISTS statements run before the switch, so they apply to every
   * old version, including those with no case label. Cases have no break until 69, so each one
   * falls through every later step. For example, oldVersion 63 runs addServerKnownLastLogId, the
   * 64/65 block, 66, the 67/68 update and 69's profile migration, then stops. Versions 29, 30,
   * 45–49 and any above 69 match no label and reach default, so they run only the two table
   * creations.
   */
  @Override
  protected final void onMigrate(SQLiteDatabase sqliteDatabase, int oldVersion)
  {
    sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS ip_table ('host' TEXT PRIMARY KEY,'ips' TEXT NOT NULL,'created_at' INTEGER NOT NULL)");
    sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS recently_emoticons ('emoticon_id' INTEGER PRIMARY KEY, 'last_used_at' INTEGER, 'count_used' INTEGER, 'v' TEXT)");
    switch (oldVersion)
    {
    case -1:
    case 0:
    case 1:
    case 2:
    case 3:
    case 4:
    case 5:
      // The favorite check also gates the chat_logs index rebuild. The index is recreated as
      // unique on (chat_id, id) only on the run that adds the favorite column.
      if (!hasColumn(sqliteDatabase, "friends", "favorite")) {
        execSql(sqliteDatabase, "ALTER TABLE friends ADD favorite INTEGER NOT NULL DEFAULT 0");
        execSql(sqliteDatabase, "DROP INDEX chat_logs_index1");
        execSql(sqliteDatabase, "CREATE UNIQUE INDEX chat_logs_index1 ON chat_logs(chat_id, id)");
      }
      if (!hasColumn(sqliteDatabase, "friends", "uuid")) {
        execSql(sqliteDatabase, "ALTER TABLE friends ADD uuid TEXT");
      }
      if (!hasColumn(sqliteDatabase, "chat_rooms", "type")) {
        execSql(sqliteDatabase, "ALTER TABLE chat_rooms ADD type TEXT");
      }
    case 6:
      if (!hasColumn(sqliteDatabase, "friends", "full_profile_image_url")) {
        execSql(sqliteDatabase, "ALTER TABLE friends ADD full_profile_image_url TEXT");
      }
    case 7:
      if (!hasColumn(sqliteDatabase, "friends", "v")) {
        execSql(sqliteDatabase, "ALTER TABLE friends ADD v TEXT");
      }
      if (!hasColumn(sqliteDatabase, "chat_rooms", "v")) {
        execSql(sqliteDatabase, "ALTER TABLE chat_rooms ADD v TEXT");
      }
      if (!hasColumn(sqliteDatabase, "chat_logs", "v")) {
        execSql(sqliteDatabase, "ALTER TABLE chat_logs ADD v TEXT");
      }
      if (!hasColumn(sqliteDatabase, "chat_sending_logs", "v")) {
        execSql(sqliteDatabase, "ALTER TABLE chat_sending_logs ADD v TEXT");
      }
    case 8:
    case 9:
      if (!hasColumn(sqliteDatabase, "friends", "nick_name")) {
        execSql(sqliteDatabase, String.format("ALTER TABLE friends ADD %s TEXT", new Object[] { "nick_name" }));
      }
    case 10:
      // Saves an existing four-character passcode again through setPasscode. A blank passcode, or
      // one of any other length, is left untouched.
      String passcode = PasscodeManager.getPasscode();
      if ((!StringUtils.isBlank(passcode)) && (passcode.length() == 4)) {
        PasscodeManager.setPasscode(passcode);
      }
    case 11:
      if (!hasColumn(sqliteDatabase, "chat_rooms", "last_read_log_id")) {
        execSql(sqliteDatabase, String.format("ALTER TABLE chat_rooms ADD %s INTEGER", new Object[] { "last_read_log_id" }));
      }

      if (!hasColumn(sqliteDatabase, "chat_rooms", "last_update_seen_id")) {
        execSql(sqliteDatabase, String.format("ALTER TABLE chat_rooms ADD %s INTEGER", new Object[] { "last_update_seen_id" }));
      }
    case 12:
      if (!hasColumn(sqliteDatabase, "chat_rooms", "ext")) {
        execSql(sqliteDatabase, String.format("ALTER TABLE chat_rooms ADD %s TEXT", new Object[] { "ext" }));
      }

      if (!hasColumn(sqliteDatabase, "friends", "ext")) {
        execSql(sqliteDatabase, String.format("ALTER TABLE friends ADD %s TEXT", new Object[] { "ext" }));
      }

      if (!hasColumn(sqliteDatabase, "friends", "user_type")) {
        execSql(sqliteDatabase, String.format("ALTER TABLE friends ADD %s INTEGER", new Object[] { "user_type" }));
      }

      if (!hasColumn(sqliteDatabase, "chat_rooms", "active_members_count")) {
        execSql(sqliteDatabase, String.format("ALTER TABLE chat_rooms ADD %s INTEGER", new Object[] { "active_members_count" }));
      }
    case 13:
      execSql(sqliteDatabase, "ALTER TABLE recently_emoticons ADD item_id TEXT DEFAULT '0';");

      // Two new tables for items and their resources, each carrying a category, a BLOB sv and a
      // text v. CREATE IF NOT EXISTS lets them survive a rerun.
      execSql(sqliteDatabase, new StringBuilder().append("CREATE TABLE IF NOT EXISTS item ( ").append("  'id' TEXT PRIMARY KEY,")
        .append("  'category' INTEGER NOT NULL,").append("  'set_order' INTEGER,").append("  'dw_complete' TEXT,")
        .append("  'sv' BLOB,").append("  'v' TEXT").append(")").toString());

      execSql(sqliteDatabase, new StringBuilder().append("CREATE TABLE IF NOT EXISTS item_resource ( ")
        .append("\t'_id' INTEGER PRIMARY KEY AUTOINCREMENT,")
        .append("\t'item_category' INTEGER NOT NULL, ")
        .append("\t'item_id' TEXT NOT NULL, ")
        .append("\t'sv' BLOB,")
        .append("\t'v' TEXT")
        .append(")")
        .toString());
    case 14:
    case 15:
      if (!hasColumn(sqliteDatabase, "friends", "story_user_id")) {
        execSql(sqliteDatabase, String.format("ALTER TABLE friends ADD %s INTEGER", new Object[] { "story_user_id" }));
      }
      // chat_logs_index4 covers lookups by chat and type. The unique track_logs_index1 makes one
      // row per date, page, action and metadata combination.
      execSql(sqliteDatabase, String.format("CREATE INDEX IF NOT EXISTS chat_logs_index4 on chat_logs(%s, %s)", new Object[] { "chat_id", "type" }));
      execSql(sqliteDatabase, "CREATE TABLE IF NOT EXISTS track_logs ('_id' INTEGER PRIMARY KEY AUTOINCREMENT, 'date' TEXT, 'page_id' TEXT, 'action_id' INTEGER, 'count' INTEGER NOT NULL DEFAULT 1, 'metadata' TEXT)");
      execSql(sqliteDatabase, "CREATE UNIQUE INDEX IF NOT EXISTS track_logs_index1 ON track_logs(date, page_id, action_id, metadata)");
    case 16:
      if (!hasColumn(sqliteDatabase, "friends", "account_id")) {
        execSql(sqliteDatabase, String.format("ALTER TABLE friends ADD %s INTEGER", new Object[] { "account_id" }));
      }

      if (!hasColumn(sqliteDatabase, "friends", "linked_services")) {
        execSql(sqliteDatabase, String.format("ALTER TABLE friends ADD %s TEXT", new Object[] { "linked_services" }));
      }
    case 17:
    case 18:
      if (!hasColumn(sqliteDatabase, "chat_rooms", "meta")) {
        execSql(sqliteDatabase, String.format("ALTER TABLE chat_rooms ADD %s TEXT", new Object[] { "meta" }));
      }
    case 19:
      if (!hasColumn(sqliteDatabase, "chat_rooms", "is_hint")) {
        execSql(sqliteDatabase, String.format("ALTER TABLE chat_rooms ADD %s INTEGER", new Object[] { "is_hint" }));
      }
    case 20:
      if (!hasColumn(sqliteDatabase, "friends", "hidden")) {
        execSql(sqliteDatabase, String.format("ALTER TABLE friends ADD %s INTEGER", new Object[] { "hidden" }));
      }

      // Stores the device's Android ID as its device UUID during this step.
      HwManager.getInstance().setDeviceUuid(HwManager.getInstance().getAndroidId());
    case 21:
      execSql(sqliteDatabase, new StringBuilder().append("CREATE TABLE IF NOT EXISTS apps ( ").append("\t'package_name' TEXT PRIMARY KEY,")
        .append("\t'title' TEXT, ").append("\t'icon_url' TEXT, ").append("\t'v' TEXT ").append(")").toString());
    case 22:
    case 23:
      if (!hasColumn(sqliteDatabase, "chat_logs", "deleted_at")) {
        execSql(sqliteDatabase, String.format("ALTER TABLE chat_logs ADD %s INTEGER NOT NULL DEFAULT 0", new Object[] { "deleted_at" }));
      }
      // chat_logs_index5 pairs chat_id with the new deleted_at column; a later step drops this
      // index again.
      execSql(sqliteDatabase, String.format("CREATE INDEX IF NOT EXISTS chat_logs_index5 on chat_logs(%s, %s)", new Object[] { "chat_id", "deleted_at" }));
    case 24:
      if (!hasColumn(sqliteDatabase, "chat_rooms", "private_meta")) {
        execSql(sqliteDatabase, String.format("ALTER TABLE chat_rooms ADD %s TEXT", new Object[] { "private_meta" }));
      }

      // Moves every room's title into private_meta as a one-key text object under
      // ChatRoomProperty.NAME, then blanks title. Backslashes are doubled before quotes are
      // escaped, so the escapes added for quotes are not doubled again. For example, the title a"b
      // becomes a\"b inside the quoted value. There is no WHERE clause, so existing private_meta
      // values are overwritten.
      execSql(sqliteDatabase, String.format("UPDATE %s SET %s='{\"%s\"=\"' || replace(replace(title, '\\', '\\\\'), '\"', '\\\"') || '\"}', title=''", new Object[] { "chat_rooms", "private_meta", ChatRoomProperty.NAME.getValue() }));
    case 25:
      // Drops and recreates apps, losing its rows. Later steps (34, 35 and 50) rebuild it the same
      // way, each time with the layout current at that step.
      execSql(sqliteDatabase, "DROP TABLE IF EXISTS apps;");
      execSql(sqliteDatabase, new StringBuilder().append("CREATE TABLE IF NOT EXISTS apps ( ").append("\t'_id' INTEGER PRIMARY KEY,")
        .append("\t'id' INTEGER UNIQUE, ")
        .append("\t'name' TEXT, ")
        .append("\t'scheme' TEXT, ")
        .append("\t'profile_image_url' TEXT, ")
        .append("\t'run_url' TEXT, ")
        .append("\t'type' TEXT, ")
        .append("\t'is_installed' INTEGER, ")
        .append("\t'created_at' INTEGER, ")
        .append("\t'is_recommended' INTEGER, ")
        .append("\t'v' TEXT ")
        .append(")")
        .toString());

      LocalUser.getSharedInstance().setLastModified(true);
      try {
        // Removes rooms with no id; a failure here is only logged, so the later steps still run.
        execSql(sqliteDatabase, String.format("DELETE FROM %s WHERE %s IS NULL", new Object[] { "chat_rooms", "id" }));
      } catch (Exception e) {
        Logger.w(e);
      }
    case 26:
      if (!hasColumn(sqliteDatabase, "friends", "phonetic_name")) {
        execSql(sqliteDatabase, String.format("ALTER TABLE friends ADD %s TEXT", new Object[] { "phonetic_name" }));
      }
      if (!hasColumn(sqliteDatabase, "apps", "keyword")) {
        execSql(sqliteDatabase, String.format("ALTER TABLE apps ADD %s TEXT", new Object[] { "keyword" }));
      }
    case 27:
    case 28:
    case 31:
      if (!hasColumn(sqliteDatabase, "friends", "member_type")) {
        execSql(sqliteDatabase, String.format("ALTER TABLE friends ADD %s INTEGER DEFAULT 1 NOT NULL", new Object[] { "member_type" }));
      }
      if (!hasColumn(sqliteDatabase, "friends", "involved_chat_ids")) {
        execSql(sqliteDatabase, String.format("ALTER TABLE friends ADD %s TEXT", new Object[] { "involved_chat_ids" }));
      }
      if (!hasColumn(sqliteDatabase, "friends", "contact_name")) {
        execSql(sqliteDatabase, String.format("ALTER TABLE %s ADD %s TEXT", new Object[] { "friends", "contact_name" }));
      }

      execSql(sqliteDatabase, String.format("CREATE INDEX IF NOT EXISTS friends_index7 on %s(%s)", new Object[] { "friends", "member_type" }));
      // The index goes before its table; both use IF EXISTS, so reruns succeed.
      execSql(sqliteDatabase, "DROP INDEX IF EXISTS chat_members_index1");
      execSql(sqliteDatabase, "DROP TABLE IF EXISTS chat_members");

      // Migration steps can reach other managers too, so a version jump here also refreshes the
      // notification sound and the theme background setting.
      LocalUser.getSharedInstance().updateNotificationSound();

      if (ThemeManager.getInstance().isThemeApplied())
        BackgroundImageManager.getInstance().setBackgroundType(-123456789L, BackgroundType.Theme);
    case 32:
      AuthManager.getInstance();
      // refreshDirectories is called statically; the getInstance call before it only makes sure
      // the manager exists.
      AuthManager.refreshDirectories();
    case 33:
      if (!hasColumn(sqliteDatabase, "chat_rooms", "last_chat_log_type")) {
        execSql(sqliteDatabase, String.format("ALTER TABLE %s ADD %s INTEGER DEFAULT 1", new Object[] { "chat_rooms", "last_chat_log_type" }));
      }
    case 34:
      execSql(sqliteDatabase, "DROP INDEX IF EXISTS apps_index1");
      execSql(sqliteDatabase, "DROP TABLE IF EXISTS apps;");
      execSql(sqliteDatabase, new StringBuilder().append("CREATE TABLE IF NOT EXISTS apps ( ").append("\t'_id' INTEGER PRIMARY KEY,")
        .append("\t'id' INTEGER UNIQUE, ")
        .append("\t'name' TEXT, ")
        .append("\t'scheme' TEXT, ")
        .append("\t'profile_image_url' TEXT, ")
        .append("\t'run_url' TEXT, ")
        .append("\t'keyword' TEXT, ")
        .append("\t'type' TEXT, ")
        .append("\t'is_installed' INTEGER, ")
        .append("\t'created_at' INTEGER, ")
        .append("\t'promotion' INTEGER, ")
        .append("\t'v' TEXT ")
        .append(")")
        .toString());
      // Recreated after the drop, because dropping apps also removes its index.
      execSql(sqliteDatabase, "CREATE UNIQUE INDEX IF NOT EXISTS apps_index1 ON apps(id)");
    case 35:
      execSql(sqliteDatabase, "DROP INDEX IF EXISTS apps_index1");
      execSql(sqliteDatabase, "DROP TABLE IF EXISTS apps;");
      execSql(sqliteDatabase, new StringBuilder().append("CREATE TABLE IF NOT EXISTS apps ( ").append("\t'_id' INTEGER PRIMARY KEY,")
        .append("\t'id' INTEGER UNIQUE, ")
        .append("\t'name' TEXT, ")
        .append("\t'scheme' TEXT, ")
        .append("\t'profile_image_url' TEXT, ")
        .append("\t'run_url' TEXT, ")
        .append("\t'keyword' TEXT, ")
        .append("\t'type' TEXT, ")
        .append("\t'is_installed' INTEGER, ")
        .append("\t'executed_at' INTEGER, ")
        .append("\t'promotion' INTEGER, ")
        .append("\t'v' TEXT ")
        .append(")")
        .toString());
      execSql(sqliteDatabase, "CREATE UNIQUE INDEX IF NOT EXISTS apps_index1 ON apps(id)");
    case 36:
      if (!hasColumn(sqliteDatabase, "apps", "new_badge")) {
        execSql(sqliteDatabase, String.format("ALTER TABLE %s ADD %s INTEGER", new Object[] { "apps", "new_badge" }));
      }
    case 37:
      if (hasColumn(sqliteDatabase, "chat_rooms", "last_chat_log")) {
      }
    case 38:
      if (!hasColumn(sqliteDatabase, "apps", "package_name")) {
        execSql(sqliteDatabase, String.format("ALTER TABLE %s ADD %s TEXT", new Object[] { "apps", "package_name" }));
      }
    case 39:
    case 40:
    case 41:
    case 42:
    case 43:
    case 44:
      if (!hasColumn(sqliteDatabase, "chat_logs", "client_message_id")) {
        execSql(sqliteDatabase, String.format("ALTER TABLE %s ADD %s INTEGER", new Object[] {
          "chat_logs", "client_message_id"
        }));
      }

      if (!hasColumn(sqliteDatabase, "chat_sending_logs", "client_message_id")) {
        execSql(sqliteDatabase, String.format("ALTER TABLE %s ADD %s INTEGER", new Object[] {
          "chat_sending_logs", "client_message_id"
        }));
      }
    case 50:
      execSql(sqliteDatabase, "DROP INDEX IF EXISTS apps_index1");
      execSql(sqliteDatabase, "DROP TABLE IF EXISTS apps;");
      // This rebuild includes package_name and new_badge directly, because the columns that steps
      // 36 and 38 added to the old table are lost when that table is dropped. The position column
      // is still added afterwards at 54.
      execSql(sqliteDatabase, new StringBuilder().append("CREATE TABLE IF NOT EXISTS apps ( ").append("\t'_id' INTEGER PRIMARY KEY,")
        .append("\t'id' INTEGER UNIQUE, ")
        .append("\t'name' TEXT, ")
        .append("\t'scheme' TEXT, ")
        .append("\t'package_name' TEXT, ")
        .append("\t'profile_image_url' TEXT, ")
        .append("\t'run_url' TEXT, ")
        .append("\t'keyword' TEXT, ")
        .append("\t'type' TEXT, ")
        .append("\t'is_installed' INTEGER, ")
        .append("\t'executed_at' INTEGER, ")
        .append("\t'promotion' INTEGER, ")
        .append("\t'new_badge' INTEGER, ")
        .append("\t'v' TEXT ")
        .append(")")
        .toString());
      execSql(sqliteDatabase, "CREATE UNIQUE INDEX IF NOT EXISTS apps_index1 ON apps(id)");
    case 51:
      // wifi_cache keys rows by a unique ssid; the table created at 52 keys its rows by a unique
      // bssid and also has a cache_id column.
      execSql(sqliteDatabase, new StringBuilder().append("CREATE TABLE IF NOT EXISTS wifi_cache ( ").append("\t'_id' INTEGER PRIMARY KEY,")
        .append(" 'ssid' TEXT UNIQUE,").append(" 'host' TEXT,").append(" 'port' INTEGER,").append(" 'secure_type' INTEGER,")
        .append(" 'updated_at' INTEGER").append(")").toString());
    case 52:
      execSql(sqliteDatabase, new StringBuilder().append("CREATE TABLE IF NOT EXISTS wifi_cache_bssid ( ")
        .append("\t'_id' INTEGER PRIMARY KEY,").append(" 'cache_id' INTEGER,").append(" 'bssid' TEXT UNIQUE,")
        .append(" 'host' TEXT,").append(" 'port' INTEGER,").append(" 'secure_type' INTEGER,")
        .append(" 'updated_at' INTEGER").append(")").toString());
    case 53:
      if (!hasColumn(sqliteDatabase, "friends", "created_at")) {
        execSql(sqliteDatabase, String.format("ALTER TABLE %s ADD %s INTEGER", new Object[] { "friends", "created_at" }));
      }
    case 54:
      if (!hasColumn(sqliteDatabase, "apps", "position")) {
        execSql(sqliteDatabase, String.format("ALTER TABLE %s ADD %s INTEGER", new Object[] { "apps", "position" }));
      }
    case 55:
      // Removes rooms whose id is 0, then marks the contacts as migrated.
      execSql(sqliteDatabase, String.format("DELETE FROM %s WHERE %s = 0", new Object[] { "chat_rooms", "id" }));
      LocalUser.getSharedInstance().setContactMigrated(true);
    case 56:
      LocalUser.getSharedInstance().migrateUserIdToPch();
    case 57:
      if (!hasColumn(sqliteDatabase, "friends", "enc"))
        execSql(sqliteDatabase, String.format("ALTER TABLE %s ADD %s INTEGER", new Object[] { "friends", "enc" }));
    case 58:
    case 59:
      // Deletes leftover temporary response files. migrateLegacyData does the same for installs it
      // covers, so the cleanup must be safe to run twice.
      ResponseFileWriter.deleteStaleTempFiles();
    case 60:
      PasscodeManager.relockIfSet();
    case 61:
    case 62:
      BackgroundImageManager.restoreChatRoomColors();
    case 63:
      // Steps 63, 64/65 and 66 each call this. The hasColumn guard means repeat calls only
      // re-check the column.
      addServerKnownLastLogId(sqliteDatabase);
    case 64:
    case 65:
      addServerKnownLastLogId(sqliteDatabase);

      // When auto-resend is off, loads every pending sending log and writes the list back with
      // insertOrUpdateAll. If loading fails, the list stays null and nothing is written; an empty
      // list also writes nothing.
      if (!LocalUser.getSharedInstance().isAutoResendable()) {
        List<SendingLog> sendingLogs = null;
        try {
          sendingLogs = SendingLogDao.loadAll(sqliteDatabase);
        } catch (Exception e) {
          Logger.e(e);
        }
        if ((sendingLogs != null) && (sendingLogs.size() > 0)) {
          SendingLogDao.insertOrUpdateAll(sqliteDatabase, sendingLogs);
        }
      }
      // Rooms with a negative last_update_seen_id take last_log_id, so no room keeps a negative
      // marker.
      execSql(sqliteDatabase, "UPDATE chat_rooms SET last_update_seen_id=last_log_id WHERE last_update_seen_id<0");
      // These three chat_logs indexes are dropped with IF EXISTS, so it does not matter whether
      // earlier steps created them.
      execSql(sqliteDatabase, "DROP INDEX IF EXISTS chat_logs_index2");
      execSql(sqliteDatabase, "DROP INDEX IF EXISTS chat_logs_index3");
      execSql(sqliteDatabase, "DROP INDEX IF EXISTS chat_logs_index5");
    case 66:
      addServerKnownLastLogId(sqliteDatabase);
    case 67:
    case 68:
      {
        // Resets chat_id to 0 on every friends row, unconditionally.
        execSql(sqliteDatabase, String.format("UPDATE %s SET %s=0", new Object[] {"friends", "chat_id"}));
      }
    case 69:
      LocalUser.getSharedInstance().migrateTempProfile();
      LocalUser.getSharedInstance().updateImageQuality();
      // The only break in the chain; every earlier case falls through to here.
      break;
    default:
      break;
    }
  }

  @Override
  public final BaseSQLiteDatabase getDatabase()
  {
    return this.sqliteDatabase;
  }

  @Override
  protected final void onRestored()
  {
    super.onRestored();
    LocalUser.getSharedInstance().setInitChatInfoList(false);
    HashMap<String, String> map = new HashMap<>();
    map.put(Actions.m, HwManager.getInstance().getDeviceModel());
    map.put(Actions.o, String.valueOf(HwManager.getInstance().getSdkVersion()));
    TrackingManager.getInstance().trackEventWithMap("BC04", 1, map, SubsetType.OMISSION);
  }

  /**
   * For updates from app version 106 or older (GlobalApplication runs it once): the stored data
   * those versions kept in the old form, which the schema steps reach only when the database
   * version is old too — the user id moves to the pch, a profile photo waiting for upload moves
   * to its upload slot, and leftover temp response files go.
   */
  public final void migrateLegacyData() {
    LocalUser user = LocalUser.getSharedInstance();
    user.migrateUserIdToPch();
    user.migrateTempProfile();
    ResponseFileWriter.deleteStaleTempFiles();
  }

  public final void updateSchemaVersion() {
    // Stamps the underlying SQLiteDatabase with this adapter's current version; readSchemaVersion
    // reads the same stored value back.
    setSchemaVersion(this.sqliteDatabase.getDatabase(), getVersion());
  }

  public final int readSchemaVersion() {
    return getSchemaVersion(this.sqliteDatabase.getDatabase());
  }
}
