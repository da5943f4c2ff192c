/*
 * When run, hands the chat info given at construction to the messenger manager's onPushReceived,
 * so the call can be submitted as a BaseRunnable, for example through
 * TimedTaskExecutor.submitRunnable.
 */
package unnamed;

import com.callenor.sos.data.DataException;
import com.callenor.sos.manager.BaseRunnable;
import com.callenor.sos.manager.MessengerManager;
import com.callenor.sos.message.chat.BaseChatInfo;

import org.json.JSONException;

public class ChatInfoSendTask extends BaseRunnable {

    final MessengerManager manager;
    
    private final BaseChatInfo chatInfo;
    
    public ChatInfoSendTask(MessengerManager manager, BaseChatInfo chatInfo) {
        super();
        this.manager = manager;
        this.chatInfo = chatInfo;
    }

    @Override
    public void run() {
    	this.manager.onPushReceived(this.chatInfo);
    }
}
