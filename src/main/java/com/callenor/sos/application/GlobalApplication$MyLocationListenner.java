package com.callenor.sos.application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.callenor.sos.activity.maps.EvilTransform;
import com.callenor.sos.activity.maps.google.GoogleMapActivity;

public class GlobalApplication$MyLocationListenner implements BDLocationListener {
	
	final GlobalApplication application;
	
	public GlobalApplication$MyLocationListenner(GlobalApplication application) {
		this.application = application;
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		try {
			if (location == null)
				return;
			// locationData is created in startLocation; updates that arrive before it exists are
			// dropped.
			if (null == GlobalApplication.locationData)
				return;

			GlobalApplication.locationData.latitude = location.getLatitude();
			GlobalApplication.locationData.longitude = location.getLongitude();
			GlobalApplication.locationData.accuracy = location.getRadius();
			GlobalApplication.locationData.direction = location.getDerect();

			// The Baidu offset is subtracted instead of added: the result is the point minus
			// (baidu - point). For example 39.9 with a converted 39.906 gives 39.894. Exceptions
			// are swallowed, so a failed conversion drops the update.
			EvilTransform evilTransform = EvilTransform
					.fromWgs84ToBaidu(GlobalApplication.locationData.latitude,
							GlobalApplication.locationData.longitude);
			GoogleMapActivity.myLocationChanged(
					GlobalApplication.locationData.latitude
							- (evilTransform.baiduLatitude - GlobalApplication.locationData.latitude),
					GlobalApplication.locationData.longitude
							- (evilTransform.baiduLongitude - GlobalApplication.locationData.longitude));
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}
}
