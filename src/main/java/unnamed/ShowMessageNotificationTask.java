/*
 * Runnable that stores a push notification's tag, ongoing flag and three strings, then forwards
 * them with the captured controller to NotificationController.notifyPush when run.
 */
package unnamed;

import com.callenor.sos.util.NotificationController;

public class ShowMessageNotificationTask implements Runnable
{
    final NotificationController controller;
    private final String tag;
    private final boolean ongoing;
    private final String title;
    private final String body;
    private final String subtitle;
    
    /**
     * The three trailing strings are title, body and subtitle in that order; since they share a
     * type, a swapped argument compiles and shows the wrong text.
     */
    public ShowMessageNotificationTask(NotificationController  paramNotificationController, String paramString1, boolean  paramBoolean, String paramString2, String paramString3, String paramString4)
    {
        this.controller = paramNotificationController;
    	this.tag = paramString1;
        this.ongoing = paramBoolean;
        this.title = paramString2;
        this.body = paramString3;
        this.subtitle = paramString4;
    }
    
    @Override
    public void run()
    {
        NotificationController.notifyPush(this.controller, this.tag, this.ongoing, this.title, this.body, this.subtitle);
    }
}
