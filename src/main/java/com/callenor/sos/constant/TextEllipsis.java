/*
 * Shortens text through ByteDumper.truncate with a limit of 50 and a "..." suffix.
 */
package com.callenor.sos.constant;

import com.callenor.sos.util.ByteDumper;

public final class TextEllipsis {
	public static final String ellipsize(String text) {
		return ByteDumper.truncate(text, 50, "...");
	}
}
