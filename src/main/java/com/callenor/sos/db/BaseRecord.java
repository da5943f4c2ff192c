/*
 * Base for table-bound record helpers. Subclasses name the id column, turn a cursor row into an
 * object and build a where clause from a key object. The shared methods then run deletes, inserts,
 * updates and single-row lookups on the table through the shared DatabaseAdapter's
 * BaseSQLiteDatabase.
 */
package com.callenor.sos.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.callenor.sos.log.Logger;

public abstract class BaseRecord<T> {

  protected String tableName;

  public BaseRecord(String tableName) {
    this.tableName = tableName;
  }

  public static DatabaseAdapter getSharedAdapter() {
    return DatabaseAdapter.getShareInstance();
  }

  public abstract String getIdColumn();

  public abstract Object readRow(Cursor cursor);

  public abstract String buildWhere(Object object);


  public int deleteById(long id) {
	    // The long id is concatenated into the clause, e.g. id 42 with id column "_id" gives
	    // "_id=42"; the count of deleted rows is returned.
	    String where = this.getIdColumn() + "=" + id;
	    return DatabaseAdapter.getShareInstance().getDatabase().delete(this.tableName, where, null);
	}

  public final long insert(ContentValues values) {
      return DatabaseAdapter.getShareInstance().getDatabase().insert(this.tableName, values);
  }

  public final void insertOrUpdate(Object idObject, ContentValues values) {
      try {
          // insert uses insertOrThrow, so a constraint violation such as a duplicate key throws
          // and falls through to an update matched by buildWhere(idObject); other exceptions
          // propagate.
          insert(values);
      } catch (SQLiteConstraintException e) {
          updateByKey(idObject, values);
      }
  }

  public final void updateById(long id, ContentValues values) {
    DatabaseAdapter.getShareInstance().getDatabase().update(this.tableName, values, this.getIdColumn() + "=" + id, null);
  }

  public final void updateByKey(Object idObject, ContentValues values) {
      DatabaseAdapter.getShareInstance().getDatabase().update(this.tableName, values, this.buildWhere(idObject), null);
  }

  public final Object findById(long id) {
      Object returnObject = null;

      BaseSQLiteDatabase db = DatabaseAdapter.getShareInstance().getDatabase();

      final String selection = String.format("%s=?", this.getIdColumn());
      final String[] selectionArgs = {String.valueOf(id)};
      final String orderBy = null;
      // Reads only the first row. A readRow failure is logged and null is returned.
      Cursor cursor = db.query(this.tableName, (String[])null, selection, selectionArgs, orderBy);
      try {
          if (cursor != null && cursor.moveToFirst()) {
              try {
                  returnObject = this.readRow(cursor);
              } catch (Exception e) {
                  Logger.e(e);
              }
          }
      } finally {
          if (cursor != null && !cursor.isClosed()) {
              cursor.close();
          }

      }
      return returnObject;
  }
}
