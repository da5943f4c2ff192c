/*
 * A named ValueMap store for cached request results kept as strings. It uses fixed keys for the
 * popup notice and friend lists, and per-room keys for schedule and vote lists. Getters return
 * null when nothing is stored.
 */
package com.callenor.sos.manager;

import com.callenor.sos.model.ValueMap;

public class Cache extends ValueMap implements MyDisposable {
    private Cache() {
        super("kakaotalk.cache");
    }

    public static Cache getInstance() {
        return (Cache) Managers.getInstance(Cache.class);
    }

    @Override
    public final void dispose() {
    }

    public final String getRecommendPlusFriendList() {
        return getString("CACHE_KEY_REQUEST_RECOMMEND_PLUS_FRIEND_LIST", null);
    }

    /**
     * The room id is appended to the key; room 42 reads "CACHE_KEY_REQUEST_SCHEDULE_LIST_42".
     */
    public final String getScheduleList(long chatRoomId) {
        return getString("CACHE_KEY_REQUEST_SCHEDULE_LIST_" + chatRoomId, null);
    }

    public final void setPopupNotice(String notice) {
        setString("CACHE_KEY_REQUEST_POPUP_NOTICE", notice);
    }

    public final String getPopupNotice() {
        return getString("CACHE_KEY_REQUEST_POPUP_NOTICE", null);
    }

    public final String getVoteList(long chatRoomId) {
        return getString("CACHE_KEY_REQUEST_VOTE_LIST_" + chatRoomId, null);
    }

    public final void setRecommendFriendList(String stringExtra) {
        setString("CACHE_KEY_REQUEST_RECOMMEND_FRIEND_LIST", stringExtra);
    }
}
