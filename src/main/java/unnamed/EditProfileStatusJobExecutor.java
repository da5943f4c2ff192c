/*
 * HTTP job for the status-message change: after the response is parsed, it writes the new status
 * to the local user, sets RESULT_OK (-1) and finishes the edit screen.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.setting.EditProfileStatusMessageActivity;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;

public class EditProfileStatusJobExecutor extends HttpJobExecutor
{

    public EditProfileStatusJobExecutor(HttpReqData httpreqdata, EditProfileStatusMessageActivity editprofilestatusmessageactivity, String s)
    {
        super(httpreqdata);
        activity = editprofilestatusmessageactivity;
        status = s;
    }

    @Override
    public boolean onParsed(ConnectionCallback callback)
    {
        // status is the text captured when the job was created, so later edits in the field do not
        // change what is stored.
        EditProfileStatusMessageActivity.getLocalUser(activity).setStatusMessage(status);
        activity.setResult(-1);
        activity.finish();
        return true;
    }

    private final EditProfileStatusMessageActivity activity;
    private final String status;
}
