/*
 * Location read from a JSON body, with display text and a map URL built from it. The opt getters
 * never throw: a missing coordinate becomes NaN, a missing string becomes empty, and a missing
 * flag becomes false.
 */
package com.callenor.sos.db.model;

import android.net.Uri;

import com.callenor.sos.constant.Actions;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public final class LocationInfo {

    public final double lat;
    public final double lng;
    public final String name;
    public final String title;
    public final boolean enabled;

    public LocationInfo(final JSONObject body) {
        lat = body.optDouble(Actions.lat);
        lng = body.optDouble(Actions.lng);
        name = body.optString(Actions.a);
        title = body.optString(Actions.t);
        enabled = body.optBoolean(Actions.c);
    }

    public String toDisplayString(boolean isGoogleMapUrl) {
        String locStr;
        // A blank title shows only the name. Otherwise, for example, title "Tower" and name "Main
        // St" give "Tower (Main St)".
        if (StringUtils.isWhitespace(title)) {
            locStr = name;
        } else {
            locStr = title + " (" + name + ")";
        }

        if (isGoogleMapUrl) {
            locStr += "\n" + toMapUrl(false);
        }

        return locStr;
    }

    public String toMapUrl(boolean hasLabel) {
        // The coordinates are joined with a comma and percent-encoded by Uri.encode. With hasLabel
        // and a non-blank title, the encoded, parenthesised title is appended directly after them.
        String uri = String.format("http://maps.google.com/maps?q=%s", Uri.encode(lat + "," + lng));
        if (hasLabel && !StringUtils.isWhitespace(title)) {
            uri += Uri.encode("(" + title + ")");
        }

        return uri;
    }
}
