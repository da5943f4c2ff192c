/*
 * Screen that shows a passcode taken from the query of a URL passed in its intent. When the user
 * may sync contacts to a PC and has not chosen a name sync, a contact-sync banner is shown first
 * instead. createIntent writes the URL under the extra key that onCreate reads back.
 * displayPasscode exposes the private switch to the passcode view to other classes.
 */
package com.callenor.sos.activity;

import android.content.Context;
import android.content.Intent;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenor.sos.R;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.ContactNameSync;

import org.apache.commons.lang.StringUtils;

import unnamed.FindAuthenticationNumberClickListener;
import unnamed.FindAuthNumberClickListener;

public class FindAuthenticationNumberActivity extends BaseFragmentActivity {


	private LinearLayout contentLayout;
	private LinearLayout syncLayout;
	private String url;

	public static void displayPasscode(FindAuthenticationNumberActivity activity)
	{
		// Needs onCreate to have set url and both layouts first.
		activity.showPasscode();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void showPasscode()
	{
		syncLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);

		TextView passcode = (TextView)findViewById(R.id.find_authentication_number_desc);
		UrlQuerySanitizer sanitizer=new UrlQuerySanitizer(url);
		if (sanitizer.hasParameter("passcode"))
		{
			passcode.setText(sanitizer.getValue("passcode"));
		}
		else
		{
			passcode.setText("\ud328\uc2a4\ucf54\ub4dc \uc5c6\uc74c");
		}


	}

	public static Intent createIntent(Context context, String url)
	{


		Intent intent=new Intent(context,FindAuthenticationNumberActivity.class);


		// Same key that onCreate reads with getStringExtra.
		intent.putExtra("EXTRA_KEY_URL", url);

		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.find_authentication_number_wrapper);

		showBackButton(true);

		contentLayout=(LinearLayout)findViewById(R.id.find_authentication_number_content);
		syncLayout=(LinearLayout)findViewById(R.id.find_authentication_number_sync);


		url=getIntent().getStringExtra("EXTRA_KEY_URL");


		// With a blank URL it returns before choosing a view, so both layouts keep the visibility
		// set in the layout file.
		if (StringUtils.isBlank(url))
		{
			Logger.w("-- return(url is blank!!)");
			return;
		}


		boolean isShowFriendNameSync = localUser.isShowFriendNameSync();

		boolean isAvailableSyncContactToPC = localUser.isSyncContactToPcAvailable();

		Logger.dt("++ isShowFriendNameSync : %s, isAvailableSyncContactToPC : %s", isShowFriendNameSync, isAvailableSyncContactToPC);
		// The banner needs both flags true and a name-sync choice of NONE; in every other case the
		// passcode shows at once.
		if (isAvailableSyncContactToPC && isShowFriendNameSync &&
				localUser.getContactNameSync() ==ContactNameSync.NONE ) {

			// NOTE : 連絡先同期バナー表示.
			syncLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			findViewById(R.id.find_authentication_number_sync_1).setOnClickListener(new FindAuthenticationNumberClickListener(this));
			findViewById(R.id.find_authentication_number_sync_2).setOnClickListener(new FindAuthNumberClickListener(this));

		} else {
			showPasscode();
		}



	}
}
