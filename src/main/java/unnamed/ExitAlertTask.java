/*
 * Runnable that shows a cancelable alert whose message comes from a string resource id; its
 * positive button is wired to an AlertOkListener, which terminates the application.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.callenor.sos.log.Logger;
import com.callenor.sos.util.MyAlertDialog;

public class ExitAlertTask implements Runnable
{
	private final Context context;
    private final int messageId;
    
    public ExitAlertTask(Context paramContext, int paramInt)
    {
        this.context = paramContext;
        this.messageId = paramInt;
    }
    
    @Override
    public void run()
    {
        // The context must be a FragmentActivity, or this cast throws ClassCastException outside
        // the try below.
        MyAlertDialog localMyAlertDialog = new MyAlertDialog((FragmentActivity)this.context);
        localMyAlertDialog.setCancelable(true);
        localMyAlertDialog.setMessage(this.context.getString(this.messageId));
        DialogInterface.OnClickListener localOnClickListener = new AlertOkListener(this);
        localMyAlertDialog.setPositiveButton(2131296384, localOnClickListener);
        // Only show is guarded; a failure to display is logged as a warning and the task ends
        // quietly.
        try
        {
            localMyAlertDialog.show();
            return;
        }
        catch (Exception localException)
        {
            Logger.w(localException);
        }
    }
}
