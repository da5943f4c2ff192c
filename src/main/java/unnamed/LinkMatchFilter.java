/*
 * Linkify match filter that rejects a match when LinkifyHelper reports the text between the start
 * and end offsets as a known link.
 */
package unnamed;

import android.text.util.Linkify;

import com.callenor.sos.util.LinkifyHelper;

public final class LinkMatchFilter implements Linkify.MatchFilter {
	public final boolean acceptMatch(CharSequence text, int startOffset, int endOffset) {
		return !LinkifyHelper.isKnownLink(text.subSequence(startOffset, endOffset));
	}
}
