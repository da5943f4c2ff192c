/*
 * Linkify match filter that rejects a match when the matched span fully matches
 * LinkifyHelper.URL_PATTERN and accepts every other match.
 */
package unnamed;

import android.text.util.Linkify;

import com.callenor.sos.util.LinkifyHelper;

public final class LinkifyMatchFilter implements Linkify.MatchFilter {

	@Override
	public final boolean acceptMatch(final CharSequence text, final int start,
			final int end) {
		return !LinkifyHelper.URL_PATTERN.matcher(text.subSequence(start, end)).matches();
	}

}
