/*
 * Tries to load a chat info's image by URL in the background before a push notification is shown
 * for it. doInBackground runs off the UI thread and passes the same chat info on. onPostExecute
 * then runs on the UI thread and builds the notification from that info's message, push flag,
 * title, URL and image URL.
 */
package unnamed;

import com.callenor.sos.util.NotificationController;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.callenor.sos.manager.MessengerManager;
import com.callenor.sos.message.chat.BaseChatInfo;
import com.callenor.sos.thumbnailcache.DownloadBitmapHandler;
import com.callenor.sos.thumbnailcache.ImageLoaderBuilder;
import com.callenor.sos.thumbnailcache.ImageLoaderGroup;
import com.callenor.sos.thumbnailcache.ImageMemCache;

import org.apache.commons.lang.StringUtils;

public class ChatInfoImageTask extends AsyncTask<BaseChatInfo, Void, BaseChatInfo> {

    final MessengerManager manager;
	
    private ChatInfoImageTask(MessengerManager manager) {
        super();
        this.manager = manager;
    }

    /**
     * Public constructor; the second argument is never read.
     */
    public ChatInfoImageTask(MessengerManager manager, ChatInfoImageTask ignored) {
        this(manager);
    }

	@Override
    protected BaseChatInfo doInBackground(BaseChatInfo... info) {
		return preloadImages(info);
	}

	@Override
    protected void onPostExecute(BaseChatInfo info) {
    	postChatInfo(info);
    }

	@SuppressWarnings("deprecation")
    protected BaseChatInfo preloadImages(BaseChatInfo... info) {
        // Only the first argument is read, so calling with no arguments throws
        // ArrayIndexOutOfBoundsException.
        BaseChatInfo chatInfo = info[0];
    	
        // An empty or whitespace-only image URL skips loading, and the info is passed on
        // unchanged.
        if(!StringUtils.isWhitespace(chatInfo.getImageUrl())) {
        	// Makes up to three attempts, each trying the file cache first and downloading only
        	// when that gives nothing usable. The loop stops at the first non-null, non-recycled
        	// bitmap, which is neither kept nor returned.
        	for(int i=0;i<3;i++) {
        		ImageLoaderGroup  group = new ImageLoaderBuilder(null, chatInfo.getImageUrl()).category("company").withoutResize().build();
        		Bitmap bitmap  = ImageMemCache.getInstance().loadFromFile(group.url, group.category, true, group.width, group.height, group.resize);
				if(bitmap == null || bitmap.isRecycled())
					bitmap = DownloadBitmapHandler.loadBitmap(group);
		
				if(bitmap != null && !bitmap.isRecycled())
					break;
			}
        }
		
        return chatInfo;
    }

	protected void postChatInfo(BaseChatInfo chatInfo) {
       	super.onPostExecute(chatInfo);

		NotificationController.notifyPush(MessengerManager.getNotificationController(manager), chatInfo.getMessage(), chatInfo.isPushEnabled(), chatInfo.getTitle(), chatInfo.getUrl(), chatInfo.getImageUrl());
    }
}
