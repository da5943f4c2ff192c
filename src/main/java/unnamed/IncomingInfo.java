package unnamed;

import com.callenor.sos.constant.ChatMessageType;

public final class IncomingInfo
{

    public IncomingInfo()
    {
        reset();
    }

    /**
     * Restores defaults; fromPackage, sender, the content fields and the two counts are left as they were, so a reused
     * instance keeps those old values.
     */
    public final void reset()
    {
        chatRoomId = 0L;
        profileImageUrl = "";
        message = "";
        title = "";
        messageType = ChatMessageType.UNDEFINED;
    }

    @Override
    public final String toString()
    {
        return String.format("<IncomingInfo> chatRoomId:%s title:%s, message:%s, profileUrl:%s, type:%s,  from:%s", new Object[] {
            Long.valueOf(chatRoomId), title, message, profileImageUrl, messageType, fromPackage
        });
    }

    public long chatRoomId;
    public String fromPackage;
    public String message;
    public int messageCount;
    public String profileImageUrl;
    public String sender;
    public String title;
    public ChatMessageType messageType;
    public String contentUrl;
    public int contentResourceId;
    public int contentDefaultResourceId;
    public int unreadCount;
}
