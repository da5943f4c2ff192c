/*
 * Classifies each MotionEvent passed to onTouchEvent: it resets dragging and singleTap, then sets
 * at most one of them. ACTION_DOWN posts timeoutTask on the given handler after the long-press
 * timeout, and a move or release removes it. A release counts as a tap only when it follows a down
 * with no move and onTimeout has not run since that down.
 */
package com.nhn.android.maps.tile;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import unnamed.OwnerReleaseRunnable;

/**
 * Classifies trackball events: a move is a drag, and a press released before the long-press
 * timeout without any move is a single tap. Each call describes only the event just passed in.
 */
public final class LongPressDetector {
	private final Handler handler;
	private final Runnable timeoutTask;
	private boolean pressed;
	private boolean moved;
	private boolean timedOut;
	private boolean dragging;
	private boolean singleTap;

	public LongPressDetector(Handler handler) {
		this.handler = handler;
		this.timeoutTask = new OwnerReleaseRunnable(this);
	}

	/**
	 * The press has been held past the long-press timeout, so its release is no tap.
	 */
	public static void onTimeout(LongPressDetector detector) {
		detector.timedOut = true;
	}

	public final void onTouchEvent(MotionEvent event) {
		dragging = false;
		singleTap = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			moved = false;
			timedOut = false;
			// Removed before posting, so repeated downs leave only one pending task.
			handler.removeCallbacks(timeoutTask);
			handler.postDelayed(timeoutTask, ViewConfiguration.getLongPressTimeout());
			break;
		case MotionEvent.ACTION_MOVE:
			dragging = true;
			moved = true;
			handler.removeCallbacks(timeoutTask);
			break;
		case MotionEvent.ACTION_UP:
			handler.removeCallbacks(timeoutTask);
			// For example, down then up before the timeout with no move gives true. An up with no
			// earlier down has pressed false and gives false.
			singleTap = pressed && !moved && !timedOut;
			pressed = false;
			break;
		default:
			break;
		}
	}

	public final boolean isDragging() {
		return dragging;
	}

	public final boolean isSingleTap() {
		return singleTap;
	}
}
