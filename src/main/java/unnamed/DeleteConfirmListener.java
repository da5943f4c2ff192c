/*
 * On the dialog's button, joins the held items with newline separators and sends them as one log
 * upload through DataManager. ReqHandler runs the callback after either a success or a failure.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.callenor.sos.data.DataManager;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.log.Logger;

import java.util.List;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    private final List items;
    private final Runnable callback;

    public DeleteConfirmListener(List list, Runnable runnable) {
        items = list;
        callback = runnable;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int j) {
        try {
            DataManager.sendLogs(new ReqHandler(this, HttpReqData.forDefault(), callback), TextUtils.join("\n", items));
        } catch (Exception exception) {
            Logger.e(exception);
        }
    }
}
