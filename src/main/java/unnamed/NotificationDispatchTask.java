/*
 * Runnable that captures a notification name and payload and, when run, hands them with the
 * captured center to NotificationCenter's static dispatch.
 */
package unnamed;

import com.callenor.sos.util.NotificationCenter;

public class NotificationDispatchTask implements Runnable
{
	final NotificationCenter center;
    private final String name;
    private final Object payload;

    public NotificationDispatchTask(NotificationCenter paramNotificationCenter, String paramString, Object paramObject)
    {
        this.center = paramNotificationCenter;
        this.name = paramString;
        this.payload = paramObject;
    }
    
    @Override
    public void run()
    {
        // The payload is passed through as given, including null.
        NotificationCenter.dispatch(this.center, this.name, this.payload);
    }
}
