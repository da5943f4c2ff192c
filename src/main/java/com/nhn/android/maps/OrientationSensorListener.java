/*
 * Turns orientation sensor readings into a smoothed compass heading for the current screen
 * rotation and passes it to ScaleListener instances. onSensorChanged ignores events while
 * disabled, treats strong tilt as a rotated screen and skips the first reading after any
 * orientation change. It then corrects the heading for display rotation, averages it through
 * headingFilter and notifies listeners, all under the instance lock. heading stays NaN until a
 * reading passes all checks, which hasHeading reports.
 */
package com.nhn.android.maps;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.List;

public final class OrientationSensorListener implements SensorEventListener {
	private Activity activity;
	private volatile float heading = Float.NaN;
	private float lastHeading;
	private int lastDeviceOrientation;
	private int lastDisplayRotation;
	private MovingAverage headingFilter;
	private List<ScaleListener> headingListeners;
	private volatile boolean enabled;

	public final boolean isEnabled() {
		return this.enabled;
	}

	public final float getHeading() {
		return this.heading;
	} 

	public final boolean hasHeading() {
		return !Float.isNaN(this.heading);
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		synchronized (this) {
			if (!this.enabled)
				return;
			// values[0] is the heading, and values[2] is the tilt used to detect a rotated hold.
			float newHeading = event.values[0];
			float tilt = event.values[2];
			int deviceOrientation = this.activity.getResources()
					.getConfiguration().orientation;
			// Display rotation is 0 to 3, and configuration orientation 1 is portrait and 2
			// landscape. With rotation 0, a tilt beyond 30 degrees either way swaps them and picks
			// rotation 3 or 1.
			int defaultDisplay = this.activity.getWindowManager()
					.getDefaultDisplay().getOrientation();
			// 기울기가 큰 경우 가로/세로 방향을 보정한다.
			if (deviceOrientation == 1) {
				if (defaultDisplay == 0) {
					if (tilt < -30.0F) {
						deviceOrientation = 2;
						defaultDisplay = 3;
					} else {
						if (tilt > 30.0F) {
							deviceOrientation = 2; 
							defaultDisplay = 1;
						}
					}
				}
			} else if ((deviceOrientation == 2) && (defaultDisplay == 0)) {
				if (tilt < -30.0F) {
					deviceOrientation = 1;
					defaultDisplay = 3;
				} else {
					if (tilt > 30.0F) {
						deviceOrientation = 1;
						defaultDisplay = 1;
					}
				}
			}
			// 방향이 바뀐 직후의 값은 사용하지 않는다.
			if ((deviceOrientation != this.lastDeviceOrientation)
					|| (defaultDisplay != this.lastDisplayRotation)) {
				this.lastDeviceOrientation = deviceOrientation;
				this.lastDisplayRotation = defaultDisplay;
				return;
			}
			this.lastDeviceOrientation = deviceOrientation;
			this.lastDisplayRotation = defaultDisplay;
			switch (deviceOrientation) {
			case 1:
				// Rotation 3 subtracts 90, 2 adds 180 and 1 adds 90; both orientations use the
				// same correction.
				if (defaultDisplay == 3)
					newHeading -= 90.0F;
				else if (defaultDisplay == 2)
					newHeading += 180.0F;
				else if (defaultDisplay == 1)
					newHeading += 90.0F;
				break;
			case 2:
				if (defaultDisplay == 3)
					newHeading -= 90.0F;
				else if (defaultDisplay == 2)
					newHeading += 180.0F;
				else if (defaultDisplay == 1)
					newHeading += 90.0F;
				break;
			}
			// A single subtraction brings values above 180 down, e.g. 270 becomes -90.
			if (newHeading > 180.0f) {
				newHeading = newHeading - 360.0f;
			}
			float headingDelta = newHeading - this.lastHeading;
			// A jump of over 180 degrees, e.g. 170 to -175, resets the filter so averaging does
			// not mix values across the wrap.
			if ((headingDelta > 180.0F) || (headingDelta < -180.0F)) {
				this.headingFilter.reset();
			}
			this.lastHeading = newHeading;
			this.heading = this.headingFilter.add(newHeading);
			for (ScaleListener listener : this.headingListeners)
				listener.onScale(this.heading);
		}
	}
}
