package com.callenor.sos;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
