package unnamed;

import com.callenor.sos.media.cropimage.ImageViewTouchBase;

public final class ZoomAnimationRunnable implements Runnable {

	final ImageViewTouchBase view;

	final float duration;
	final long startTime;
	final float startZoom;
	final float zoomRate;
	final float centerX;
	final float centerY;

	public ZoomAnimationRunnable(ImageViewTouchBase view, long startTime, float startZoom, float zoomRate, float centerX, float centerY) {
		this.view = view;
		this.duration = 300F;
		this.startTime = startTime;
		this.startZoom = startZoom;
		this.zoomRate = zoomRate;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	/**
	 * 経過時間に応じたズーム率でズームを行い、所定の時間に達するまで自身を再投稿します。
	 */
	@Override
	public final void run() {
		long now = System.currentTimeMillis();
		// Elapsed time is capped at 300 ms, so the last frame lands exactly on startZoom +
		// zoomRate * 300 (e.g. 1 + 0.002 * 300 = 1.6) and posting stops.
		float currentMs = Math.min(this.duration, now - this.startTime);
		float target = this.startZoom + (this.zoomRate * currentMs);
		this.view.zoomTo(target, this.centerX, this.centerY);

		if (currentMs < this.duration) {
			this.view.handler.post(this);
		}
	}
}
