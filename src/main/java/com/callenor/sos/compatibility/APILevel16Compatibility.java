/*
 * Sets a view background with View.setBackground, available from API 16, instead of
 * setBackgroundDrawable; a null view is ignored.
 */
package com.callenor.sos.compatibility;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Android 4.1 以降でのみ動作する処理です。
 */
@SuppressLint("NewApi")
public class APILevel16Compatibility extends APILevel11Compatibility {

	@Override
	public final void setBackground(final View view, final Drawable background) {
		if (view != null) {
			view.setBackground(background);
		}
	}
	

}
