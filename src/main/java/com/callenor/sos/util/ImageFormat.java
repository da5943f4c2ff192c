/*
 * Lists the recognised image formats, with UNKNOWN as the catch-all value.
 */
package com.callenor.sos.util;

public enum ImageFormat {
    GIF, PNG, JPEG, WEBP, BMP, PCX, IFF, RAS, PNM, PSD, SWF, UNKNOWN
}
