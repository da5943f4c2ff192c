/*
 * Adapts ImageLoaderListener events into HttpHandler messages. Success sends what 2 with an
 * httpStatus of 200; failure sends what 1 with an Exception that wraps the cause's text. Every
 * method does nothing when the handler is null.
 */
package com.callenor.sos.thumbnailcache;

import android.os.Bundle;

import com.callenor.sos.data.HttpHandler;

public final class ImageLoaderCallback implements ImageLoaderListener {

    private HttpHandler handler;

    public ImageLoaderCallback(HttpHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onSuccess() {
        if (this.handler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("httpStatus", 200);
            this.handler.send(2, null, bundle);
        }
    }

    @Override
    public final void onFailure(Throwable e) {
        if (this.handler != null) {
            Bundle bundle = new Bundle();
            // Unlike onFailureWithStatus, the bundle here carries no httpStatus entry.
            this.handler.send(1,
                    new Exception(String.format("loaded bitmap is null !!, data is %s", e.toString())),
                    bundle);
        }
    }

    @Override
    public final void onFailureWithStatus(Throwable e, int statusCode) {
        if (this.handler != null) {
            Bundle bundle = new Bundle();
            // Passes the caller's status code through unchanged.
            bundle.putInt("httpStatus", statusCode);
            this.handler.send(1,
                    new Exception(String.format("loaded bitmap is null !!, data is %s", e.toString())),
                    bundle);
        }
    }

}
