/*
 * Holds a friend's chat settings: id, bot command URL, two home timestamps and a notice. toJson
 * writes all five under Actions keys, nesting the notice's own JSON. toString gives a multi-line
 * dump.
 */
package com.callenor.sos.message;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.util.JsonConvertible;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlusFriendChat implements JsonConvertible {
    private long friendId;
    private String botCommandURL;
    private int homeLastModifiedAt;
    private long lastHomeTouchTimeMillis;
    private Notice noticeInfo;

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();
        data.put(Actions.friendId, this.friendId);
        data.put(Actions.botCommandURL, this.botCommandURL);
        data.put(Actions.homeLastModifiedAt, this.homeLastModifiedAt);
        data.put(Actions.lastHomeTouchTimeMillis, this.lastHomeTouchTimeMillis);
        // noticeInfo must be non-null here, whereas toString prints it as "null".
        data.put(Actions.noticeInfo, this.noticeInfo.toJson());
        return data;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("++ PlusFriendChat data()").append("\n");
        sb.append("++ friendId : " + this.friendId).append("\n");
        sb.append("++ botCommandURL : " + this.botCommandURL).append("\n");
        sb.append("++ homeLastModifiedAt : " + this.homeLastModifiedAt).append("\n");
        sb.append("++ lastHomeTouchTimeMillis : " + this.lastHomeTouchTimeMillis).append("\n");
        sb.append(this.noticeInfo);
        return sb.toString();
    }
}
