/*
 * Holds a single int id constant and nothing else.
 */
package com.callenor.sos;

public final class R$xml {
    public static final int samsung_smart_watch_service = 2131034112;
}
