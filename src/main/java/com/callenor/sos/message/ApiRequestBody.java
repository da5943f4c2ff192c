/*
 * Builds form-encoded request bodies as UTF-8 bytes for the chat API. Each public builder fills a
 * parameter map and hands it to encodeBody, which prepends a fixed session_info, agent and
 * scheme_ver=1 prefix taken from DataManager before appending the parameters. buildRoomBody sends
 * the local nickname plus the room id and a JSON list of its members, buildQueryBody re-parses an
 * existing a=b&c=d string, and buildDefaultBody sends the prefix alone. A static Uri slot is also
 * kept here, but none of the body builders read it.
 */
package com.callenor.sos.message;

import android.net.Uri;

import com.callenor.sos.activity.chat.FriendItem;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.DataManager;
import com.callenor.sos.db.model.Friend;
import com.callenor.sos.db.model.chatroom.ChatRoom;
import com.callenor.sos.db.model.chatroom.Member;
import com.callenor.sos.manager.LocalUser;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiRequestBody {
    /**
     * Static, so one value is shared by every caller of setUri and getUri.
     */
    private static Uri uri;

    /**
     * Produces one object per non-null member, holding user_id, nickname and the numeric value of
     * the user type. Null members are skipped, so the array can be shorter than the member list.
     * Order follows the member iterable.
     */
    private static JSONArray buildReceiversJson(final ChatRoom room) throws JSONException {
        final JSONArray receivers_info = new JSONArray();
        final Iterable<Member> receivers = room.getMembers().getMembers();
        for (final Member member : receivers) {
            if (member != null) {
                final JSONObject userObj = new JSONObject();
                userObj.put(Actions.user_id, member.getId());
                userObj.put(Actions.nickname, member.getName());
                userObj.put(Actions.type, member.getUserType().getValue());
                receivers_info.put(userObj);
            }
        }
        return receivers_info;
    }

    @SneakyThrows
    private static byte[] encodeBody(final Map<String, String> params) {
        final Map<String, String> authHeaders = DataManager.buildAuthHeaders();
        // The session value is the auth header stored under Actions.S.
        final String s = authHeaders.get(Actions.S);
        final String buildDeviceFingerprint = DataManager.buildDeviceHash();
        // The two-slot array supplies the varargs for String.format, in the order the placeholders
        // appear.
        final Object[] array = new Object[2];
        array[0] = s;
        array[1] = buildDeviceFingerprint;
        final StringBuilder sb = new StringBuilder(String.format("session_info=%s&agent=%s&scheme_ver=1", array));
        if (params != null) {
            final Set<Map.Entry<String, String>> entrySet = params.entrySet();
            for (final Map.Entry<String, String> entry : entrySet) {
                // A null value makes URLEncoder.encode throw, and the exception escapes through
                // SneakyThrows.
                sb.append("&").append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        return EncodingUtils.getBytes(sb.toString(), "UTF-8");
    }

    public static Uri getUri() {
        return ApiRequestBody.uri;
    }

    @SneakyThrows
    public static JSONArray buildFriendsJson(final List<FriendItem> fragments) {
        final JSONArray jsonArray = new JSONArray();
        for (final FriendItem fragment : fragments) {
            final Friend friend = fragment.getFriend();
            if (friend != null) {
                final JSONObject userObj = new JSONObject();
                userObj.put(Actions.user_id, friend.getId());
                userObj.put(Actions.nickname, friend.getName());
                userObj.put(Actions.type, friend.getUserType().getValue());
                jsonArray.put(userObj);
            }
        }
        return jsonArray;
    }

    public static void setUri(final Uri uri) {
        ApiRequestBody.uri = uri;
    }

    /**
     * The nickname is always sent. chat_id is sent only for a positive id, so a room with id 0
     * omits it. The receivers JSON travels as a string value that encodeBody URL-encodes. A null
     * room yields only the nickname.
     */
    public static byte[] buildRoomBody(final ChatRoom room) throws JSONException {
        final Map<String, String> params = new HashMap<String, String>();
        params.put(Actions.nickname, LocalUser.getSharedInstance().getNickName());
        if (room != null) {
            if (room.getId() > 0L) {
                params.put(Actions.chat_id, String.valueOf(room.getId()));
            }
            final JSONArray receiversJson = buildReceiversJson(room);
            params.put(Actions.receivers_info, receiversJson.toString());
        }
        return encodeBody(params);
    }

    /**
     * Splits on & and then on =, keeping only pieces with exactly two parts. For example,
     * "a=1&b&c=2=3" keeps only a=1, and "a=" is dropped because split discards the trailing empty
     * part. When a key repeats, the later value wins.
     */
    public static byte[] buildQueryBody(final String query) {
        final Map<String, String> params = new HashMap<String, String>();
        if (query != null) {
            final String[] strings = query.split("&");
            for (final String s : strings) {
                final String[] split = s.split("=");
                if (split.length == 2) {
                    params.put(split[0], split[1]);
                }
            }
        }
        return encodeBody(params);
    }

    public static byte[] buildDefaultBody() {
        // A null map makes encodeBody send only the fixed prefix.
        return encodeBody(null);
    }
}
