/*
 * Database record whose payload is stored encrypted in the "sv" blob column, keyed by the local
 * user's getPch value turned into a string. encrypt and fromCursor are inverses under the same
 * key. save refuses to insert while that value is not positive, logging and returning 0.
 */
package com.callenor.sos.db;

import android.database.Cursor;

import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.util.ByteCipher;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class ResourceDataCodec extends DatabaseRecord {

	public ResourceDataCodec(String tableName) {
		super(tableName);
	}

	public static JSONObject fromCursor(Cursor cursor) throws JSONException {
		byte[] sv = cursor.getBlob(cursor.getColumnIndex("sv"));
		return new JSONObject(ByteCipher.decryptToString(sv, String.valueOf(LocalUser.getSharedInstance().getPch())));
	}

	@Override
	public final long save() {
		if (LocalUser.getSharedInstance().getPch() <= 0L) {
			Logger.e("Local user id is not valid!");
			return 0;
		}

		return super.save();
	}

	public byte[] encrypt(JSONObject json) {
		return ByteCipher.encryptToBytes(json.toString(), String.valueOf(LocalUser.getSharedInstance().getPch()));
	}
}
