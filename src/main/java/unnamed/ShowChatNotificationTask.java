/*
 * Runnable that captures the data for a new-message notification and, when run, passes it
 * unchanged with the captured controller to NotificationController.notifyNewMessage.
 */
package unnamed;

import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.util.NotificationController;

public class ShowChatNotificationTask implements Runnable
{
    final NotificationController controller;
    private final String title;
    private final long firstId;
    private final String text;
    private final long lastId;
    private final int count;
    private final boolean silent;
    private final ChatLog chatLog;

    /**
     * Argument order differs from field order: the two longs come first, then title and text;
     * swapped same-typed arguments still compile, so callers must keep this order.
     */
    public ShowChatNotificationTask(NotificationController  paramNotificationController, long paramLong1, long paramLong2, String paramString1, String paramString2, int paramInt, boolean paramBoolean, ChatLog paramChatLog)
    {
        this.controller = paramNotificationController;
    	this.firstId = paramLong1;
        this.lastId = paramLong2;
        this.title = paramString1;
        this.text = paramString2;
        this.count = paramInt;
        this.silent = paramBoolean;
        this.chatLog = paramChatLog;
    }
    
    @Override
    public void run()
    {
        // Arguments are forwarded in constructor order, firstId before lastId.
        NotificationController.notifyNewMessage(this.controller, this.firstId, this.lastId, this.title, this.text, this.count, this.silent, this.chatLog);
    }
}
