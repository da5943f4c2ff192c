/*
 * Handles the parsed response of a request started by SubmitRequestTask. It stores the response's
 * target value on the shared LocalUser, turns each element of the response's list into an
 * AppEntry, and marks each entry installed when its run URL resolves to a VIEW activity. The
 * entries then go to SaveEntriesTask on the database queue, which replaces the stored entries, and
 * the response is passed on to the base executor's handling.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.CommonReadableException;
import com.callenor.sos.data.ConnectionCallback;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.ConnectionInfoException;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.db.model.AppEntry;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.IOTaskQueue;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.util.IntentManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

final class ChatLogFetchJob extends HttpJobExecutor<ConnectionInfo> {
	final SubmitRequestTask owner;

    ChatLogFetchJob(SubmitRequestTask owner, HttpReqData reqData) {
	    super(reqData);
        this.owner = owner;
	}

	@Override
    public final boolean onParsed(final ConnectionCallback p) throws CommonReadableException,
            ConnectionInfoException, JSONException {
        Logger.v(LogTag.CHAT_PLUS, p.toString());

        ConnectionInfo cb = (ConnectionInfo) p;

        LocalUser.getSharedInstance().setChattingTarget(cb.getString(Actions.target));

        final JSONArray list = cb.getReadable(Actions.list).getConnectionArray();

        List entries = new ArrayList();
        for (int i = 0; i < list.length(); i++) {
            // The loop index is passed to fromJson with each element; for example, the third
            // element gets 2.
            AppEntry entry = AppEntry.fromJson(list.getJSONObject(i), i);
            entry.setInstalled(IntentManager.canResolveIntent(this.owner.context,
                    new Intent("android.intent.action.VIEW", Uri.parse(entry.getRunUrl()))));
            entries.add(entry);
        }
		// Saving runs later on the database queue, so super.onParsed may return before the entries
		// are stored.
		IOTaskQueue.getInstance().submitDbTask(new SaveEntriesTask(this, entries));

		return super.onParsed(cb);
	}
}
