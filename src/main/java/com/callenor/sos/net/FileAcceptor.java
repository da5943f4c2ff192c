/*
 * Callback contract that decides whether a given file is accepted.
 */
package com.callenor.sos.net;

import java.io.File;

public interface FileAcceptor {
    public boolean accept(File file);
}
