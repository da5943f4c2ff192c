/*
 * Maps one row of the apps table to and from JSON, cursor rows and ContentValues, and replaces the
 * whole stored list in one pass. Server data enters through fromJson, and stored rows come back
 * through loadAll. replaceAll combines both: it reads the current rows, deletes those missing from
 * the new list, then saves or updates each new entry inside one transaction. Rows are matched by
 * clientId, which is written to the id column, used in the where clause and compared by equals.
 */
package com.callenor.sos.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.db.BaseSQLiteDatabase;
import com.callenor.sos.db.DatabaseAdapter;
import com.callenor.sos.db.DatabaseRecord;
import com.callenor.sos.manager.IOTaskQueue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppListQuery;

public final class AppEntry extends DatabaseRecord {
  private long clientId;
  private String name;
  private String scheme;
  private String packageName;
  private String profileImageUrl;
  private String runUrl;
  private String keyword;
  /**
   * Set only from the is_installed column or through setInstalled; an entry built by fromJson
   * starts as false.
   */
  private boolean installed;
  /**
   * promotion and newBadge default to 0 when the JSON lacks them, and toContentValues stores any
   * value other than 1 as 0.
   */
  private int promotion;
  private int newBadge;
  /**
   * Read by loadAll but not written by toContentValues, so a save or updateRow does not write
   * executed_at.
   */
  private long executedAt;
  private int position;

  public AppEntry() {
    super("apps");
  }

  /**
   * Makes the stored apps match cachedApps and returns how many rows were newly inserted. Example:
   * with stored ids 1, 2, 3 and incoming ids 2, 4, rows 1 and 3 are deleted. If saving 2 throws
   * SQLiteConstraintException, it falls back to updateRow. Saving 4 succeeds, so the result is 1.
   */
  public static int replaceAll(List<AppEntry> cachedApps) {
    // Locking on the class keeps two calls from interleaving their delete and save steps.
    synchronized (AppEntry.class) {
      Set<Long> whereInList = new HashSet<Long>();
      for (AppEntry entry : cachedApps) {
        whereInList.add(entry.clientId);
      }

      DatabaseAdapter adapter = DatabaseAdapter.getShareInstance();
      BaseSQLiteDatabase db = adapter.getDatabase();

      try {
        int inserted = 0;
        // The current rows are read before the transaction begins.
        List<AppEntry> installedApps = loadAll();
        db.beginTransaction();
        for (AppEntry installedApp : installedApps) {
          if (whereInList.contains(installedApp.clientId) == false) {
            installedApp.deleteRow();
          }
        }

        // A save that throws SQLiteConstraintException is retried as an update and is not counted
        // in inserted.
        for (AppEntry reservation : cachedApps) {
          try {
            reservation.save();
            inserted++;
          } catch (SQLiteConstraintException e) {
            reservation.updateRow();
          }
        }
        // If an exception escapes earlier, this line is skipped, but endTransaction in the finally
        // block still runs.
        db.setTransactionSuccessful();
        return inserted;
      } finally {
        db.endTransaction();
      }
    }
  }

  /**
   * The required keys go through getLong or getString and throw JSONException when missing.
   * keyword is null and promotion and newBadge are 0 when absent. position comes from the caller,
   * not from the JSON.
   */
  public static AppEntry fromJson(JSONObject json, int position) throws JSONException {
    AppEntry r = new AppEntry();
    r.clientId = json.getLong(Actions.client_id);
    r.name = json.getString(Actions.name);
    r.scheme = json.getString(Actions.scheme);
    r.packageName = json.getString(Actions.packageName);
    r.profileImageUrl = json.getString(Actions.profileImageUrl);
    r.runUrl = json.getString(Actions.runUrl);
    r.keyword = json.has(Actions.keyword) ? json.getString(Actions.keyword) : null;
    r.promotion = json.has(Actions.promotion) ? json.getInt(Actions.promotion) : 0;
    r.newBadge = json.has(Actions.newBadge) ? json.getInt(Actions.newBadge) : 0;
    r.position = position;
    return r;
  }

  public static List<AppEntry> loadAll() {
    IOTaskQueue.getInstance();
    Cursor cursor = IOTaskQueue.queryCursor(new AppListQuery());
    // A null cursor yields an immutable empty list rather than null.
    if (cursor == null) {
      return Collections.emptyList();
    } else {
      List<AppEntry> loaded = new ArrayList<AppEntry>();
      try {
        while (cursor.moveToNext()) {
          AppEntry app = new AppEntry();
          app.clientId = cursor.getLong(cursor.getColumnIndex("id"));
          app.name = cursor.getString(cursor.getColumnIndex("name"));
          app.scheme = cursor.getString(cursor.getColumnIndex("scheme"));
          app.packageName = cursor.getString(cursor.getColumnIndex("package_name"));
          app.profileImageUrl = cursor.getString(cursor.getColumnIndex("profile_image_url"));
          app.runUrl = cursor.getString(cursor.getColumnIndex("run_url"));
          app.keyword = cursor.getString(cursor.getColumnIndex("keyword"));
          // Only a stored 1 counts as installed; any other value reads as false.
          app.installed = cursor.getInt(cursor.getColumnIndex("is_installed")) == 1;
          app.promotion = cursor.getInt(cursor.getColumnIndex("promotion"));
          app.newBadge = cursor.getInt(cursor.getColumnIndex("new_badge"));
          app.executedAt = cursor.getLong(cursor.getColumnIndex("executed_at"));
          app.position = cursor.getInt(cursor.getColumnIndex("position"));
          loaded.add(app);
        }
      } finally {
        // The cursor is closed even if reading a column throws.
        cursor.close();
      }
      return loaded;
    }
  }

  public final void setInstalled(boolean installed) {
    this.installed = installed;
  }

  @Override
  public final ContentValues toContentValues() {
    ContentValues v = new ContentValues();
    v.put("id", clientId);
    v.put("name", name);
    v.put("scheme", scheme);
    v.put("package_name", packageName);
    v.put("profile_image_url", profileImageUrl);
    v.put("run_url", runUrl);
    v.put("keyword", keyword);
    v.put("is_installed", installed ? 1 : 0);
    // Example: a promotion of 2 is stored as 0, so only the exact value 1 survives a save.
    v.put("promotion", this.promotion == 1 ? 1 : 0);
    v.put("new_badge", this.newBadge == 1 ? 1 : 0);
    v.put("position", position);
    return v;
  }

  @Override
  public final String getIdColumn() {
    return "id";
  }

  @Override
  public final long getIdValue() {
    return 0;
  }

  @Override
  public final boolean equals(Object o) {
    // Two AppEntry objects are equal when their clientId matches, whatever their other fields
    // hold; other types go to the inherited equals.
    return o instanceof AppEntry ? (((AppEntry) o).clientId == clientId) : super.equals(o);
  }

  @Override
  protected final String getWhereClause() {
    final String OPERAND_EQUAL = "=";
    // For clientId 42 this yields id='42'.
    return new StringBuilder("id").append(OPERAND_EQUAL).append("'").append(clientId).append("'").toString();
  }

  public final String getRunUrl() {
    return runUrl;
  }

  public final boolean isInstalled() {
    return installed;
  }

  public final long getClientId() {
    return clientId;
  }

  public final String getScheme() {
    return scheme;
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("Apps [clientId=");
    sb.append(clientId);
    sb.append(", name=");
    sb.append(name);
    sb.append(", scheme=");
    sb.append(scheme);
    sb.append(", packageName=");
    sb.append(packageName);
    sb.append(", profileImageUrl=");
    sb.append(profileImageUrl);
    sb.append(", runUrl=");
    sb.append(runUrl);
    sb.append(", keyword=");
    sb.append(keyword);
    sb.append(", isInstalled=");
    sb.append(installed);
    sb.append(", promotion=");
    sb.append(promotion);
    sb.append(", newBadge=");
    sb.append(newBadge);
    sb.append(", executedAt=");
    sb.append(executedAt);
    sb.append(", position=");
    sb.append(position);
    sb.append("]");
    return sb.toString();
  }
}
