/*
 * From API level 14, copies non-null text through android.content.ClipboardManager instead of the
 * older android.text one; null text is ignored.
 */
package com.callenor.sos.compatibility;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Android 4.0 以降でのみ動作する処理です。
 */
@TargetApi(14)
public class APILevel14Compatibility extends APILevel13Compatibility {

	@Override
	public final void copyToClipboard(final Context context, final CharSequence text) {
		if (text != null) {
			final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(text);
		}
	}
}
