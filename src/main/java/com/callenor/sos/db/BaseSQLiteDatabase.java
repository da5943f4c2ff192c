/*
 * Wraps an SQLiteDatabase so that insert, update, delete, every query overload and execSql are
 * timed and logged when Config.isDebuggable is set. Entries taking more than 50 are logged as
 * warnings, and every entry is also sent to LogHudManager. Queries carry an INDEXED BY hint when
 * index support was detected at construction, and returned cursors pass through
 * APICompatibility.wrapCursor. Transactions are timed from beginTransaction to endTransaction
 * through one shared startTime field.
 */
package com.callenor.sos.db;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.callenor.sos.compatibility.APICompatibility;
import com.callenor.sos.constant.Config;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.LogHudManager;
import com.callenor.sos.util.ByteDumper;
import com.callenor.sos.util.SignatureUtils;

import org.apache.commons.lang.StringUtils;

@TargetApi(5)
public class BaseSQLiteDatabase {
  public final int slowQueryThresholdMs;
  /**
   * Set only by beginTransaction; a nested begin overwrites it, so endTransaction measures from
   * the latest begin.
   */
  private long startTime;
  protected SQLiteDatabase database;
  private boolean indexSupported;
  private String name;

  public BaseSQLiteDatabase(SQLiteDatabase db, String name) {
    this.slowQueryThresholdMs = 50;
    this.database = db;
    this.name = name;
    // name doubles as the SQLite version string here: INDEXED BY hints are on only when it ranks
    // at or above 3.6.4, and getName returns the same value.
    this.indexSupported = supportsIndex(name);
  }

  private static String formatArgs(String[] args) {
	  // Null args give ""; otherwise the joined args follow a comma in brackets, appended to the
	  // logged where clause.
	  return args == null ? "" : ", [" + ByteDumper.join((Object[]) args) + "]";
  }

  private static void logSql(String query, long startTime) {
    long execTime = SignatureUtils.getTickCount() - startTime;
    // A start of 1000 and a current tick of 1075 log "[75ms] query" as a warning, since 75 exceeds
    // 50.
    query = String.format("[%sms] %s", execTime, query);

    if (execTime > 50) {
      Logger.wt(LogTag.SQL, query);
    } else {
      Logger.d(LogTag.SQL, true, query);
    }

    LogHudManager.getInstance().logNotice(query);
  }


  private static boolean supportsIndex(final String versionName) {
    // A blank name disables hints without comparing; an exception from compareVersion is logged
    // and also disables them.
    try {
      // INDEXED BY is used only from SQLite 3.6.4 on
      return !StringUtils.isWhitespace(versionName) && ByteDumper.compareVersion(versionName, "3.6.4") >= 0;
    } catch (Exception ex) {
      Logger.e(ex);
      return false;
    }
  }

  public final int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
      long startTime = 0;
      if (Config.isDebuggable) {
          startTime = SignatureUtils.getTickCount();
      }
    // The update runs first; whereClause is extended with its args only afterwards, for the log.
    int affected = this.database.update(table, values, whereClause, whereArgs);

    if (Config.isDebuggable) {
        whereClause += formatArgs(whereArgs);
        logSql(String.format("(%s affected) UPDATE SET %s FROM %s WHERE %s", affected, values, table, whereClause), startTime);
    }

    return affected;
  }

  public final int delete(String table, String whereClause, String[] whereArgs) {
      long startTime = 0;
      if (Config.isDebuggable) {
          startTime = SignatureUtils.getTickCount();
      }

      int affected = this.database.delete(table, whereClause, whereArgs);

      if (Config.isDebuggable) {
          logSql(String.format("(%s affected) DELETE FROM %s WHERE %s", affected, table, whereClause), startTime);
      }
      return affected;
  }

  public final long insert(String table, ContentValues values) {
      long startTime = 0;
      if (Config.isDebuggable) {
          startTime = SignatureUtils.getTickCount();
      }
      // insertOrThrow throws SQLException on failure instead of returning -1, which lets
      // BaseRecord.insertOrUpdate catch SQLiteConstraintException.
      long result = this.database.insertOrThrow(table, null, values);
      if (Config.isDebuggable) {
          logSql(String.format("INSERT INTO %s VALUES %s", table, values), startTime);
      }
      return result;
  }

  public final Cursor query(String table, String indexName, String sqlWhere, String[] sqlWhereArgs, String sqlOrderBy) {
    // sqlOrderBy goes into the groupBy parameter, which the full query method passes as ORDER BY.
    return query(false, table, indexName, null, sqlWhere, sqlWhereArgs, sqlOrderBy, null);
  }

  public final Cursor query(String table, String indexName, final String[] columns, String selection, String[] selectionArgs, String groupBy, String limit) {
    return query(false, table, indexName, columns, selection, selectionArgs, groupBy, limit);
  }

  public final Cursor rawQuery(final String sql, final String[] args) {
      Cursor cursor = this.database.rawQuery(sql, args);
      return APICompatibility.getInstance().wrapCursor(cursor, sql);
  }

  public final Cursor query(String table, String[] columns, String selection, String groupBy, String limit) {
	    return query(false, table, null, columns, selection, null, groupBy, limit);
	  }
  public final Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy) {
	    return query(false, table, null, columns, selection, selectionArgs, groupBy, null);
	  }


  /**
   * The parameter named groupBy is passed as ORDER BY, with GROUP BY and HAVING always null, both
   * in the query and in the logged query string.
   */
  public final Cursor query(boolean distinct, String table, String indexName,
      final String[] columns, String selection, String[] selectionArgs, String groupBy,
      String limit) {

    if (indexSupported && StringUtils.isNotEmpty(indexName)) {
      // A table "chat_logs" with index "idx" becomes "chat_logs INDEXED BY idx", which also shows
      // in the logged query.
      table += " INDEXED BY " + indexName;
    }

    long execTime = 0;
    if (Config.isDebuggable) {
      execTime = SignatureUtils.getTickCount();
    }

    Cursor cursor = this.database.query(distinct, table, columns, selection, selectionArgs, null, null, groupBy, limit);

    int count = cursor != null ? cursor.getCount() : 0;

    String queryString = null;

    if (Config.isDebuggable) {
        try {

            selection += formatArgs(selectionArgs);
            queryString = SQLiteQueryBuilder.buildQueryString(distinct, table, columns, selection, null, null, groupBy, limit);
            logSql("("+count+" selected) "+queryString, execTime);
        } catch (Exception ex) {
            Logger.e(ex);
        }
    }
    // queryString stays null in release builds or when building the log string fails, and that
    // null is what wrapCursor receives.
    return APICompatibility.getInstance().wrapCursor(cursor, queryString);
  }

  public final String getName() {
      return name;
  }

  public final void execSql(String sql) {
	  long startTime = 0;
      if (Config.isDebuggable) {
          startTime = SignatureUtils.getTickCount();
      }

      this.database.execSQL(sql);

      if (Config.isDebuggable) {
          logSql(sql, startTime);
      }
  }

  public final void close() {
      this.database.close();
  }

  public final boolean isIndexed() {
    return this.indexSupported;
  }

  public final SQLiteDatabase getDatabase() {
    return this.database;
  }

  public final boolean isOpen() {
    return this.database.isOpen();
  }

  @Override
  public boolean equals(Object obj) {
    // Equality and hash code both delegate to the wrapped SQLiteDatabase.
    return this.database.equals(obj);
  }


  public final void beginTransaction() {
      if (Config.isDebuggable) {
          this.startTime = SignatureUtils.getTickCount();
          Logger.d(LogTag.SQL, true, "++beginTransaction");
          LogHudManager.getInstance().logNotice("++beginTransaction");
      }
      this.database.beginTransaction();
  }

  public final void setTransactionSuccessful() {
      // Must be called before endTransaction for the transaction's changes to commit.
      this.database.setTransactionSuccessful();
  }

  public final void endTransaction() {
      if (Config.isDebuggable) {
          long execTime = SignatureUtils.getTickCount() - this.startTime;
          String query = String.format("[%sms] --endTransaction", execTime);

          // Uses the same threshold of 50 as logSql to choose a warning over a debug entry.
          if (execTime > 50) {
              Logger.wt(LogTag.SQL, query);
          } else {
              Logger.d(LogTag.SQL, true, query);
          }

          LogHudManager.getInstance().logNotice(query);
      }
      this.database.endTransaction();
  }

  @Override
  public int hashCode() {
    return this.database.hashCode();
  }

  @Override
  public String toString() {
    return this.database.toString();
  }
}
