/*
 * HTTP job for the profile-name change: once the response is parsed, it stores the new nickname on
 * the local user, sets RESULT_OK (-1) and closes the edit screen.
 */
package unnamed;

import android.os.Message;

import com.callenor.sos.activity.setting.EditProfileNameActivity;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;

public class EditProfileNameJobExecutor extends HttpJobExecutor
{

    public EditProfileNameJobExecutor(HttpReqData httpreqdata, EditProfileNameActivity editprofilenameactivity, String s)
    {
        super(httpreqdata);
        activity = editprofilenameactivity;
        name = s;
    }

    @Override
    public boolean onParsed(ConnectionCallback callback)
    {
        // name is the value captured when the job was built, not the field's current text.
        EditProfileNameActivity.getLocalUser(activity).setNickName(name);
        activity.setResult(-1);
        activity.finish();
        return true;
    }

    private final EditProfileNameActivity activity;
    private final String name;
}
