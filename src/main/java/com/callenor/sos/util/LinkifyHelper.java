/*
 * Turns plain text in a TextView into clickable links. Known service hosts become app links, and
 * generic web URLs, phone numbers and email addresses are then linked through their own filters.
 * It also pulls a target URL out of an internal-web Uri, tests whether a string is exactly one
 * known service link, and reads a confirmation flag from a Uri query. The host patterns are built
 * once from Config values when the class loads.
 */
package com.callenor.sos.util;

import android.net.Uri;
import android.text.util.Linkify;
import android.widget.TextView;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.Config;
import com.callenor.sos.log.Logger;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

import unnamed.NoopTransformFilter;
import unnamed.LinkMatchFilter;
import unnamed.WebUrlTransformFilter;
import unnamed.PhoneMatchFilter;
import unnamed.QueryUrlTransformFilter;
import unnamed.InternalWebUrlTransformFilter;
import unnamed.SchemeTransformFilter;
import unnamed.LinkifyMatchFilter;

public final class LinkifyHelper {

    /**
     * Matches an optional country prefix, an optional parenthesised area code of two or three
     * digits, then a group of three or four digits and a group of one to six digits, each
     * optionally separated by a dash, dot or space. For example, +1 (555) 123-4567 matches with
     * "+1 " as the prefix.
     */
    public static final Pattern PHONE_PATTERN = Pattern.compile("(\\+?[0-9][-. ]?)?\\(?([0-9]{2,3})\\)?[-. ]?([0-9]{3,4})[-. ]?([0-9]{1,6})");
    /**
     * The pattern is anchored at the start and ignores case, so only text that begins with an
     * http, https or rtsp scheme matches.
     */
    public static final Pattern URL_PATTERN = Pattern.compile("^(http|https|rtsp):\\/\\/.*", Pattern.CASE_INSENSITIVE);

    /**
     * Dots in the configured host are escaped so they match only a literal dot; the pattern then
     * takes a run of non-space characters that ends at a word boundary.
     */
    public static final Pattern GIFT_PATTERN = Pattern.compile("\\b(http|https):\\/\\/" + Config.giftTalkHost.replace(".", "\\.") + "[\\S]*\\b",
            Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
    public static final Pattern SERVICE_DOMAIN_PATTERN = Pattern.compile("\\b(http|https):\\/\\/" + Config.itemHost.replace(".", "\\.") + "[\\S]*\\b",
            Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
    public static final Pattern SECOND_DOMAIN_PATTERN = Pattern.compile("\\b(http|https):\\/\\/" + Config.styleHost.replace(".", "\\.") + "[\\S]*\\b",
            Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
    public static final Pattern THIRD_DOMAIN_PATTERN = Pattern.compile("\\b(http|https):\\/\\/" + Config.gcenterHost.replace(".", "\\.") + "[\\S]*\\b",
            Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
    public static final Pattern FOURTH_DOMAIN_PATTERN = Pattern.compile("\\b(http|https):\\/\\/" + Config.authHost.replace(".", "\\.") + "[\\S]*\\b",
            Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
    public static final Pattern FIFTH_DOMAIN_PATTERN = Pattern.compile("\\b(http|https):\\/\\/" + Config.pageHost.replace(".", "\\.") + "[\\S]*\\b",
            Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
    public static final Pattern SIXTH_DOMAIN_PATTERN = Pattern.compile("\\b(http|https):\\/\\/" + Config.eventsHost.replace(".", "\\.") + "[\\S]*\\b",
            Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
    /**
     * On this host, only paths whose first segment is home, event, page, friend or chat match.
     */
    static final Pattern PLUS_SERVICE_PATTERN = Pattern.compile("\\b(http|https):\\/\\/" + Config.PLUS_SERVICE_HOST.replace(".", "\\.") + "\\/(home|event|page|friend|chat)\\/[\\S]*\\b",
            Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
    static final Pattern CAMPAIGN_LOTTERY_PATTERN = Pattern.compile("\\b(http|https):\\/\\/" + "campaign.promo.example".replace(".", "\\.") + "\\/" + "lottery".replace(".", "\\.") + "[\\S]*\\b",
            Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
    static final Pattern CAMPAIGN_BARGAIN_PATTERN = Pattern.compile("\\b(http|https):\\/\\/" + "campaign.promo.example".replace(".", "\\.") + "\\/" + "bargain".replace(".", "\\.") + "[\\S]*\\b",
            Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);

    static final Linkify.TransformFilter GIFT_TRANSFORM_FILTER = new QueryUrlTransformFilter();
    static final Linkify.TransformFilter LINK_TRANSFORM_FILTER = new NoopTransformFilter();

    public static final Linkify.TransformFilter APP_LINK_FILTER = new InternalWebUrlTransformFilter();
    public static final Linkify.TransformFilter SCHEME_FILTER = new SchemeTransformFilter();

    /**
     * Returns the url query parameter of an internal-web Uri. It returns null when the Uri is
     * null, when it has another scheme, or when the parameter itself starts with the same
     * internal-web scheme, so one internal-web link cannot wrap another.
     */
    public static String getInternalWebUrl(Uri uri) {
        Logger.d("uri = " + uri);

        if (uri == null || !uri.getScheme().equals("kakaointernalweb")) {
            return null;
        }

        String url = uri.getQueryParameter(Actions.url);

        if (url != null && url.startsWith("kakaointernalweb")) {
            return null;
        }

        Logger.d("url = " + url);

        return url;
    }

    /**
     * Runs the platform's built-in linking first, then each host pattern, then generic web URLs,
     * phone numbers and email addresses. Gift links get a fixed app-scheme prefix and the query
     * transform, while the other host patterns pass no scheme and use APP_LINK_FILTER;
     * needsConfirmation reaches only the web URL transform.
     */
    public static void linkifyView(TextView contentView, boolean needsConfirmation) {

        Linkify.addLinks(contentView, 0x8);

        Linkify.addLinks(contentView, GIFT_PATTERN, "talkapp://gift/chat", null, GIFT_TRANSFORM_FILTER);
        Linkify.addLinks(contentView, PLUS_SERVICE_PATTERN, null, null, APP_LINK_FILTER);
        Linkify.addLinks(contentView, SERVICE_DOMAIN_PATTERN, null, null, APP_LINK_FILTER);
        Linkify.addLinks(contentView, SECOND_DOMAIN_PATTERN, null, null, APP_LINK_FILTER);
        Linkify.addLinks(contentView, THIRD_DOMAIN_PATTERN, null, null, APP_LINK_FILTER);
        Linkify.addLinks(contentView, FOURTH_DOMAIN_PATTERN, null, null, APP_LINK_FILTER);
        Linkify.addLinks(contentView, CAMPAIGN_LOTTERY_PATTERN, null, null, APP_LINK_FILTER);
        Linkify.addLinks(contentView, FIFTH_DOMAIN_PATTERN, null, null, APP_LINK_FILTER);
        Linkify.addLinks(contentView, SIXTH_DOMAIN_PATTERN, null, null, APP_LINK_FILTER);
        Linkify.addLinks(contentView, CAMPAIGN_BARGAIN_PATTERN, null, null, APP_LINK_FILTER);

        Linkify.addLinks(contentView, LinkedServiceParser.WEB_URL_PATTERN, null, new LinkMatchFilter(), new WebUrlTransformFilter(needsConfirmation));
        // Phone matches get the tel: scheme and go through the platform's own phone number
        // transform.
        Linkify.addLinks(contentView, PHONE_PATTERN, "tel:", new PhoneMatchFilter(), Linkify.sPhoneNumberTransformFilter);
        Linkify.addLinks(contentView, LinkedServiceParser.EMAIL_PATTERN, "mailto:", new LinkifyMatchFilter(), new NoopTransformFilter());
    }

    /**
     * Returns true only when the whole text matches one of the host or campaign patterns. The
     * single bar runs every matcher rather than stopping at the first hit, and text with a leading
     * or trailing space fails because matches() needs the entire input.
     */
    public static boolean isKnownLink(CharSequence text) {
        return GIFT_PATTERN.matcher(text).matches() | PLUS_SERVICE_PATTERN.matcher(text).matches()
                | SERVICE_DOMAIN_PATTERN.matcher(text).matches() | SECOND_DOMAIN_PATTERN.matcher(text).matches()
                | THIRD_DOMAIN_PATTERN.matcher(text).matches() | FOURTH_DOMAIN_PATTERN.matcher(text).matches()
                | CAMPAIGN_LOTTERY_PATTERN.matcher(text).matches() | FIFTH_DOMAIN_PATTERN.matcher(text).matches()
                | SIXTH_DOMAIN_PATTERN.matcher(text).matches() | CAMPAIGN_BARGAIN_PATTERN.matcher(text).matches();
    }

    /**
     * The flag is true only when the query value equals true, ignoring case, so values such as 1
     * or yes give false. A null Uri, or a missing or empty value, also gives false.
     */
    public static boolean needsConfirmation(Uri uri) {
        boolean result = false;

        if (uri != null) {
            String queryParam = uri.getQueryParameter("_kakao_param_need_confirm_");

            if (StringUtils.isNotEmpty(queryParam)) {
                result = new Boolean(queryParam);
            }
        }

        return result;
    }
}
