/*
 * Exposes the platform's web-URL and e-mail patterns for finding links in text, and forwards
 * version comparison to ByteDumper.
 */
package com.callenor.sos.util;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Patterns for links in text and the version check that theme features depend on.
 */
public final class LinkedServiceParser {
    /**
     * Shared precompiled patterns from android.util.Patterns, reused instead of compiling new
     * ones.
     */
    public static final Pattern WEB_URL_PATTERN = Patterns.WEB_URL;
    public static final Pattern EMAIL_PATTERN = Patterns.EMAIL_ADDRESS;

    private LinkedServiceParser() {
    }

    /** Same as ByteDumper.compareVersion. */
    public static int compareVersions(String left, String right) {
        return ByteDumper.compareVersion(left, right);
    }
}
