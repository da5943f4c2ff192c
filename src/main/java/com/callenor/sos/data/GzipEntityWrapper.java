/*
 * Wraps an HTTP entity whose body is gzip-compressed, so getContent returns a decompressing stream
 * and the length is reported as unknown. The last stream created is kept for getGzipStream.
 */
package com.callenor.sos.data;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public final class GzipEntityWrapper extends HttpEntityWrapper {
  private InputStream gzipStream;

  public GzipEntityWrapper(HttpEntity httpEntity) {
    super(httpEntity);
  }

  public final InputStream getGzipStream() {
    return this.gzipStream;
  }

  @Override
  public final InputStream getContent() {
    try {
      // Each call wraps a new GZIPInputStream, which reads the gzip header at once, so a malformed
      // header fails here.
      this.gzipStream = new GZIPInputStream(super.getContent());
      return this.gzipStream;
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  @Override
  public final long getContentLength() {
    // -1 means unknown, since the decompressed size differs from the wrapped entity's length.
    return -1;
  }

  /**
   * Generic inference lets a checked exception escape getContent without a throws clause.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
    throw (T) th;
  }
}
