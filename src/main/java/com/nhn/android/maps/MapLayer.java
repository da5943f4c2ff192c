/*
 * An interface of six life-cycle callbacks that take no arguments and return nothing.
 */
package com.nhn.android.maps;

/**
 * Layer told by MapStateController about the map's touch gestures and life cycle.
 */
public interface MapLayer {
	void start();

	void pause();

	void stop();

	void hide();

	void release();

	void destroy();
}
