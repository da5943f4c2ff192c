/*
 * Cursor wrapper whose getType passes through to the wrapped cursor instead of the base class's
 * fixed 0, while keeping the base class's close timing.
 */
package com.callenor.sos.db;

import android.annotation.TargetApi;
import android.database.Cursor;

@TargetApi(11)
public final class CursorRow extends CursorWrapper {

	public CursorRow(Cursor cursor, String sqlDescription) {
		super(cursor, sqlDescription);
	}

	@Override
	public final int getType(int columnIndex) {
		return this.cursor.getType(columnIndex);
	}
}
