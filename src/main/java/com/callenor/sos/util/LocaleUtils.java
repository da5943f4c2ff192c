/*
 * Reads the default locale's language code in lower case and treats every language except zh and
 * ja as Latin.
 */
package com.callenor.sos.util;

import java.util.Locale;

public final class LocaleUtils {
    public static String getLanguage3() {
        return Locale.getDefault().getLanguage().toLowerCase();
    }

    public static boolean isLatinLanguage() {
        for (String l : new String[] {
                "zh", "ja"
        }) {
            if (l.equals(getLanguage3()))
                return false;
        }
        return true;
    }
}
