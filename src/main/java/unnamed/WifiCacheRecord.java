/*
 * Maps rows of wifi_cache to AccessPoint objects. The _id column is the key and is held in the
 * model's cacheId field. deleteById and buildWhere target a single row by _id, clear empties the
 * table, getAll reads every row through toRecord, and updateRecord fills ContentValues for the
 * base class's insertOrUpdate. On read, the host column goes to setBssid; on write, it is filled
 * from getAddress. The port column is read into setPort and written from getId, and updated_at
 * carries the model's timestamp both ways.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.callenor.sos.db.BaseRecord;
import com.callenor.sos.db.DatabaseAdapter;
import com.callenor.sos.db.model.AccessPoint;
import com.callenor.sos.db.model.Cache2;
import com.callenor.sos.log.Logger;
import com.callenor.sos.net.SslType;

import java.util.ArrayList;
import java.util.List;

public final class WifiCacheRecord extends BaseRecord<AccessPoint> implements Cache2 {
    public WifiCacheRecord() {
        super("wifi_cache");
    }

    private static AccessPoint toRecord(final Cursor cursor) {
        AccessPoint model = new AccessPoint();
        // getColumnIndex returns -1 when a column is missing, and the following get call then
        // fails, so each of these names must exist in the table.
        model.setCacheId(cursor.getLong(cursor.getColumnIndex("_id")));
        model.setSsid(cursor.getString(cursor.getColumnIndex("ssid")));
        model.setBssid(cursor.getString(cursor.getColumnIndex("host")));
        model.setPort(cursor.getInt(cursor.getColumnIndex("port")));
        // The stored integer goes through SslType.fromValue, which mirrors getSslType().getValue()
        // in updateRecord.
        model.setEncType(SslType.fromValue(cursor.getInt(cursor.getColumnIndex("secure_type"))));
        model.setTimestamp(cursor.getLong(cursor.getColumnIndex("updated_at")));
        return model;
    }

    @Override
    public final int deleteById(long id) {
        // The id is a long written straight into the clause. The return value is the number of
        // rows deleted.
        return DatabaseAdapter.getShareInstance().getDatabase().delete("wifi_cache",
                "_id=" + id, null);
    }

    @Override
    public final Object readRow(Cursor cursor) {
        return WifiCacheRecord.toRecord(cursor);
    }

    @Override
    public final String getIdColumn() {
        return "_id";
    }

    @Override
    public final String buildWhere(Object ap) {
        // The cast throws ClassCastException for any object that is not an AccessPoint.
        return "_id=" + ((AccessPoint) ap).getCacheId();
    }

    @Override
    public final void clear() {
        // The delete has no where clause or arguments, so no row filter is applied.
        DatabaseAdapter.getShareInstance().getDatabase().delete("wifi_cache", (String) null,
                (String[]) null);
    }

    @Override
    public final void updateRecord(Object o) {
        AccessPoint model = (AccessPoint) o;
        // _id and bssid are not written here, so updating a record leaves those columns to
        // insertOrUpdate.
        ContentValues values = new ContentValues();
        values.put("ssid", model.getSsid());
        values.put("host", model.getAddress());
        values.put("port", model.getId());
        values.put("secure_type", model.getSslType().getValue());
        values.put("updated_at", model.getTimestamp());
        insertOrUpdate(model, values);
    }

    @Override
    public final List<AccessPoint> getAll() {
        List<AccessPoint> list = new ArrayList<>();
        Cursor cursor = DatabaseAdapter.getShareInstance().getDatabase().query("wifi_cache",
                (String[]) null, (String) null, (String[]) null, (String) null);

        try {
            // An empty table skips the loop and returns an empty list.
            if (cursor != null && cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    list.add(WifiCacheRecord.toRecord(cursor));
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            // The cursor is closed on both the normal path and the error path.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return list;
    }
}
