/*
 * Runnable that defers posting a named notification with a payload, calling postNotification on
 * the captured center when run.
 */
package unnamed;

import com.callenor.sos.util.NotificationCenter;

public class NotificationPostTask implements Runnable
{
	final NotificationCenter center;
    private final String name;
    private final Object payload;

    public NotificationPostTask(NotificationCenter paramNotificationCenter, String paramString, Object paramObject)
    {
        this.center = paramNotificationCenter;
        this.name = paramString;
        this.payload = paramObject;
    }
    
    @Override
    public void run()
    {
        // Goes through the instance method, unlike NotificationDispatchTask, which uses the static
        // dispatch.
        this.center.postNotification(this.name, this.payload);
    }
}
