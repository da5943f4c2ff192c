/*
 * Transforms a linkified URL with LinkifyHelper.APP_LINK_FILTER, then appends a fixed confirmation
 * query parameter that begins with an ampersand.
 */
package unnamed;

import android.text.util.Linkify;

import com.callenor.sos.util.LinkifyHelper;

import java.util.regex.Matcher;

public final class LinkifyUrlTransform implements Linkify.TransformFilter {

	@Override
	public final String transformUrl(final Matcher match, final String url) {
		return LinkifyHelper.APP_LINK_FILTER.transformUrl(match, url)
				+ "&_kakao_param_need_confirm_=true";
	}

}
