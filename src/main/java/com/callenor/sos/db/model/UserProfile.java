/*
 * Profile fields read from a JSON body with opt getters, so missing ids become 0 and missing
 * strings become empty instead of throwing. nickName and profileImageUrl stay mutable public
 * fields; the rest are final.
 */
package com.callenor.sos.db.model;

import com.callenor.sos.constant.Actions;

import org.json.JSONObject;

public final class UserProfile {

    public final long accountId;
    public final long userId;
    public final String statusMessage;
    public final String fullProfileImageUrl;
    public String nickName;
    public String profileImageUrl;

    public UserProfile(final JSONObject body) {
        accountId = body.optLong(Actions.accountId);
        userId = body.optLong(Actions.userId);
        nickName = body.optString(Actions.nickName);
        statusMessage = body.optString(Actions.statusMessage);
        profileImageUrl = body.optString(Actions.profileImageUrl);
        fullProfileImageUrl = body.optString(Actions.fullProfileImageUrl);
    }

}
