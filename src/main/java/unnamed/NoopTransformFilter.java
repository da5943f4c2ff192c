/*
 * Linkify transform filter that returns the matched URL unchanged.
 */
package unnamed;

import android.text.util.Linkify;

import java.util.regex.Matcher;

public final class NoopTransformFilter implements Linkify.TransformFilter {
	public final String transformUrl(Matcher matcher, String url) {
		return url;
	}
}
