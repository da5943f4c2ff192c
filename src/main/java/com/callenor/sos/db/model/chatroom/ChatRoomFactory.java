/*
 * Builds ChatRoomMembers from one of three sources, a pair of ConnectionProviders, a map of member
 * id to watermark, or JSON arrays, and merges two ChatRoomMembers into a new one. Each path fills
 * a member-id list and a watermark list that stay parallel by index, using 0 as the watermark when
 * none is given. The provider and map paths drop the local user's id (LocalUser getPch) and add
 * every kept id to the active set. The JSON path drops nothing. merge combines watermarks into a
 * LinkedHashMap and passes it to createFromMap.
 */
package com.callenor.sos.db.model.chatroom;

import com.callenor.sos.data.CommonReadableException;
import com.callenor.sos.data.ConnectionInfoException;
import com.callenor.sos.data.ConnectionProvider;
import com.callenor.sos.manager.ChatRoomListManager;
import com.callenor.sos.manager.LocalUser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;

public final class ChatRoomFactory {
    /**
     * Unless watermarks is null, both providers must hold the same count, or
     * IllegalArgumentException is thrown. The active set starts from the active ids of the room
     * already known to ChatRoomListManager, if there is one.
     */
    public static ChatRoomMembers create(long chatId, ConnectionProvider memberIds, ConnectionProvider watermarks, int memberCount) throws CommonReadableException, ConnectionInfoException {
        if (watermarks == null || memberIds.getCount() == watermarks.getCount()) {
            List memberIdList = new ArrayList();
            List watermarkList = new ArrayList();
            Set activeIds = new TreeSet();
            ChatRoom room = ChatRoomListManager.getInstance().findRoom(chatId);
            if (room != null) {
                activeIds.addAll(room.getMembers().getActiveMemberIds());
            }
            int index = 0;
            while (index < memberIds.getCount()) {
                // The local user is left out of the member and watermark lists and of the active
                // set alike.
                if (memberIds.getSizeAt(index) != LocalUser.getSharedInstance().getPch()) {
                    memberIdList.add(Long.valueOf(memberIds.getSizeAt(index)));
                    watermarkList.add(Long.valueOf(watermarks == null ? 0 : watermarks.getSizeAt(index)));
                    activeIds.add(memberIds.getSizeAt(index));
                }
                index++;
            }
            return new ChatRoomMembers(chatId, memberIdList, watermarkList, activeIds, memberCount);
        }
        throw new IllegalArgumentException("chatId : " + chatId + " /// activeMemberIds doesn't match watermakrs : " + memberIds + ", " + watermarks);
    }

    /**
     * Members come out in the map's iteration order, so a LinkedHashMap keeps insertion order. A
     * non-null set passed in is changed in place and then used by the result; a null set is
     * replaced by a new TreeSet.
     */
    public static ChatRoomMembers createFromMap(long chatId, Map<Long, Long> map, Set<Long> set, int memberCount) {
        List memberIdList = new ArrayList();
        List watermarkList = new ArrayList();
        if (set == null) {
            set = new TreeSet();
        }
        for (Long key : map.keySet()) {
            long memberId = key.longValue();
            if (memberId != LocalUser.getSharedInstance().getPch()) {
                memberIdList.add(Long.valueOf(memberId));
                watermarkList.add(map.get(Long.valueOf(memberId)));
                if (!set.contains(Long.valueOf(memberId))) {
                    set.add(Long.valueOf(memberId));
                }
            }
        }
        return new ChatRoomMembers(chatId, memberIdList, watermarkList, set, memberCount);
    }

    /**
     * No id is filtered out here, the local user included; getLong throws JSONException for an
     * entry that is not a number.
     */
    public static ChatRoomMembers createFromJson(long chatId, JSONArray memberIds, JSONArray watermarks, JSONArray activeMemberIds, int memberCount) throws JSONException {
        if (watermarks == null || memberIds.length() == watermarks.length()) {
            List memberIdList = new ArrayList();
            List watermarkList = new ArrayList();
            for (int index = 0; index < memberIds.length(); index++) {
                memberIdList.add(Long.valueOf(memberIds.getLong(index)));
                watermarkList.add(Long.valueOf(watermarks == null ? 0 : watermarks.getLong(index)));
            }
            Set activeIds = new TreeSet();
            if (activeMemberIds != null) {
                for (int index = 0; index < activeMemberIds.length(); index++) {
                    activeIds.add(Long.valueOf(activeMemberIds.getLong(index)));
                }
            }
            return new ChatRoomMembers(chatId, memberIdList, watermarkList, activeIds, memberCount);
        }
        throw new IllegalArgumentException("chatId : " + chatId + " /// activeMemberIds doesn't match watermakrs : " + memberIds + ", " + watermarks);
    }

    /**
     * Returns null when update or its id list is null; current must not be null. Members of
     * current come first, in their original order, followed by members that appear only in update.
     */
    public static ChatRoomMembers merge(ChatRoomMembers current, ChatRoomMembers update, boolean useUpdateCount) {
        if (update == null || update.getMemberIds() == null) {
            return null;
        }
        Map watermarks = new LinkedHashMap(current.getWatermarks());
        Set activeIds = new TreeSet(current.getActiveMemberIds());
        for (Member member : update.getMembers()) {
            Long watermark = (Long) watermarks.get(member.getId());
            Long newWatermark = update.getWatermark(member.getId());
            if (watermark == null) {
                watermarks.put(member.getId(), newWatermark);
            } else if (watermark < newWatermark) {
                watermarks.put(member.getId(), newWatermark);
            }
            if (!activeIds.contains(member.getId())) {
                activeIds.add(member.getId());
            }
        }
        // Without useUpdateCount the count is one more than the number of map entries, so three
        // tracked members give 4.
        return createFromMap(current.getChatId(), watermarks, activeIds, useUpdateCount ? update.getMemberCount() : watermarks.size() + 1);
    }
}
