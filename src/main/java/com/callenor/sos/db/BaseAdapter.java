/*
 * Base SQLiteOpenHelper that creates the schema from SQL in a raw resource, keeps its own version
 * in a one-row schema_migrations table, and leaves migration steps to subclasses through
 * onMigrate. backup() copies the database file to a fixed backup file. The constructor copies it
 * back when the database file is missing or empty, then deletes the backup. onCreate and onUpgrade
 * both finish by writing the current version, which the next onUpgrade compares against.
 */
package com.callenor.sos.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.callenor.sos.R;
import com.callenor.sos.application.Disposable;
import com.callenor.sos.log.Logger;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public abstract class BaseAdapter extends SQLiteOpenHelper implements Disposable {

  private Context context;
  private String name, schemaSql;
  private int version = SCHEMA_VERSION;

  /**
   * Passed to SQLiteOpenHelper, which calls onUpgrade when an existing database has a lower
   * version.
   */
  private final static int SCHEMA_VERSION = 70;
  private BaseSQLiteDatabase database;

  public BaseAdapter(Context context, String databaseName) throws IOException {
    super(context, databaseName, null, SCHEMA_VERSION);
    this.context = context;
    this.version = SCHEMA_VERSION;
    this.name = databaseName;
    this.schemaSql = context.getResources().getString(R.string.database_schema);
    this.schemaSql = IOUtils.toString(context.getResources().openRawResource(R.raw.database));

    // restore the database backup if the database file is missing or empty
    File db = this.getDatabaseFile();
    File backup = this.getBackupFile();
    // Runs before any database is opened, as the SQLiteOpenHelper constructor only stores its
    // arguments.
    if ((!db.exists() || db.length() == 0) && backup.exists()) {
        Logger.wt("Restore backup database file(%s)", backup.getAbsolutePath());
        try {
            backup = this.getBackupFile();
            if (backup.exists()) {
                db = this.getDatabaseFile();
                Logger.dt("restore form %s, to %s, %s bytes", backup.getAbsolutePath(), db.getAbsolutePath(), backup.length());
                FileUtils.copyFile(backup, db);
            }
            // Reached only when the copy succeeded, so a failed copy keeps the backup for a later
            // attempt and skips onRestored.
            deleteBackup();
            onRestored();
        } catch (Exception ex) {
            Logger.e(ex);
        }
    }
  }


  /**
   * Reads the version column of the first row, with limit 1, converting the TEXT value through
   * getInt; an empty table gives -1, which onUpgrade treats as older than any schema version.
   */
  protected static int getSchemaVersion(SQLiteDatabase db) {
	  Cursor cursor = db.query("schema_migrations", null, null, null, null, null, null, "1");
	  if (cursor.moveToFirst()) {
		  int version = cursor.getInt(cursor.getColumnIndex("version"));
		  cursor.close();
		  return version;
	  } else {
		  cursor.close();
		  return -1;
	  }
  }

  protected static void setSchemaVersion(SQLiteDatabase db, int version) {
	  // set version
	  db.delete("schema_migrations", null, null);
	  ContentValues values = new ContentValues(1);
	  values.put("version", version);
	  db.insert("schema_migrations", null, values);
	  Logger.it("SCHEMA_MIGRATIONS %s", version);
  }

  protected static void execSql(SQLiteDatabase db, String sql) {
    db.execSQL(sql);
    Logger.dt("execSQL %s", sql);
  }

  /**
   * Does the specified table have the given column?
   * @param database
   * @param tableName
   * @param columnName
   * @return true if the column exists, otherwise false.
   */
  protected static boolean hasColumn(SQLiteDatabase database, String tableName, String columnName) {
	  Logger.dt("havingColumn with tablename(%s) , columnName(%s)",tableName,columnName);
	  boolean result = false;

	  // Limit 1 serves only to obtain column names, which come from the query itself, so an empty
	  // table still reports its columns; errors after the query are caught and give false.
	  Cursor c = database.query(tableName, null, null, null, null, null, null, "1");
	  try {

		  String cols[] = c.getColumnNames();
		  for (int i = 0; i < cols.length; i++) {
			  String name = cols[i];

			  Logger.dt("cheking has column -> %s", name);

			  if (name.equals(columnName)) {

				  Logger.d("hasColumn");

				  c.close();
				  return true;
			  }
		  }

		  Logger.dt("doesn't have column -> %s",columnName);

		  c.close();
	  } catch (Exception e) {
		  c.close();
	  }

	  return result;
  }

  public final int deleteAll(String tableName) {
    // The where clause "1" matches every row, so the return value is the number of rows deleted.
    return this.getDatabase().delete(tableName, "1", null);
  }

  public final long insert(String tableName, ContentValues values) {
    return this.getDatabase().insert(tableName, values);
  }

  protected final void deleteBackup() {
    FileUtils.deleteQuietly(this.getBackupFile());
  }

  /**
   * Receives the version stored in schema_migrations, or -1 when none, not SQLiteOpenHelper's
   * oldVersion, and runs inside onUpgrade's transaction.
   */
  protected abstract void onMigrate(SQLiteDatabase db, int oldVersion);

  public final int getVersion() {
    return this.version;
  }

  public final File getDatabaseFile() {
    return this.context.getDatabasePath(this.name);
  }

  public BaseSQLiteDatabase getDatabase() {
    return this.database;
  }

  public final File getBackupFile() {
      // Same fixed file name for every adapter, whatever its database name.
      return new File(this.context.getFilesDir(), "d.backup");
  }

  protected void onRestored() {
  }

  public final void backup() throws IOException {
      File db = this.getDatabaseFile();

      if (db == null || !db.exists() || db.length() <= 0) {
          // skip backup
          Logger.w("skipped backup database because database is empty");
          return;
      }

      File backup = this.getBackupFile();
      if (backup.exists()) {
          FileUtils.deleteQuietly(backup);
      }

      Logger.it("backup form %s, to %s, %s bytes", db.getAbsolutePath(), backup.getAbsolutePath(), db.length());
      FileUtils.copyFile(db, backup);
  }


  @Override
  public void onCreate(SQLiteDatabase db) {
    Logger.i("Trying to create database table because it isn't existed [ " + this.name + " ].");
    try {
      // Pieces that trim to empty are skipped: "A; B; " splits into "A", " B" and " ", and only A
      // and B run.
      String[] sqls = this.schemaSql.split(";");
      for (int i = 0; i < sqls.length; i++) {
        String sql = sqls[i].trim();
        if (sql.equals("")) {
          continue;
        }
        db.execSQL(sql);
        Logger.d("execSQL : " + sql);
      }

      // set version
      setSchemaVersion(db, version);

    } catch (SQLException e) {
      Logger.wi("Cound not create the database table according to the SQL statement [ " + this.name + " ].", e);
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    db.beginTransaction();
    try {
      Logger.i("Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
      //schema_migrations
      db.execSQL("CREATE TABLE IF NOT EXISTS schema_migrations ('version' TEXT NOT NULL)");

      int oldMigrationVersion = getSchemaVersion(db);

      Logger.it("oldMigrationVersion %d    oldVersion %d   newVersion %d", oldMigrationVersion, oldVersion, newVersion);

      // Compared with the stored migration version, not oldVersion: a stored 68 runs onMigrate(db,
      // 68), while a stored 70 only rewrites the version.
      if (oldMigrationVersion < version) { // changes
          onMigrate(db, oldMigrationVersion);

          Logger.it("Upgraded from %s to %s", oldVersion, newVersion);
      } else { // no update
          Logger.i("no database migration needed");
      }

      // set version
      setSchemaVersion(db, version);

      db.setTransactionSuccessful();
      db.endTransaction();
    } catch (SQLiteException e) {

      throw e;
    } catch (Exception e) {
      // other exception
      db.endTransaction();
      // Any other exception ends the transaction without marking it successful, so its changes are
      // not committed, and is rethrown wrapped in RuntimeException.
      throw new RuntimeException(e);
    }
  }

}
