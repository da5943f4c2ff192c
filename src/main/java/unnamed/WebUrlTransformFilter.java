/*
 * Linkify transform that normalizes a matched web URL and, when requested, routes links whose host
 * ByteDumper.isTrustedHost rejects through LinkifyHelper.SCHEME_FILTER.
 */
package unnamed;

import android.net.Uri;
import android.text.util.Linkify;

import com.callenor.sos.log.Logger;
import com.callenor.sos.util.ByteDumper;
import com.callenor.sos.util.LinkifyHelper;

import java.util.regex.Matcher;

public final class WebUrlTransformFilter implements Linkify.TransformFilter {

    final boolean addInternalLinks;

    public WebUrlTransformFilter(boolean paramBoolean) {
        this.addInternalLinks = paramBoolean;
    }

    @Override
    public final String transformUrl(Matcher paramMatcher, String paramString) {
        if (!LinkifyHelper.URL_PATTERN.matcher(paramString).matches()) {
            paramString = "http://" + paramString;
        } else {
            int i = paramString.indexOf("://");
            paramString = paramString.substring(0, i).toLowerCase() + paramString.substring(i);
        }
        if (this.addInternalLinks && !ByteDumper.isTrustedHost(Uri.parse(paramString).getHost())) {
            paramString = LinkifyHelper.SCHEME_FILTER.transformUrl(paramMatcher, paramString);
        }
        Logger.dt("addInternalLinks web url transform %s", paramString);
        return paramString;
    }
}
