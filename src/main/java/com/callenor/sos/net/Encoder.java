/*
 * Generic contract that turns a packet into bytes and may throw the two cipher exceptions.
 */
package com.callenor.sos.net;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public interface Encoder<T> {
    byte[] encode(final T packet) throws BadPaddingException, IllegalBlockSizeException;
}
