/*
 * Abstract TraceableCallable that collects column values in a ContentValues buffer, with every
 * access guarded by the instance lock. Producers call put, and a consumer calls drain to take
 * everything collected so far.
 */
package com.callenor.sos.db.model;

import android.content.ContentValues;

import com.callenor.sos.manager.TraceableCallable;

/**
 * {@link ContentValues}を同期して溜めておくためのバッファクラス.
 *
 */
public abstract class ValueBuffer<T> extends TraceableCallable<T> {

    private ContentValues mValues;

    /**
     * The given ContentValues becomes the buffer itself and is not copied.
     */
    public ValueBuffer(ContentValues initialSize) {
        mValues = initialSize;
    }

    public final void put(String key, Integer value) {
        synchronized (this) {
            mValues.put(key, value);
        }
    }

    public final void put(String key, Long value) {
        synchronized (this) {
            mValues.put(key, value);
        }
    }

    public final void put(String key, String value) {
        synchronized (this) {
            mValues.put(key, value);
        }
    }

    public final void put(String key, boolean value) {
        synchronized (this) {
            mValues.put(key, value);
        }
    }

    public final int size() {
        synchronized (this) {
            return mValues.size();
        }
    }

    public final ContentValues drain() {
        synchronized (this) {
            // The old buffer is swapped for an empty one under the lock, so a put that races with
            // drain lands in exactly one of the two.
            ContentValues temp = mValues;
            mValues = new ContentValues();
            return temp;
        }
    }

    @Override
    public String toString() {
        synchronized (this) {
            return mValues.toString();
        }
    }

}
