/*
 * Holds one notice and its display flags and writes them to JSON under key names from Actions.
 * toString gives a multi-line dump of the same four fields for logging.
 */
package com.callenor.sos.message;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.util.JsonConvertible;

import org.json.JSONException;
import org.json.JSONObject;

public final class Notice implements JsonConvertible {
        @Override
        public final JSONObject toJson() throws JSONException {
                final JSONObject obj = new JSONObject();
                // In org.json, putting a null value removes the key, so a null notice leaves no
                // notice entry, while the int and the two booleans are always written.
                obj.put(Actions.notice, this.notice);
                obj.put(Actions.noticeUpdatedAt, this.updatedAt);
                obj.put(Actions.isIconMode, this.iconMode);
                obj.put(Actions.isNeverShowAgain, this.neverShowAgain);
                return obj;
        }

        @Override
        public final String toString() {
                final StringBuilder builder = new StringBuilder();

                // Each line ends with a newline, so the result is four lines with a trailing
                // break.
                builder.append("++ Notice notice : " + this.notice).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
                builder.append("++ Notice noticeUpdatedAt : " + this.updatedAt).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
                builder.append("++ Notice isIconMode : " + this.iconMode).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
                builder.append("++ Notice isNeverShowAgain : " + this.neverShowAgain).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$

                return builder.toString();
        }

        private String   notice;
        private int      updatedAt;
        private boolean  iconMode;
        private boolean  neverShowAgain;
}
