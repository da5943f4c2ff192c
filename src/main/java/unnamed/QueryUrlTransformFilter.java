/*
 * Linkify transform that keeps only a matched URL's query, prefixed by "?", or returns the empty
 * string when there is no query or URI.create rejects the text.
 */
package unnamed;

import android.text.util.Linkify;

import com.callenor.sos.log.Logger;

import java.net.URI;
import java.util.regex.Matcher;

public final class QueryUrlTransformFilter implements Linkify.TransformFilter {

    @Override
    public final String transformUrl(Matcher paramMatcher, String paramString) {
        String str;
        try {
            URI localURI = URI.create(paramString);
            if (localURI.getQuery() == null) {
                str = "";
            } else {
                // For example "p?x=1" yields "?x=1".
                str = "?" + localURI.getQuery();
            }

        } catch (IllegalArgumentException e) {
            Logger.e(e);
            str = "";
        }

        return str;
    }
}
