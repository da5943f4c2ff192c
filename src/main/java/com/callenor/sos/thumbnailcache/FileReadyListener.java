package com.callenor.sos.thumbnailcache;

import java.io.File;

/**
 * Listener that will be called once a file is ready to be used.
 */
public interface FileReadyListener {

    /**
     * Callback called when a file is ready to be read from FS
     * @param file The file that is ready
     */
    void onFileReady(File file);

}
