/*
 * SQLiteOpenHelper variant whose database file path is built from an app directory that is
 * resolved once into static fields. initDbDirs prepares an external directory, moving files over
 * from an older external location, and an internal one under the data directory; the constructor
 * builds path from the internal one. getWritableDatabase defers to the platform helper while
 * useInternalPath is true. Otherwise it opens the file at path itself, creates or upgrades it
 * inside a transaction, and caches the open database.
 */
package com.nhn.android.maps.tile;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;

public abstract class TileDatabaseHelper extends SQLiteOpenHelper {
	@SuppressWarnings("unused")
	private final SQLiteDatabase.CursorFactory cursorFactory;
	private SQLiteDatabase database;
	private boolean opening;
	@SuppressWarnings("unused")
	private final String name;
	private boolean useInternalPath;
	private final int version;
	private final String path;
	
	private static String externalDbDir = null;
	private static String internalDbDir = null;

	public TileDatabaseHelper(Context context, String name, int version) {
		super(context, name, null, version);

		useInternalPath = true;
		database = null;
		cursorFactory = null;
		opening = false;

		this.version = version;
		this.name = name;

		// A null name leaves path null and skips the directory setup.
		if (name == null) {
			this.path = null;
		} else {
			// The directories are resolved lazily, on the first construction that finds either one
			// unset, through static fields without any lock.
			if ((internalDbDir == null) || (externalDbDir == null)) {
				initDbDirs();
			}
			String dbDir = internalDbDir;

			if (dbDir != null) {
					// Example: with client key K and name tiles.db, path becomes
					// /data/data/K/databases/tiles.db; initDbDirs supplies the trailing slash.
					this.path = (new StringBuilder(String.valueOf(dbDir)))
							.append(name).toString();
			} else {
				this.path = null;
			}

			// This is a reference comparison: useInternalPath is cleared only when dbDir is the
			// very String object held in externalDbDir.
			if (dbDir != null && dbDir == externalDbDir) {
				useInternalPath = false;
			}
		}
	}

	/** Figure out where to keep databases */
	public static void initDbDirs() {
		// External setup runs only while storage is mounted. Otherwise externalDbDir stays null
		// and is tried again on the next call.
		if (externalDbDir == null) {
			boolean externalStorageAvailable = false;
			if ((Environment.getExternalStorageState().compareTo(
					Environment.MEDIA_MOUNTED) == 0)) {
				externalStorageAvailable = true;
			}
			if (externalStorageAvailable) {
				String keyStr = ServerConfig.getClientKey();
				File externalStorage = Environment.getExternalStorageDirectory();
				File newExternalDataDir = new File(externalStorage,
						"Android/data/" + keyStr + "/databases/");
				// mkdirs returns true only when it creates the directory, so the move from
				// data/<key>/databases runs only on that first creation. A false result from
				// renameTo is ignored.
				if (newExternalDataDir.mkdirs()) {
					File oldExternalDataDir = new File(externalStorage, "data/"
							+ keyStr + "/databases/");
					if (oldExternalDataDir.exists()
							&& oldExternalDataDir.isDirectory()) {
						File[] ff = oldExternalDataDir.listFiles();
						Preconditions.checkNotNull(ff);
						for (File f : ff) {
							f.renameTo(new File(newExternalDataDir, f.getName()));
						}
					}
				}
				// If the directory could not be created, externalDbDir stays null.
				if (newExternalDataDir.exists()) {
					externalDbDir = newExternalDataDir.getAbsolutePath() + "/";
				} else {
					externalDbDir = null;
				}
			}
		}
		
		if (internalDbDir == null) {
			String keyStr = ServerConfig.getClientKey();
			File dataDir = Environment.getDataDirectory();
			File newInternalDataDir = new File(dataDir, "data/" + keyStr
					+ "/databases/");
			// The result of mkdirs is not used; whether the directory exists afterwards decides
			// the value.
			newInternalDataDir.mkdirs();
			if (newInternalDataDir.exists()) {
				internalDbDir = newInternalDataDir.getAbsolutePath() + "/";
			} else {
				internalDbDir = null;
			}
		}
	}

	public final String getPath() {
		return path;
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
        // Synchronizing on this makes concurrent callers share a single open.
        synchronized (this) {
            // In this case the platform helper opens the database under the name given to super.
            if (useInternalPath) {
                return super.getWritableDatabase();
            }

            // The cached database is reused only while it is open and writable.
            if (database != null && database.isOpen() && !database.isReadOnly()) {
                return database;  // The database is already open for business
            }

            // synchronized is reentrant, so a call from onCreate, onUpgrade or onOpen on the same
            // thread reaches this point and is rejected.
            if (opening) {
                throw new IllegalStateException("getWritableDatabase called recursively");
            }

            boolean success = false;
            SQLiteDatabase db = null;
            try {
                opening = true;
                db = SQLiteDatabase.openOrCreateDatabase(path, cursorFactory);
                int version = db.getVersion();
                // Example: a stored version of 0 runs onCreate, while a stored 2 with a helper
                // version of 3 runs onUpgrade(db, 2, 3). setVersion commits in the same
                // transaction, so a failure rolls back the schema and the version together.
                if (version != this.version) {
                    db.beginTransaction();
                    try {
                        if (version == 0) {
                            onCreate(db);
                        } else {
                            onUpgrade(db, version, this.version);
                        }
                        db.setVersion(this.version);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                }
                onOpen(db);
                success = true;
				opening = false;
				// Any database cached earlier is closed before it is replaced, and errors from
				// closing it are swallowed.
				if (database != null) {
					try {
						database.close();
					} catch (Exception e) {
					}
				}
				database = db;
                return db;
            } finally {
                opening = false;
                // On failure the newly opened database is closed and the exception propagates.
                // opening is reset on every path, so a later call can retry.
                if (!success && db != null) db.close();
            }
        }
    }
	


}
