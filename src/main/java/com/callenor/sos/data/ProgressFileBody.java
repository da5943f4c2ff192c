/*
 * Multipart file body that streams a media file to the request in 4096-byte chunks while reporting
 * percent progress and honouring a cancel flag. Progress goes to an optional HttpHandler as
 * message code 3, and a final 101 marks completion. Cancellation is checked before and during the
 * copy and surfaces as DataException111; other I/O failures are rethrown, converted to
 * DataException111 when the flag was set meanwhile. Subclasses override initHandler to install a
 * different main-looper handler.
 */
package com.callenor.sos.data;

import android.os.Handler;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.service.MessengerService;
import com.callenor.sos.util.NotificationCenter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.UploadCancelHandler;

public class ProgressFileBody extends org.apache.http.entity.mime.content.FileBody {
    /**
     * Checked before the copy starts and after each read, so setting it stops the upload at the
     * next chunk.
     */
    public boolean cancelled = false;
    protected MediaFile file;
    /**
     * Stream of the current write, closed when writeTo finishes.
     */
    public InputStream inputStream;
    public HttpHandler progressHandler;
    protected Handler uiHandler;

    public ProgressFileBody(MediaFile mediaFile, String str) {
        // mediaFile must be non-null, since its File is read before anything else; initHandler
        // runs before subclass fields are initialised.
        super(mediaFile.getFile(), str);
        this.file = mediaFile;
        initHandler();
    }

    /**
     * Default handler is an UploadCancelHandler bound to the main looper.
     */
    protected void initHandler() {
        if (this.file != null) {
            this.uiHandler = new UploadCancelHandler(this, GlobalApplication.getGlobalApplicationContext().getMainLooper());
        }
    }

    public final void setProgressHandler(HttpHandler HttpHandler) {
        this.progressHandler = HttpHandler;
    }

    @Override
    public final void writeTo(OutputStream outputStream) {
        try {
            if (this.cancelled) {
                Logger.d("------------> Stop!!");
                throw new DataException111("Upload interrupted !!");
            } else if (outputStream == null) {
                // Checked after cancellation, so a cancelled body reports the cancel even when the
                // stream is null.
                throw new IllegalArgumentException("Output stream may not be null");
            } else {
                File egn = getFile();
                // Taken once before reading and held as a double so the percent division is
                // floating point.
                double length = (double) egn.length();
                this.inputStream = new BufferedInputStream(new FileInputStream(egn), 4096);
                try {
                    byte[] bArr = new byte[4096];
                    long currentTimeMillis = System.currentTimeMillis();
                    // d counts bytes written so far; i becomes 1 once the half-way notice has been
                    // sent.
                    double d = 0.0d;
                    int i = 0;
                    while (true) {
                        int read = this.inputStream.read(bArr);
                        if (read != -1) {
                            if (this.cancelled) {
                                throw new DataException111("Upload interrupted !!");
                            }
                            outputStream.write(bArr, 0, read);
                            double d2 = ((double) read) + d;
                            long currentTimeMillis2 = System.currentTimeMillis();
                            // Reports on the first chunk, when the running total equals that
                            // chunk, and then at most once per 50 ms. Example: for a 10000-byte
                            // file the first 4096-byte chunk reports 40.96.
                            if (d2 == ((double) read) || currentTimeMillis2 - currentTimeMillis > 50) {
                                // progressHandler may be unset here, as at the end of the stream.
                                if (this.progressHandler != null) {
                                    this.progressHandler.send(3, Double.valueOf((100.0d * d2) / length));
                                }
                                currentTimeMillis = currentTimeMillis2;
                            }
                            // Only for poor-network countries, and only once, asks for a ping
                            // after more than half the file is written; with a 10000-byte file
                            // this fires after the second chunk, at 81.92 percent.
                            if (i == 0 && LocalUser.getSharedInstance().isPoorNetworkCountry() && 100.0d * (d2 / length) > 50.0d) {
                                NotificationCenter.getInstance().notify(MessengerService.NOTIFICATION_NEED_PING);
                                i = 1;
                            }
                            d = d2;
                        } else {
                            // 101 is sent only when the bytes written reached the length taken at
                            // the start, so a file that shrank meanwhile gives no completion
                            // signal; an empty file sends 101 at once.
                            if (this.progressHandler != null && d >= length) {
                                this.progressHandler.send(3, Double.valueOf(101.0d));
                            }
                            outputStream.flush();
                            return;
                        }
                    }
                } catch (IOException e) {
                    // A cancel raised in the loop passes through unchanged, while an I/O error
                    // after the flag was set becomes DataException111 with the same message.
                    if (e instanceof DataException111) {
                        throw e;
                    } else if (this.cancelled) {
                        throw new DataException111(e.getMessage());
                    } else {
                        throw e;
                    }
                } finally {
                    // Closes the file stream on both success and failure.
                    this.inputStream.close();
                }
            }
        } catch (Throwable th) {
            // Every throwable from above, checked or not, leaves writeTo here unchanged.
            throw rethrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
