/*
 * Holds one chat room's membership: an ordered list of member ids with their watermarks, kept in a
 * MemberWatermarkTracker, a read-only set of active member ids, and the declared member count.
 * Only the display name can change; it is built on first request and cached until clearName.
 * Because the constructor is package-private, instances come from ChatRoomFactory.
 */
package com.callenor.sos.db.model.chatroom;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.db.model.Friend;
import com.callenor.sos.manager.FriendManager;
import com.callenor.sos.util.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;

import unnamed.ChatRoomAllMembers;
import unnamed.ChatRoomFriendMembers;
import unnamed.MemberWatermarkTracker;

public final class ChatRoomMembers {
    private final Set<Long> activeMemberIds;
    private final JSONArray activeMemberIdsJson;
    private final long chatId;
    private final int memberCount;
    private String name;
    private final MemberWatermarkTracker watermarks;

    ChatRoomMembers(long chatId, List<Long> memberIds, List<Long> watermarkValues, Set<Long> activeIds, int memberCount) {
        this.chatId = chatId;
        this.memberCount = memberCount;
        // The set is wrapped in an unmodifiable view, not copied, so the set the caller passes
        // must not be changed afterwards. Its JSON form is built only once, here.
        this.activeMemberIds = Collections.unmodifiableSet(activeIds);
        this.activeMemberIdsJson = JsonUtils.toJsonArray(this.activeMemberIds);
        this.watermarks = new MemberWatermarkTracker(memberIds, watermarkValues);
    }

    public final long getWatermark(long memberId) {
        return this.watermarks.getWatermark(memberId);
    }

    public final Map<Long, Long> getWatermarks() {
        return this.watermarks.getWatermarks();
    }

    /**
     * Returns the tracker's member-id array.
     */
    public final long[] getWatermarkArray() {
        return this.watermarks.getMemberIdArray();
    }

    public final int getMemberCount() {
        return this.memberCount;
    }

    public final Iterable<Member> getActiveMembers() {
        return new ChatRoomAllMembers(this);
    }

    public final long getChatId() {
        return this.chatId;
    }

    /**
     * The first member id is taken as the owner; the result is null when there are no members or
     * when FriendManager does not know that id.
     */
    public final Member getOwner() {
        return getMemberIds().size() > 0 ? FriendManager.getInstance().findFriend(((Long) getMemberIds().get(0)).longValue()) : null;
    }

    public final List<Long> getMemberIds() {
        return this.watermarks.getMemberIds();
    }

    public final Iterable<Member> getMembers() {
        return new ChatRoomFriendMembers(this);
    }

    public final Set<Long> getActiveMemberIds() {
        return this.activeMemberIds;
    }

    /**
     * A name set earlier is returned as it is. Otherwise a name is built only when memberCount is
     * above 1, by joining with commas the names of members FriendManager knows, so friends "A" and
     * "B" give "A,B" and unknown ids are skipped. With a count of 1 or less the result is null.
     */
    public final String getDisplayName() {
        if (this.name != null) {
            return this.name;
        }
        if (this.memberCount - 1 > 0) {
            List names = new ArrayList();
            for (Long memberId : getMemberIds()) {
                Friend friend = FriendManager.getInstance().findFriend(memberId.longValue());
                if (friend != null) {
                    names.add(friend.getName());
                }
            }
            this.name = StringUtils.join(names, ",");
        }
        return this.name;
    }

    public final String getWatermarksString() {
        return this.watermarks.getWatermarksJson().toString();
    }

    public final JSONArray getActiveMemberIdsJson() {
        // Returns the tracker's member-id JSON, not the activeMemberIdsJson field that
        // getActiveMemberIdsJsonString uses.
        return this.watermarks.getMemberIdsJson();
    }

    /**
     * Forces the next getDisplayName call to rebuild the name from current friend data.
     */
    public final void clearName() {
        this.name = null;
    }

    public final String getActiveMemberIdsJsonString() {
        return this.activeMemberIdsJson.toString();
    }

    @Override
    public final String toString() {
        return String.format("activeMemberIds:%s, membersMap:%s, activeMemberCount:%s", new Object[]{this.watermarks.getMemberIdsJson().toString(), getMembers(), Integer.valueOf(this.memberCount)});
    }
}
