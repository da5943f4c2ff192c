/*
 * Maps rows of wifi_cache_bssid to ScannedAccessPoint objects. The _id column is the row key and
 * is held in the model's addedAt field. deleteById and buildWhere both identify rows by _id.
 * getAll reads the whole table through toRecord, and updateRecord builds ContentValues for the
 * base class's insertOrUpdate. Column reads and writes are paired differently: on read, host fills
 * the SSID and port fills the port; on write, host comes from getAddress and port from getId. Any
 * change has to keep both directions in step.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.callenor.sos.db.BaseRecord;
import com.callenor.sos.db.DatabaseAdapter;
import com.callenor.sos.db.model.Cache2;
import com.callenor.sos.db.model.ScannedAccessPoint;
import com.callenor.sos.log.Logger;
import com.callenor.sos.net.SslType;

import java.util.ArrayList;
import java.util.List;

public final class WifiCacheBssidRecord extends BaseRecord<ScannedAccessPoint> implements Cache2 {
    public WifiCacheBssidRecord() {
        super("wifi_cache_bssid");
    }

    private static ScannedAccessPoint toRecord(final Cursor cursor) {
        ScannedAccessPoint model = new ScannedAccessPoint();
        // getColumnIndex returns -1 when a column is missing, and the following get call then
        // fails, so each of these names must exist in the table.
        model.setAddedAt(cursor.getLong(cursor.getColumnIndex("_id")));
        model.setCacheId(cursor.getLong(cursor.getColumnIndex("cache_id")));
        model.setBssid(cursor.getString(cursor.getColumnIndex("bssid")));
        model.setSsid(cursor.getString(cursor.getColumnIndex("host")));
        model.setPort(cursor.getInt(cursor.getColumnIndex("port")));
        // The stored integer goes through SslType.fromValue. On write, getSslType().getValue()
        // produces that integer.
        model.setEncType(SslType.fromValue(cursor.getInt(cursor.getColumnIndex("secure_type"))));
        return model;
    }

    @Override
    public final int deleteById(long id) {
        // The id is a long written straight into the clause. The return value is the number of
        // rows deleted, 0 if none matched.
        return DatabaseAdapter.getShareInstance().getDatabase().delete("wifi_cache_bssid",
                "_id=" + id, null);
    }

    @Override
    public final Object readRow(Cursor cursor) {
        return WifiCacheBssidRecord.toRecord(cursor);
    }

    @Override
    public final String getIdColumn() {
        return "_id";
    }

    @Override
    public final String buildWhere(Object ap) {
        // The cast throws ClassCastException if anything other than a ScannedAccessPoint is passed
        // in.
        return "_id=" + ((ScannedAccessPoint) ap).getAddedAt();
    }

    @Override
    public final void clear() {

    }

    @Override
    public final void updateRecord(Object o) {
        ScannedAccessPoint model = (ScannedAccessPoint) o;
        // _id is not put into the values, so the key comes only from the model that is passed to
        // insertOrUpdate.
        ContentValues values = new ContentValues();
        values.put("cache_id", model.getCacheId());
        values.put("bssid", model.getBssid());
        values.put("host", model.getAddress());
        values.put("port", model.getId());
        values.put("secure_type", model.getSslType().getValue());
        insertOrUpdate(model, values);
    }

    @Override
    public final List<ScannedAccessPoint> getAll() {
        List<ScannedAccessPoint> list = new ArrayList<>();
        Cursor cursor = DatabaseAdapter.getShareInstance().getDatabase().query("wifi_cache_bssid",
                (String[]) null, (String) null, (String[]) null, (String) null);

        try {
            // An empty table skips the loop and returns an empty list.
            if (cursor != null && cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    list.add(WifiCacheBssidRecord.toRecord(cursor));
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
