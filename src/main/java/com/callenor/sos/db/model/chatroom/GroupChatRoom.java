/*
 * Chat room entry whose content is a JSON string describing a group. After the base entry is set
 * up from a ConnectionInfo, or from another group room's type, revision and content, parseInfo
 * reads the group id, name and image URLs out of that content.
 */
package com.callenor.sos.db.model.chatroom;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.DataException;
import com.callenor.sos.data.ResponseConverter;
import com.callenor.sos.log.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

public final class GroupChatRoom extends ChatRoomEntry {
    private int groupId;
    private String groupName;
    private String profileUrl;
    private String thumbnailUrl;

    public GroupChatRoom(GroupChatRoom chatroomEntry) {
        super(chatroomEntry.getMetaType(), chatroomEntry.getRevision(), chatroomEntry.getContent());
        parseInfo();
    }

    public GroupChatRoom(ConnectionInfo info) {
        super(info);
        parseInfo();
    }

    /**
     * Empty content is skipped, leaving groupId at 0 and the strings null. A JSONException is
     * logged, and any fields read before it keep their values.
     */
    private void parseInfo() {
        if (!StringUtils.isEmpty(getContent())) {
            try {
                ConnectionInfo info = ResponseConverter.parseConnectionInfo(getContent());
                this.groupId = info.getIntValue(Actions.group_id);
                this.groupName = info.getString(Actions.group_name);
                this.thumbnailUrl = info.getString(Actions.group_profile_thumbnail_url);
                this.profileUrl = info.getString(Actions.group_profile_url);
            } catch (JSONException e) {
                Logger.e(e);
            }
        }
    }

    /**
     * Returns only the group name.
     */
    public final String populateJson() {
        return this.groupName;
    }
}
