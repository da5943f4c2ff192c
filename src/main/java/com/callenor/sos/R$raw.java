/*
 * Holds one raw-resource identifier, database, under the 0x7f06 prefix.
 */
package com.callenor.sos;

public final class R$raw {
    public static final int database = 0x7f060000;
}
