/*
 * Entry screen with a register button and a login button; each click goes to a listener class that
 * receives this activity, and the class does nothing else.
 */
package com.callenor.sos.activity.authenticator;

import android.os.Bundle;
import android.widget.Button;

import com.callenor.sos.R;
import com.callenor.sos.activity.BaseFragmentActivity;

import unnamed.FirstLoginLoginListener;
import unnamed.FirstLoginRegisterListener;

public class FirstLoginActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInteractive(false);
		setContentView(R.layout.activity_top);

		Button register_btn = (Button) this.findViewById(R.id.btn_register);
		Button login_btn = (Button) this.findViewById(R.id.btn_login);

		register_btn.setOnClickListener(new FirstLoginRegisterListener(this));
		login_btn.setOnClickListener(new FirstLoginLoginListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
