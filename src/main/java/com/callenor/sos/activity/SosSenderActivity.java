/*
 * Shows a full-screen SOS sending display that can appear over the lock screen, runs the SOS task
 * once at startup, schedules a timeout message and vibrates the device. A static field exposes the
 * live activity from onCreate until onDestroy.
 */
package com.callenor.sos.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.callenor.sos.R;

import unnamed.SosRunnable;
import unnamed.SosTimeoutHandler;
import unnamed.SosSignalController;

public class SosSenderActivity  extends Activity {
	/**
	 * Non-null only between onCreate and onDestroy of the latest instance.
	 */
	static public SosSenderActivity instance = null;
	
	private SosSignalController sosSignalController = null;
	
	/**
	 * Built during field initialization with this activity, before onCreate runs.
	 */
	Runnable sosRunnable =  new SosRunnable(this);
	 
	private final Handler timeoutHandler = new SosTimeoutHandler(this);
	

	
	@Override
    public void onCreate(Bundle savedInstanceState) {            
		super.onCreate(savedInstanceState);
		try {
			// Published first, so it is set even if a later step throws.
			instance = this;
			
			Window window =  getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
			// Lets the window show over the lock screen, turn the screen on, keep it on and
			// dismiss the keyguard.
			window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
					| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			sosSignalController = new SosSignalController(this);
			
			// A fully transparent background, combined with the blur flag above.
			window.setBackgroundDrawable(new ColorDrawable(0));
			this.setContentView(R.layout.activity_sos_send_display);
			// Message 0 is delivered to the timeout handler 5 * 1000 = 5000 ms later.
			timeoutHandler.sendEmptyMessageDelayed(0, 5*1000);
			// Runs synchronously on the calling thread, not posted to a handler.
			sosRunnable.run();
		
			Vibrator vb = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
			// Vibrates for 2000 ms.
			vb.vibrate(2000);
			
		} catch (Exception e) {
			 // Any failure in setup is only logged; the activity stays open.
			 Log.e("sosWait", e.toString());
		}
		
		
	}
	
	
	 @Override
    protected void onDestroy() {         
		 super.onDestroy();
		 instance = null;
	 }


}
