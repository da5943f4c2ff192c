/*
 * Runs image filters away from the calling thread and reports each result through a callback. A
 * caller sets a source bitmap, may narrow the region, then calls start. start keeps a Handler for
 * the calling thread when one can be made and queues the filter on one shared single-thread
 * executor, so filters run one after another in the order they were started. run passes the source
 * to the subclass's apply, sends the bitmap or the exception to notifyResult, and then drops the
 * source.
 */
package com.callenor.sos.media.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;

import com.callenor.sos.constant.Config;
import com.callenor.sos.util.LocoThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.FilterResultRunnable;

public abstract class BaseFilter implements Runnable {

        /**
         * Static accessor for the private listener, so code outside the class can reach a given
         * filter's callback, such as the runnable that notifyResult posts with this filter.
         */
        public static FilterCallback getListener(final BaseFilter filter) {
                return filter.listener;
        }

        /**
         * Apply base filter on the input bitmap.
         * 
         * @return processed bitmap
         */
        public abstract Bitmap apply(Bitmap b);

        /**
         * Get region to apply this filter. If region is not set, return Rect(0,
         * 0, w, h).
         */
        public final Rect getRegion() {
                // A null region means the whole source: a 640x480 source gives Rect(0, 0, 640,
                // 480). This reads the source, so it only works while a source is set. That holds
                // inside apply, because run clears the source only after apply returns.
                return this.region != null ? this.region : new Rect(0, 0, this.source.getWidth(), this.source.getHeight());
        }

        /**
         * Asynchronously start the filter running, get callback.
         */
        public final void start(final FilterCallback listener) {
                // With no listener both fields are cleared, so the filter still runs but its
                // result goes nowhere.
                if (listener != null) {
                        try {
                                // Creating a Handler fails on a thread without a Looper.
                                this.handler = new Handler();
                        } catch (final RuntimeException e) {
                                // Without a handler, notifyResult calls the listener directly on
                                // the executor thread instead of posting to the caller's thread.
                                this.handler = null;
                        }
                        this.listener = listener;
                } else {
                        this.handler = null;
                        this.listener = null;
                }

                // The executor has one thread, so a slow filter delays every filter started after
                // it. A source that was never set reaches apply as null.
                EXECUTOR.execute(this);
        }

        /**
         * Receive bitmap to process.
         */
        public final BaseFilter setSource(final Bitmap source) {
                this.source = source;
                // Returns this so that setSource(b).start(cb) can be chained.
                return this;
        }

        @Override
        public void run() {
                try {
                        // Exceptions from apply are caught here, so the listener still hears back,
                        // with a null bitmap and the exception.
                        notifyResult(apply(this.source), null);
                } catch (final Exception e) {
                        if (Config.isDebuggable) {
                                e.printStackTrace();
                        }
                        notifyResult(null, e);
                }
                // A second start without a new setSource hands apply a null source.
                this.source = null;
        }

        private void notifyResult(final Bitmap result, final Exception e) {
                if (this.listener != null && this.handler != null) {
                        // Posting delivers the callback on the thread that called start.
                        this.handler.post(new FilterResultRunnable(this, result, e));
                } else if (this.listener != null) {
                        this.listener.onResult(result, e);
                }
        }

        /**
         * Static, so one queue is shared by every filter instance of every subclass.
         */
        private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new LocoThread("BaseFilterThreads")); //$NON-NLS-1$

        private Bitmap                            source;
        /**
         * Left null, getRegion falls back to the whole source bitmap.
         */
        Rect                                      region   = null;
        private Handler                           handler;
        private FilterCallback                    listener;
}
