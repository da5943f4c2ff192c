/*
 * Holds a profile: id, expiry and home timestamp, phone label and number, image URLs, a consult
 * flag, friend count, update time and shortcuts. The public constructor reads every field from
 * JSON. fromJson starts from defaults and applies update, which reads only the phone fields,
 * consultable and friendsCount, so id, timestamps, images and shortcuts keep their defaults.
 * toJson writes every field but omits images or shortcuts when they are null. toString gives a
 * multi-line dump.
 */
package com.callenor.sos.message;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.util.JsonConvertible;
import com.callenor.sos.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlusFriendProfile implements JsonConvertible {
    private long friendId;
    private int expireAt;
    private int homeLastModifiedAt;
    private String phoneLabel;
    private String phoneNumber;
    private String[] images;
    private boolean consultable;
    private int friendsCount;
    private long updateTimeMillis;
    private ShortCut[] shortcuts;

    /**
     * Zeros, empty phone strings and false; images and shortcuts stay null.
     */
    private PlusFriendProfile() {
        this.friendId = 0;
        this.expireAt = 0;
        this.homeLastModifiedAt = 0;
        this.phoneLabel = "";
        this.phoneNumber = "";
        this.friendsCount = 0;
        this.updateTimeMillis = 0;
        this.consultable = false;
    }

    /**
     * The defaults are set first and then overwritten by every JsonUtils result. A null string
     * returned for a phone field replaces the empty default.
     */
    public PlusFriendProfile(final JSONObject data) {
        this.friendId = 0;
        this.expireAt = 0;
        this.homeLastModifiedAt = 0;
        this.phoneLabel = "";
        this.phoneNumber = "";
        this.friendsCount = 0;
        this.updateTimeMillis = 0;
        this.consultable = false;

        this.friendId = JsonUtils.getLong(data, Actions.friendId);
        this.expireAt = JsonUtils.getInt(data, Actions.expireAt);
        this.homeLastModifiedAt = JsonUtils.getInt(data, Actions.homeLastModifiedAt);
        this.phoneLabel = JsonUtils.getString(data, Actions.phoneLabel, null);
        this.phoneNumber = JsonUtils.getString(data, Actions.phoneNumberPublic, null);
        // The array is sized to the JSON list and filled by index. With no list, images stays null
        // and toJson later omits it.
        JSONArray list = JsonUtils.getJsonArray(data, Actions.images);
        if (list != null) {
            this.images = new String[list.length()];
            for (int i = 0; i < list.length(); i++) {
                this.images[i] = JsonUtils.getStringAt(list, i);
            }
        }
        this.consultable = JsonUtils.getBoolean(data, Actions.consultable);
        this.friendsCount = JsonUtils.getInt(data, Actions.friendsCount);
        list = JsonUtils.getJsonArray(data, Actions.shortcuts);
        if (list != null) {
            this.shortcuts = new ShortCut[list.length()];
            // Each entry is built from the JSON object at the same index.
            for (int i = 0; i < this.shortcuts.length; i++) {
                this.shortcuts[i] = new ShortCut(JsonUtils.getJsonObjectAt(list, i));
            }
        }
        this.updateTimeMillis = JsonUtils.getLong(data, Actions.updateTimeMillis);
    }

    /**
     * Only the four fields that update reads come from obj.
     */
    public static PlusFriendProfile fromJson(final JSONObject obj) {
        PlusFriendProfile profile = new PlusFriendProfile();
        profile.update(obj);
        return profile;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();
        data.put(Actions.friendId, this.friendId);
        data.put(Actions.expireAt, this.expireAt);
        data.put(Actions.homeLastModifiedAt, this.homeLastModifiedAt);
        data.put(Actions.phoneLabel, this.phoneLabel);
        data.put(Actions.phoneNumberPublic, this.phoneNumber);
        // An empty array is still written as [], while null is left out entirely.
        if (this.images != null) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < this.images.length; i++) {
                list.put(i, this.images[i]);
            }
            data.put(Actions.images, list);
        }
        data.put(Actions.consultable, this.consultable);
        data.put(Actions.friendsCount, this.friendsCount);
        if (this.shortcuts != null) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < this.shortcuts.length; i++) {
                list.put(i, this.shortcuts[i].toJson());
            }
            data.put(Actions.shortcuts, list);
        }
        data.put(Actions.updateTimeMillis, this.updateTimeMillis);
        return data;
    }

    public final void update(final JSONObject obj) {
        // Phone fields change only when a non-null string comes back, so absent keys keep their
        // earlier values.
        if (JsonUtils.getString(obj, Actions.phoneLabel, null) != null) {
            this.phoneLabel = JsonUtils.getString(obj, Actions.phoneLabel, null);
        }
        if (JsonUtils.getString(obj, Actions.phoneNumberPublic, null) != null) {
            this.phoneNumber = JsonUtils.getString(obj, Actions.phoneNumberPublic, null);
        }
        // consultable and friendsCount are always overwritten with whatever the JsonUtils getters
        // return.
        this.consultable = JsonUtils.getBoolean(obj, Actions.consultable);
        this.friendsCount = JsonUtils.getInt(obj, Actions.friendsCount);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("++ PlusFriendProfile data()").append("\n");
        sb.append("++ friendId : " + this.friendId).append("\n");
        sb.append("++ expireAt : " + this.expireAt).append("\n");
        sb.append("++ homeLastModifiedAt : " + this.homeLastModifiedAt).append("\n");
        sb.append("++ phoneLabel : " + this.phoneLabel).append("\n");
        sb.append("++ phoneNumber : " + this.phoneNumber).append("\n");
        sb.append("++ friendsCount : " + this.friendsCount).append("\n");
        sb.append("++ updateTimeMillis : " + this.updateTimeMillis).append("\n");

        // Each URL gets its own line.
        if (this.images != null && this.images.length > 0) {
            for (final String url : this.images) {
                sb.append("++ banner image url : " + url).append("\n");
            }
        }

        if (this.shortcuts != null && this.shortcuts.length > 0) {
            for (final ShortCut shortCut : this.shortcuts) {
                sb.append(shortCut).append("\n");
            }
        }

        return sb.toString();
    }
}
