/*
 * Linkify transform that rewrites a matched URL into a fixed internal-web scheme link carrying the
 * original text, URL-encoded as UTF-8, in its url query parameter.
 */
package unnamed;

import android.text.util.Linkify;

import com.callenor.sos.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;

public final class InternalWebUrlTransformFilter implements Linkify.TransformFilter {

    @Override
    public final String transformUrl(Matcher paramMatcher, String paramString) {
        String str = "";
        try {
            str = "kakaointernalweb://host/q?url=" + URLEncoder.encode(paramString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e(e);
        }
        // Falls back to the empty string if encoding fails.
        return str;
    }
}
