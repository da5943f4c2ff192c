/*
 * Adds one override for API level 11 and later: cursors are wrapped in CursorRow instead of the
 * plain CursorWrapper.
 */
package com.callenor.sos.compatibility;

import android.annotation.TargetApi;
import android.database.Cursor;

import com.callenor.sos.db.CursorRow;
import com.callenor.sos.db.CursorWrapper;

/**
 * Android 3.0 以降でのみ動作する処理です。
 */
@TargetApi(11)
public class APILevel11Compatibility extends APILevel9Compatibility {

	@Override
	public final CursorWrapper wrapCursor(Cursor cursor, final String query) {
		return new CursorRow(cursor, query);
	}
}
