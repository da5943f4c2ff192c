/*
 * Delegating Cursor that forwards all calls except getType to a wrapped cursor, and times its
 * lifetime when the build is debuggable. The constructor records a start time. close measures the
 * span from construction to close, logs it with the SQL description through Logger.wt above 50 ms
 * or through Logger.d otherwise, and then closes the wrapped cursor. Callers must close this
 * wrapper, not the inner cursor, for the timing log to appear.
 */
package com.callenor.sos.db;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

import com.callenor.sos.constant.Config;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;

public class CursorWrapper implements Cursor {
	/**
	 * The wrapped cursor; subclasses reach it directly, as CursorRow does for getType.
	 */
	protected Cursor cursor;
    /**
     * Lifetime threshold in milliseconds. A cursor closed 80 ms after construction goes to
     * Logger.wt, one closed after 30 ms goes to Logger.d.
     */
    private final int slowQueryMs = 50;
    /**
     * Stays 0 unless the build is debuggable; close reads it only under the same check, so the 0
     * is never turned into a duration.
     */
    private long startTime = 0;
    /**
     * Free text naming the query, used only in the close log line.
     */
    private String sqlDescription;

	public CursorWrapper(Cursor cursor, String sqlDescription) {
	    this.cursor = cursor;
	    this.sqlDescription = sqlDescription;
	    this.startTime = 0;
	    
	    // Timing starts at construction, so the measured span covers the query, every read and
	    // whatever the caller does before closing.
	    if (Config.isDebuggable) {
	        this.startTime = System.currentTimeMillis();
        }
	}

	@Override
	public void close() {
	    long queryMillis = 0;
	    if (Config.isDebuggable) {
            queryMillis = System.currentTimeMillis() - startTime;
            // Strictly greater, so a lifetime of exactly 50 ms still goes to Logger.d.
            if(queryMillis > slowQueryMs){
                Logger.wt(LogTag.SQL, String.format("Cursor.close [%sms] %s", queryMillis, sqlDescription));
            } else{
                Logger.d(LogTag.SQL, true, String.format("Cursor.close [%sms] %s", queryMillis, sqlDescription));
            }
        }
		// Runs whether or not the build is debuggable; the timing branch never stands in for the
		// actual close.
		this.cursor.close();
	}

	@Override
	public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
		this.cursor.copyStringToBuffer(columnIndex, buffer);
	}

	@Override
	public void deactivate() {
		this.cursor.deactivate();
	}

	@Override
	public byte[] getBlob(int columnIndex) {
		return this.cursor.getBlob(columnIndex);
	}

	@Override
	public int getColumnCount() {
		return this.cursor.getColumnCount();
	}

	@Override
	public int getColumnIndex(String columnName) {
		return this.cursor.getColumnIndex(columnName);
	}

	@Override
	public int getColumnIndexOrThrow(String columnName) {
		return this.cursor.getColumnIndexOrThrow(columnName);
	}

	@Override
	public String getColumnName(int columnIndex) {
		return this.cursor.getColumnName(columnIndex);
	}

	@Override
	public String[] getColumnNames() {
		return this.cursor.getColumnNames();
	}

	@Override
	public int getCount() {
		return this.cursor.getCount();
	}

	@Override
	public double getDouble(int columnIndex) {
		return this.cursor.getDouble(columnIndex);
	}

	@Override
	public Bundle getExtras() {
		return this.cursor.getExtras();
	}

	@Override
	public void setExtras(Bundle extras) {
		this.cursor.setExtras(extras);
	}

	@Override
	public Uri getNotificationUri() {
		return this.cursor.getNotificationUri();
	}

	@Override
	public float getFloat(int columnIndex) {
		return this.cursor.getFloat(columnIndex);
	}

	@Override
	public int getInt(int columnIndex) {
		return this.cursor.getInt(columnIndex);
	}

	@Override
	public long getLong(int columnIndex) {
		return this.cursor.getLong(columnIndex);
	}

	@Override
	public int getPosition() {
		return this.cursor.getPosition();
	}

	@Override
	public short getShort(int columnIndex) {
		return this.cursor.getShort(columnIndex);
	}

	@Override
	public String getString(int columnIndex) {
		return this.cursor.getString(columnIndex);
	}
	
	/**
	 * Answers 0 for every column without consulting the wrapped cursor; CursorRow overrides this
	 * to report the real column type.
	 */
	@Override
	public int getType(int columnIndex) {
		return 0;
	}

	@Override
	public boolean getWantsAllOnMoveCalls() {
		return this.cursor.getWantsAllOnMoveCalls();
	}

	@Override
	public boolean isAfterLast() {
		return this.cursor.isAfterLast();
	}

	@Override
	public boolean isBeforeFirst() {
		return this.cursor.isBeforeFirst();
	}

	@Override
	public boolean isClosed() {
		return this.cursor.isClosed();
	}

	@Override
	public boolean isFirst() {
		return this.cursor.isFirst();
	}

	@Override
	public boolean isLast() {
		return this.cursor.isLast();
	}

	@Override
	public boolean isNull(int columnIndex) {
		return this.cursor.isNull(columnIndex);
	}

	@Override
	public boolean move(int offset) {
		return this.cursor.move(offset);
	}

	@Override
	public boolean moveToFirst() {
		return this.cursor.moveToFirst();
	}

	@Override
	public boolean moveToLast() {
		return this.cursor.moveToLast();
	}

	@Override
	public boolean moveToNext() {
		return this.cursor.moveToNext();
	}

	@Override
	public boolean moveToPosition(int position) {
		return this.cursor.moveToPosition(position);
	}

	@Override
	public boolean moveToPrevious() {
		return this.cursor.moveToPrevious();
	}

	@Override
	public void registerContentObserver(ContentObserver observer) {
		this.cursor.registerContentObserver(observer);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		this.cursor.registerDataSetObserver(observer);
	}

	@Override
	public boolean requery() {
		return this.cursor.requery();
	}

	@Override
	public Bundle respond(Bundle extras) {
		return this.cursor.respond(extras);
	}

	@Override
	public void setNotificationUri(ContentResolver cr, Uri uri) {
		this.cursor.setNotificationUri(cr, uri);
	}
	
	@Override
	public void unregisterContentObserver(ContentObserver observer) {
		this.cursor.unregisterContentObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		this.cursor.unregisterDataSetObserver(observer);
	}

}
