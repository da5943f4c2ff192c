/*
 * Wraps a ContentValues so several threads can add values while one takes the accumulated batch.
 * Every access locks on the instance, and takeValues swaps in a fresh empty set, so each put lands
 * in exactly one batch.
 */
package com.callenor.sos.db.model;

import android.content.ContentValues;

public class SynchronizedContentValues {
	private ContentValues values;

	public SynchronizedContentValues() {
		this(new ContentValues());
	}

	private SynchronizedContentValues(ContentValues values) {
		this.values = values;
	}

	/**
	 * Putting a key that is already present replaces its value.
	 */
	public final void putInteger(String key, Integer integer) {
		synchronized (this) {
			values.put(key, integer);
		}
	}

	public final void putLong(String key, Long long1) {
		synchronized (this) {
			values.put(key, long1);
		}
	}

	public final void putString(String key, String string) {
		synchronized (this) {
			values.put(key, string);
		}
	}

	public final boolean hasValues() {
		boolean hasValues = false;
		synchronized (this) {
			if (values.size() > 0) {
				hasValues = true;
			}
		}
		return hasValues;
	}

	public final ContentValues takeValues() {
		ContentValues contentValues = null;
		synchronized (this) {
			contentValues = this.values;
			this.values = new ContentValues();
		}
		return contentValues;
	}

	@Override
	public String toString() {
		synchronized (this) {
			return this.values.toString();
		}
	}
}
