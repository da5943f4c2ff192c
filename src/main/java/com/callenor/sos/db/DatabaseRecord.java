/*
 * Base for table-backed records. Subclasses supply their content values, id column and id value,
 * and this class turns them into insert, update and delete calls on the shared DatabaseAdapter,
 * selecting the row with a where clause such as "id=42". Extra data read from a cursor is held in
 * a JsonStore over the "v" column.
 */
package com.callenor.sos.db;

import android.content.ContentValues;
import android.database.Cursor;

abstract public class DatabaseRecord {
	protected JsonStore data;
	protected String tableName;

	public DatabaseRecord(String tableName) {
		 this.tableName = tableName;
		 data = new JsonStore("v");
	}

	public static DatabaseAdapter getDatabase() {
		return DatabaseAdapter.getShareInstance();
	}

	abstract public ContentValues toContentValues();

	abstract public String getIdColumn();

	abstract public long getIdValue();

	/**
	 * Built by string concatenation, so id column "_id" with value 7 yields "_id=7"; updateRow and
	 * deleteRow pass no selection arguments.
	 */
	protected String getWhereClause() {
		return getIdColumn() + "=" + getIdValue();
	}

	public final void readCursor(Cursor cursor) {
		data.loadFromCursor(cursor);
	}

	public final void setRawData(String raw) {
		data.setRaw(raw);
	}

	public final String getRawData() {
		return data.toJsonString();
	}

	public final void updateRow() {
		DatabaseAdapter.getShareInstance().getWritableDatabase().update(tableName, toContentValues(), getWhereClause(), null);
	}

	public final void deleteRow() {
		DatabaseAdapter.getShareInstance().getWritableDatabase().delete(tableName, getWhereClause(), null);
	}

	public long save() {
		return DatabaseAdapter.getShareInstance().insert(this.tableName, toContentValues());
	}
}
