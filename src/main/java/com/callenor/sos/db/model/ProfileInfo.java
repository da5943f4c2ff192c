/*
 * Immutable holder that pulls a shared profile's user id, nickname and image URL out of an
 * attachment JSON.
 */
package com.callenor.sos.db.model;

import com.callenor.sos.constant.Actions;

import org.json.JSONObject;

/**
 * The profile a profile chat log shares, read from its attachment JSON.
 */
public final class ProfileInfo {
    private final long userId;
    private final String nickName;
    private final String profileImageUrl;

    public ProfileInfo(JSONObject attachment) {
        // Missing keys give 0 for the id and null for the strings, so partial data never fails
        // here; a null attachment throws NullPointerException.
        this.userId = attachment.optLong(Actions.userId, 0L);
        this.nickName = attachment.optString(Actions.nickName, null);
        this.profileImageUrl = attachment.optString(Actions.profileImageUrl, null);
    }

    @Override
    public final String toString() {
        return String.format("ProfileInfo[userId:%s, nickName:%s, profileImageUrl:%s]", userId, nickName, profileImageUrl);
    }
}
