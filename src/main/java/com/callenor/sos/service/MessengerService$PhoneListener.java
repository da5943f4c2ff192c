package com.callenor.sos.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Mirrors the telephony call state into MessengerService.callState.
 */
public class MessengerService$PhoneListener extends PhoneStateListener {
	final MessengerService service; 
	
	public MessengerService$PhoneListener(MessengerService service) {
		this.service = service;
		// Every new listener starts from idle until the first callback arrives.
		MessengerService.callState = TelephonyManager.CALL_STATE_IDLE;		
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
	  switch (state){
	    case TelephonyManager.CALL_STATE_IDLE:
	      MessengerService.callState= TelephonyManager.CALL_STATE_IDLE;
	      break;
	    // Off-hook is stored as RINGING. Any non-idle value makes checkSOS treat the phone as in a
	    // call.
	    case TelephonyManager.CALL_STATE_OFFHOOK:
	      MessengerService.callState= TelephonyManager.CALL_STATE_RINGING;
	      break;
	    case TelephonyManager.CALL_STATE_RINGING:
	      MessengerService.callState= TelephonyManager.CALL_STATE_RINGING;
	      break;
	    }
	}
}
