/*
 * Result callbacks for an image load: success, failure, or failure with a status code.
 */
package com.callenor.sos.thumbnailcache;

public interface ImageLoaderListener {

    void onSuccess();
    void onFailure(Throwable throwable);
    void onFailureWithStatus(Throwable throwable, int status);

}
