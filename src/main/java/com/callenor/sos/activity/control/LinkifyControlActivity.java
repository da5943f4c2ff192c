/*
 * Opens a link intent by turning its URI into an internal web URL and then opening it, either
 * directly or after the user confirms in a dialog.
 */
package com.callenor.sos.activity.control;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.callenor.sos.R;
import com.callenor.sos.activity.BaseFragmentActivity;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.IOTaskQueue;
import com.callenor.sos.util.MyAlertDialog;
import com.callenor.sos.util.LinkifyHelper;

import unnamed.DialogShowTask;
import unnamed.FinishOnClickListener;
import unnamed.OpenUrlTask;
import unnamed.FinishOnCancelListener;
import unnamed.LinkifyWebViewClient;
import unnamed.ConfirmClickListener2;

public class LinkifyControlActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent login = getIntent();
		// With no data or no usable URL, onCreate returns and the activity is left open.
		if (login == null || login.getData() == null) {
			return;
		}
		Uri uri = login.getData();
		String url = LinkifyHelper.getInternalWebUrl(uri);
		if (url == null) {
			return;
		}

		boolean needConfirmLink = LinkifyHelper.needsConfirmation(uri);
		Logger.dt("needConfirmLink %s", needConfirmLink);

		// Both branches use this same task, so a confirmed link and a direct link open the same
		// way.
		Runnable target = new OpenUrlTask(this, url);
		if (needConfirmLink) {
			// The link is opened only after the user confirms the dialog.
			MyAlertDialog dialog = new MyAlertDialog(LinkifyControlActivity.this);
			dialog.setMessage(R.string.LinkifyCwmfirnFmt2);
			dialog.setPositiveButton(R.string.EnglishOK, new ConfirmClickListener2(this, target));
			dialog.setNegativeButton(R.string.EnglishCancel, new FinishOnClickListener(this));
			dialog.setOnCancelListener(new FinishOnCancelListener(this));
			// The dialog is shown on the main thread through IOTaskQueue. Cancel or back-out
			// finish the activity.
			IOTaskQueue.getInstance().runOnMainThread(new DialogShowTask(this, dialog));
		} else {
			LinkifyWebViewClient wvc = new LinkifyWebViewClient(this);
			// The web view client gets the URL first, and the URL is opened only if handleUrl
			// returns false.
			if (!wvc.handleUrl(this, url)) {
				target.run();
			}
		}
	}

}
