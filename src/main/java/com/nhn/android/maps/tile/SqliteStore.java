/*
 * Opens a writable SQLite database through a helper and keeps its own copy of the column names,
 * which the static getColumns exposes.
 */
package com.nhn.android.maps.tile;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DatabaseHelper;

public class SqliteStore {
   private String databaseName;
   private String[] columns;
   public SQLiteDatabase database;
   public DatabaseHelper helper;

   public static String[] getColumns(SqliteStore store) {
      return store.columns;
   }

   public final void open(Context context, String name, int version, String[] columnNames) {
      int count = columnNames.length;
      this.databaseName = name;
      this.columns = new String[count];

      // The names are copied, so later changes to the caller's array do not affect this store; a
      // null array throws.
      for(int i = 0; i < count; ++i) {
         this.columns[i] = columnNames[i];
      }

      this.helper = new DatabaseHelper(this, context, name, version, this);
      this.database = this.helper.getWritableDatabase();
   }
}
