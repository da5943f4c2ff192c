/*
 * Linkify calls transformUrl for each matched link, and the returned string becomes that link's
 * target, with the matched text form-encoded as the url query value.
 */
package unnamed;

import android.text.util.Linkify;

import com.callenor.sos.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;

/**
 * Wraps the URL in an internal-web scheme link that asks for confirmation before it is opened
 * (LinkifyHelper.needsConfirmation reads the flag back).
 */
public final class SchemeTransformFilter implements Linkify.TransformFilter {

    @Override
    public final String transformUrl(Matcher paramMatcher, String paramString) {
        String str = "";
        try {
            // For example, a matched text a b&c becomes url=a+b%26c followed by the confirm flag;
            // UTF-8 is a charset every JVM must support, so the catch never runs in practice.
            str = "kakaointernalweb://host/q?url=" + URLEncoder.encode(paramString, "UTF-8")
                    + "&_kakao_param_need_confirm_=true";
        } catch (UnsupportedEncodingException e) {
            Logger.e(e);
        }
        return str;
    }
}
