/*
 * Wraps any InputStream; only skip is changed, and reads pass straight to the wrapped stream.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream handed to BitmapFactory.decodeStream for network input: skip() on a slow connection may
 * skip fewer bytes than asked (even none) before the end, which the decoder takes for a broken
 * image. This skip keeps going until n bytes are skipped or the stream really ends.
 */
public final class BitmapInputStream extends FilterInputStream {

    public BitmapInputStream(InputStream in) {
        super(in);
    }

    @Override
    public long skip(long n) throws IOException {
        long totalSkipped = 0L;
        while (totalSkipped < n) {
            long skipped = in.skip(n - totalSkipped);
            if (skipped == 0L) {
                // Nothing skipped: read one byte to tell a stall from the end of the stream.
                if (read() < 0) {
                    break;
                }
                // The byte read counts as one skipped: for n = 100 with the wrapped skip giving 60
                // then 0, one byte is read, the total is 61 and the loop asks for 39 more. An n of
                // zero or less returns 0 at once.
                skipped = 1L;
            }
            totalSkipped += skipped;
        }
        return totalSkipped;
    }
}
