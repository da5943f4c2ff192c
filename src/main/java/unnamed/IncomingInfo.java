package unnamed;

import com.callenor.sos.constant.ChatMessageType;

public final class IncomingInfo
{

    public IncomingInfo()
    {
        reset();
    }

    /**
     * Restores defaults; from, senderName and the two counts are left as they were, so a reused
     * instance keeps those old values.
     */
    public final void reset()
    {
        chatRoomId = 0L;
        profileUrl = "";
        message = "";
        title = "";
        type = ChatMessageType.UNDEFINED;
    }

    @Override
    public final String toString()
    {
        return String.format("<IncomingInfo> chatRoomId:%s title:%s, message:%s, profileUrl:%s, type:%s,  from:%s", new Object[] {
            Long.valueOf(chatRoomId), title, message, profileUrl, type, from
        });
    }

    public long chatRoomId;
    public String from;
    public String message;
    public int messageCount;
    public String profileUrl;
    public String senderName;
    public String title;
    public ChatMessageType type;
    public int unreadCount;
}
