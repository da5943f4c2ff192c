package com.callenor.sos.application;

import android.widget.Toast;

import com.baidu.mapapi.MKGeneralListener;
import com.callenor.sos.R;

public class GlobalApplication$MyGeneralListener implements MKGeneralListener {

	@Override
	public void onGetNetworkState(int iError) {
		// Error code 2 shows a localized network error; code 3 shows a fixed message; other codes
		// are ignored.
		if (iError == 2) {
			Toast.makeText(
					GlobalApplication.getGlobalApplicationContext(),
					GlobalApplication
							.getGlobalApplicationContext()
							.getResources()
							.getString(
									R.string.map_network_error),
					Toast.LENGTH_LONG).show();
		} else if (iError == 3) {
			Toast.makeText(
					GlobalApplication.getGlobalApplicationContext(),
					"输入正确的检索条件！", Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void onGetPermissionState(int iError) {
		// Any nonzero code marks permission as not granted; 0 restores it.
		if (iError != 0) {
			GlobalApplication.getGlobalApplicationContext().permissionGranted = false;
		} else {
			GlobalApplication.getGlobalApplicationContext().permissionGranted = true;
		}
	}
}
