/*
 * Keeps the pass-lock code in private shared preferences and checks entered codes by comparing
 * SHA-256 digests. The failures counter is process-wide state shared by matchesPasscode, lockWith,
 * clearSession and isLockRequired, and the class lock guards it. It is not persisted, so a restart
 * resets it to 0.
 */
package com.callenor.sos.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;

import org.apache.commons.lang.StringUtils;

/**
 * The pass lock's 4-digit passcode. It is stored as a SHA-256 digest (an older store kept the plain
 * code, which the database upgrade rewrites through setPasscode). Wrong entries are counted; after
 * MAX_FAILURES in a row the app counts as locked out until the right code is entered.
 */
public final class PasscodeManager {
    private static final String PREFS_NAME = "passlock";
    private static final int MAX_FAILURES = 5;

    private static int failures = 0;

    private PasscodeManager() {
    }

    private static SharedPreferences prefs() {
        return GlobalApplication.getGlobalApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String digest(String code) {
        return DigestUtil.hash(code, "SHA-256");
    }

    /** The stored value as it is kept (a digest, or a plain code from an older store); null if none. */
    public static String getPasscode() {
        return prefs().getString(Actions.passcode, null);
    }

    /** Stores the code (as its digest). */
    public static synchronized void setPasscode(String code) {
        // commit writes synchronously, so the new digest is stored before the method returns.
        prefs().edit().putString(Actions.passcode, digest(code)).commit();
    }

    /** Whether a passcode is set, i.e. the pass lock is on. */
    public static boolean checkSession() {
        return !StringUtils.isBlank(getPasscode());
    }

    /** Sets a new passcode and forgets earlier wrong entries. */
    public static synchronized void lockWith(String code) {
        setPasscode(code);
        failures = 0;
    }

    /** Turns the pass lock off. */
    public static synchronized void clearSession() {
        prefs().edit().remove(Actions.passcode).commit();
        failures = 0;
    }

    /** Whether code is the passcode; a wrong code counts as a failure, a right one clears them. */
    public static synchronized boolean matchesPasscode(String code) {
        final String stored = getPasscode();
        // The entered code is hashed and compared with the stored string. A plain code left by an
        // older store is compared against a digest and fails until setPasscode rewrites it; a null
        // code or no stored value also counts as wrong.
        if (stored != null && code != null && stored.equals(digest(code))) {
            failures = 0;
            return true;
        }
        // Example: with MAX_FAILURES at 5, the fifth wrong code in a row makes isLockRequired
        // true, and any right code sets the count back to 0.
        failures++;
        return false;
    }

    /** Whether MAX_FAILURES wrong codes were entered in a row. */
    public static synchronized boolean isLockRequired() {
        return failures >= MAX_FAILURES;
    }

    /** Locks the app again when a passcode is set, so it is asked for at the next screen. */
    public static void relockIfSet() {
        if (checkSession()) {
            GlobalApplication.getGlobalApplicationContext().setLocked(true);
        }
    }
}
