/*
 * Reuses one 16 KB BufferedInputStream buffer across sources by rewriting the protected fields
 * that BufferedInputStream reads from. Between uses it points at a stream that is always empty, so
 * reads return end of stream instead of failing.
 */
package com.callenor.sos.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A buffered stream whose buffer is kept and reused: resetWith attaches it to a new source, so one
 * buffer serves every decode on a thread.
 */
public final class ResettableInputStream extends BufferedInputStream {
    private static final InputStream EMPTY = new InputStream() {
        @Override
        public int read() {
            return -1;
        }
    };

    public ResettableInputStream(byte unused) {
        super(EMPTY, 16 * 1024);
    }

    /** Drops what is buffered and reads from source from now on. */
    public synchronized void resetWith(InputStream source) {
        // count and pos are zeroed so bytes buffered from the previous source are never returned;
        // markpos -1 cancels any mark.
        this.in = source;
        this.count = 0;
        this.pos = 0;
        this.markpos = -1;
        this.marklimit = 0;
    }

    /** Detaches the source without closing the kept buffer. */
    @Override
    public void close() throws IOException {
        final InputStream source = this.in;
        // The stream detaches first, so the buffer already points at EMPTY even if closing the old
        // source throws.
        resetWith(EMPTY);
        if (source != null && source != EMPTY) {
            source.close();
        }
    }
}
