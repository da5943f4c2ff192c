/*
 * Turns an ImageLoaderGroup into a Bitmap through a disk cache file. It fills the file from the
 * relay service when relay is forced, then over HTTP, and decodes it with ImageMemCache. The group
 * also carries the result: its index field is overwritten with an HTTP status or a code such as
 * 404, 503 or -1100 for callers to read. A 404 leaves a marker file beside the cache entry, so
 * later calls skip the network for that URL. As a ContentHandler, the class also decodes a
 * URLConnection body straight into a Bitmap.
 */
package com.callenor.sos.thumbnailcache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.callenor.sos.data.DataManager;
import com.callenor.sos.data.SimpleHttpURLConnection;
import com.callenor.sos.data.ServerUnavailableException;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.HwManager;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.net.RelayExecutor;
import com.callenor.sos.receiver.NetworkConnectivityReceiver;
import com.callenor.sos.util.ResourceRepository;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

import unnamed.BitmapDownloadTask;
import unnamed.BitmapInputStream;

public final class DownloadBitmapHandler extends ContentHandler {
    public static void downloadingBitmap(String url) {
        // Starts a new BitmapDownloadTask for the single URL and returns no result.
        new BitmapDownloadTask(null).execute(new String[]{url});
    }

    /**
     * Blocks on a relay Future and on network I/O, so callers should run it off the UI thread. It
     * returns null only when url is null; otherwise it always ends in loadFromFile, which may
     * itself return null.
     */
    public static Bitmap loadBitmap(ImageLoaderGroup imageLoaderGroup) {
        InputStream in = null;
        Bitmap bitmap = null;
        File file;
        if (imageLoaderGroup.url != null) {
            file = ResourceRepository.getFile(imageLoaderGroup.url, imageLoaderGroup.category);
            if (!file.exists()) {
                // The relay is tried only for users flagged for forced relay and only for groups
                // with a non-blank key; every other cache miss goes straight to HTTP.
                if (LocalUser.getSharedInstance().shouldForceRelayImageUpload() && !StringUtils.isBlank(imageLoaderGroup.key)) {
                    Future<Boolean> result;
                    String str = imageLoaderGroup.key;
                    String category = imageLoaderGroup.category;
                    boolean downloadResult;
                    if (!imageLoaderGroup.circleCrop) {
                        result = RelayExecutor.getInstance().requestDownload(str, category, true, file, null);
                    } else {
                        int i;
                        if (RelayExecutor.getRelayConfig().isRelayDisabled()) {
                            i = 0;
                        } else {
                            float downloadProgress = RelayExecutor.getInstance().getDownloadProgress(str, category);
                            Logger.i(LogTag.Relay, "BCH - Download Ratio from Relay was %f", Float.valueOf(downloadProgress));
                            // The relay is used only when its progress for this key is at least
                            // 0.8. At 0.75, i is 0 and the plain file download runs if it is
                            // enabled; otherwise no request is made. A disabled relay also gives
                            // 0.
                            i = downloadProgress < 0.8 ? 0 : 1;
                        }
                        if (i != 0) {
                            result = RelayExecutor.getInstance().requestDownload(str, category, true, null, file);
                        } else if (RelayExecutor.getRelayConfig().isFileDownloadEnabled()) {
                            result = RelayExecutor.getInstance().requestFileDownload(str, category, file);
                        } else {
                            result = null;
                        }
                    }
                    if (result != null) {
                        try {
                            // The Future's boolean is only logged; success is judged below by
                            // whether the cache file now exists.
                            downloadResult = result.get().booleanValue();
                            Logger.v(LogTag.Relay, "BCH - download result : %s", downloadResult ? "true" : "false");
                        } catch (InterruptedException e) {
                            Logger.e(LogTag.Relay, e);
                        } catch (ExecutionException e2) {
                            Logger.e(LogTag.Relay, e2);
                        }
                    } else {
                        Logger.v(LogTag.Relay, "BCH - download result : null");
                    }
                    // A relay miss is final without circleCrop, or when HTTP fallback is off:
                    // index becomes 404 and no HTTP call is made. No httpNotFound marker is
                    // written on this path. With circleCrop and fallback on, control goes on to
                    // HTTP.
                    if ((!imageLoaderGroup.circleCrop || !RelayExecutor.getRelayConfig().isHttpFallbackEnabled()) && !file.exists()) {
                        imageLoaderGroup.index = 404;
                        return ImageMemCache.getInstance().loadFromFile(imageLoaderGroup.url, imageLoaderGroup.category, false, imageLoaderGroup.width, imageLoaderGroup.height, imageLoaderGroup.resize);
                    }
                }
                if (!file.exists()) {
                    // marker file remembering that the server answered 404
                    File findFile = ResourceRepository.findFile(imageLoaderGroup.url, imageLoaderGroup.category, "httpNotFound");
                    // A marker left by an earlier 404 skips the network; nothing here deletes it,
                    // so the URL stays treated as not found.
                    if (findFile.exists()) {
                        imageLoaderGroup.index = 404;
                    } else {
                        SimpleHttpURLConnection simpleHttpUrlConnection = null;
                        try {
                            OutputStream fileOutputStream;
                            Logger.dt("download image [%s] %s", imageLoaderGroup.category, imageLoaderGroup.url);
                            simpleHttpUrlConnection = new SimpleHttpURLConnection(imageLoaderGroup.url);
                            simpleHttpUrlConnection.setUseCaches(imageLoaderGroup.fadeEnabled);
                            simpleHttpUrlConnection.setGetMethod();
                            simpleHttpUrlConnection.setDoInput();
                            simpleHttpUrlConnection.setFollowRedirects(imageLoaderGroup.memCache);
                            simpleHttpUrlConnection.setTimeout(imageLoaderGroup.timeout);
                            if (!imageLoaderGroup.memoryOnly) {
                                // The secure setting is applied only to groups that are not
                                // memoryOnly; other groups keep the connection default.
                                simpleHttpUrlConnection.setSecure(NetworkConnectivityReceiver.isNeedSecured());
                            }
                            if (imageLoaderGroup.enabled) {
                                simpleHttpUrlConnection.addHeaders(DataManager.buildAuthHeaders());
                                simpleHttpUrlConnection.addHeaders(DataManager.buildHeaders());
                            }
                            if (imageLoaderGroup.noDiskCache) {
                                simpleHttpUrlConnection.addHeader("resolution", HwManager.getInstance().getScreenResolution());
                            }
                            in = simpleHttpUrlConnection.getInputStream();
                            // The status is stored before the body is checked, so a null stream
                            // leaves index set but writes no file.
                            imageLoaderGroup.index = simpleHttpUrlConnection.getResponseCode();
                            if (in != null) {
                                fileOutputStream = new FileOutputStream(file);
                                try {
                                    IOUtils.copy(in, fileOutputStream);
                                } finally {
                                    fileOutputStream.close();
                                }
                                Logger.dt("downloaded [%s] %s bitmap", imageLoaderGroup.category, imageLoaderGroup.url);
                            } else {
                                Logger.wt("inStream is null %s", imageLoaderGroup.url);
                            }
                        } catch (Exception localException) {
                            // A download cut off half way would otherwise stay in the cache as
                            // the image.
                            if (file.exists() && !file.delete()) {
                                Logger.w("could not delete partial download %s", file);
                            }
                            // After a failure, index becomes -1100 for ServerUnavailableException,
                            // otherwise the connection's own response code, or 503 when the
                            // constructor itself threw. For example, a request that got a 404 and
                            // then threw sets index to 404, which leads to the marker below.
                            if (localException instanceof ServerUnavailableException) {
                                imageLoaderGroup.index = -1100;
                                Logger.w(localException);
                            } else if (simpleHttpUrlConnection != null) {
                                imageLoaderGroup.index = simpleHttpUrlConnection.getResponseCode();
                            } else {
                                imageLoaderGroup.index = 503;
                            }
                        } finally {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (Exception e3) {
                                    Logger.e(e3);
                                }
                            }
                            if (simpleHttpUrlConnection != null) {
                                try {
                                    simpleHttpUrlConnection.disconnect();
                                } catch (Exception e32) {
                                    Logger.e(e32);
                                }
                            }
                        }
                        // Only a 404 writes the marker; other failures such as 503 leave none, so
                        // the next call tries again.
                        if (imageLoaderGroup.index == 404) {
                            try {
                                findFile.createNewFile();
                            } catch (IOException localIOException) {
                                Logger.w(localIOException);
                            }
                        }
                    }
                }
            }
            // Runs even after a failed download, so it may find no file to decode; width, height
            // and resize set the decoded size.
            bitmap = ImageMemCache.getInstance().loadFromFile(imageLoaderGroup.url, imageLoaderGroup.category, false, imageLoaderGroup.width, imageLoaderGroup.height, imageLoaderGroup.resize);
        }
        return bitmap;
    }

    /**
     * Decodes through a BitmapInputStream wrapper; a null from BitmapFactory, meaning the data
     * could not be decoded, becomes an IOException rather than a null return. Only the wrapper is
     * closed in finally.
     */
    public final Bitmap decodeBitmap(URLConnection urlConnection) throws IOException {
        InputStream in = urlConnection.getInputStream();
        InputStream in2 = new BitmapInputStream(in);
        try {
            Bitmap decodeStream = BitmapFactory.decodeStream(in2);
            if (decodeStream == null) {
                throw new IOException("Image could not be decoded");
            }
            return decodeStream;
        } finally {
            in2.close();
        }
    }

    /**
     * Makes URLConnection.getContent return the decoded Bitmap when this handler is used for the
     * connection.
     */
    @Override
    public Object getContent(URLConnection urlConnection) throws IOException {
        return decodeBitmap(urlConnection);
    }
}
