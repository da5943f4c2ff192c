/*
 * Final subclass that only passes the SQLiteDatabase and its name on to BaseSQLiteDatabase, adding
 * no behavior of its own.
 */
package com.callenor.sos.db;

import android.annotation.TargetApi;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.FROYO)
public final class ExtendedSQLiteDatabase extends BaseSQLiteDatabase {
	public ExtendedSQLiteDatabase(SQLiteDatabase database, String dbName) {
		super(database, dbName);
	}
}
