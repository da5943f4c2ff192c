/*
 * Shows decoded GIF or WebP images in an ImageView and plays them frame by frame. setDecoded or
 * startAnimation starts a chain in which stepAnimation picks the next frame, stores a
 * NextFrameTask as pendingTask and submits a BitmapLoader for that frame to a static executor. The
 * frame tasks call back through the static accessors, and drawFrame paints each Frame onto one
 * reused bitmap taken from CacheHolder. cancelPending runs before any new image or restart so that
 * older work is dropped. Detaching, hiding or setting a new drawable also stops playback.
 */
package com.callenor.digititem.image.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.callenor.sos.util.ExecutorHelper;
import com.callenor.sos.util.LocoThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import unnamed.BitmapLoader;
import unnamed.CacheHolder;
import unnamed.FrameTask;
import unnamed.NextFrameTask;

@SuppressWarnings("unused")
public class AnimatedItemImageView extends ImageView {
	private DecodedImage decoded;
	private boolean animating;
	private Bitmap frameBitmap;
	private AnimationEndListener callback;
	private Future<?> pendingFuture;
	private FrameTask pendingTask;
	private String source;
	private SourceListener loadListener;
	
	/**
	 * Static, so every instance of the view shares this background executor for frame decoding.
	 */
	private static final ExecutorService EXECUTOR = ExecutorHelper.newBoundedCachedThreadPool(new LocoThread("AnimatedItemImageView-Executor", 3), 3);
	
	/**
	 * Bound to the main looper, so runnables posted to it, such as pendingTask, run on the UI
	 * thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	
	public AnimatedItemImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimatedItemImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Draws one frame onto the view's reusable bitmap and returns it, or null when nothing is
	 * decoded, the image has zero width or height, or no bitmap could be obtained.
	 */
	public static Bitmap drawFrame(AnimatedItemImageView view, Frame frame) {
		if (view.decoded == null) return null;
		
		final DecodedImage decoded = view.decoded;
		// A bitmap whose size differs from the image is handed back to the pool first, so that a
		// matching one can be obtained below.
		if (view.frameBitmap != null && (view.frameBitmap.getWidth() != decoded.getWidth() || view.frameBitmap.getHeight() != decoded.getHeight())) {
			view.releaseFrame();
		}
		
		if (decoded.getWidth() == 0 || decoded.getHeight() == 0) {
			return null;
		} else {
			if (view.frameBitmap == null || view.frameBitmap.isRecycled()) {
				view.frameBitmap = CacheHolder.getInstance().obtain(decoded.getWidth(), decoded.getHeight());
				if (view.frameBitmap == null) return null;
				view.frameBitmap.setDensity(decoded.getDensity());
			}
			
			// With no frame, the bitmap is returned unchanged and still holds whatever was drawn
			// before.
			if (frame == null) return view.frameBitmap;
			
			Canvas canvas = new Canvas(view.frameBitmap);
			Paint paint = new Paint();
			// Dispose value 1 wipes the whole bitmap to transparent, since CLEAR mode ignores the
			// colour. Any other value draws over the previous frame's pixels, which remain because
			// the bitmap is reused.
			if (frame.getDispose() == 1) {
				canvas.drawColor(decoded.getBackgroundColor(), PorterDuff.Mode.CLEAR);
			}
			
			final int[] pixels = frame.getPixels();
			if (pixels != null) {
				// Pixels are read row by row with a stride equal to the frame width and drawn into
				// the rectangle at (x, y). Alpha is honoured only when the image is animated.
				canvas.drawBitmap(pixels, 0, frame.getWidth(), frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight(), decoded.isAnimated(), paint);
			}
		}

		return view.frameBitmap;
	}
	
	public static Handler getMainHandler() {
		return mainHandler;
	}

	public static DecodedImage getDecoded(AnimatedItemImageView view) {
		return view.decoded;
	}

	private void decodeFrame(int frame) {
		long timestamp = System.currentTimeMillis();
		// The Future is kept so that cancelPending can cancel it.
		pendingFuture = EXECUTOR.submit(new BitmapLoader(this, frame, timestamp));
	}
	
	private void stepAnimation(final int frame, final int totalFrames, final int loopCount, final int loopLimit) {
		if (decoded == null) return;
		
		// Example with 3 frames and a limit of 4: frame 3 wraps to 0 and the loop count handed on
		// rises by one. Once a call arrives with a count of 4, animating is cleared, frame 0 is
		// decoded again and the end listener fires.
		if (loopCount >= loopLimit) {
			animating = false;
			this.decodeFrame(0);
			if (this.callback != null) {
				this.callback.onAnimationEnd();
			}
		} else {
			final int actualFrame = frame >= totalFrames ? 0 : frame;
			// pendingTask is set before the decode is submitted, so cancelPending can remove it
			// from the main handler while that decode is still running.
			pendingTask = new NextFrameTask(this, actualFrame, actualFrame + 1, totalFrames, frame >= totalFrames ? loopCount + 1 : loopCount, loopLimit);
			this.decodeFrame(actualFrame);
		}
	}

	// Accessors used by the frame tasks
	public static void advanceAnimation(AnimatedItemImageView view, int frame, int totalFrames, int loopCount, int loopLimit) {
		view.stepAnimation(frame, totalFrames, loopCount, loopLimit);
	}

	public static boolean isAnimating(AnimatedItemImageView view) {
		return view.animating;
	}

	public static FrameTask getPendingTask(AnimatedItemImageView view) {
		return view.pendingTask;
	}

	private void releaseFrame() {
		if (frameBitmap != null) {
			CacheHolder.getInstance().release(frameBitmap);
			frameBitmap = null;
		}
	}
	
	private void stopAnimationDrawable() {
		final Drawable drawable = this.getDrawable();
		if (drawable instanceof AnimationDrawable) {
			this.setScaleType(ScaleType.FIT_CENTER);
			((AnimationDrawable) drawable).stop();
			// Calls super so that the override below does not run stopAnimationDrawable a second
			// time.
			super.setImageDrawable(null);
		}
	}
	
	private void clearDecodedCache() {
		if (decoded != null) {
			decoded.clearFrameCache();
		}
	}

	private void cancelPending() {
		// Posted callbacks are removed only while animating. The future is cancelled with
		// interruption in every case, and animating is cleared last.
		if (animating && pendingTask != null) {
			mainHandler.removeCallbacks(pendingTask);
			pendingTask = null;
		}
		
		if (pendingFuture != null) {
			pendingFuture.cancel(true);
			pendingFuture = null;
		}
		
		animating = false;
	}

	public final void setDecoded(DecodedImage decoded) {
		this.stopAnimationDrawable();
		this.cancelPending();
		
		// Passing the same image keeps its frame cache, while a different image first has the old
		// cache cleared.
		if (this.decoded != decoded) {
			this.clearDecodedCache();
			this.decoded = decoded;
		}
		
		if (decoded == null) {
			setImageBitmap(null);
		} else if (decoded.isLoaded()) {
			startAnimation();
		} else {
			// An image that is not yet loaded only has frame 0 decoded, and no animation is
			// started.
			decodeFrame(0);
		}
	}

	public final void setFrameCallback(AnimationEndListener callback) {
		this.callback = callback;
	}
	
	public final void setLoadListener(SourceListener listener) {
		loadListener = listener;
	}

	public final void setSource(String source) {
		this.source = source;
	}
	
	public final void notifyLoadListener() {
		if (this.loadListener != null) {
			SourceListener aLoadListener = this.loadListener;
			// Passes the last value given to setSource, which is null if setSource was never
			// called.
			loadListener.onSourceReady(source);
		}
	}

	public final void startAnimation() {
		if (decoded == null || !decoded.isLoaded()) return;
		
		this.cancelPending();
		
		animating = true;
		if (this.callback != null) {
			AnimationEndListener aCallback = this.callback;
		}
		
		// The loop limit is at least 4: a loop count of 0 gives 4 loops, and 10 gives 10.
		final int loopLimit = Math.max(4, decoded.getLoopCount());
		
		this.stepAnimation(0, decoded.getFrameCount(), 0, loopLimit);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.stopAnimationDrawable();
		// Pending work is cancelled before the frame bitmap goes back to the pool. The decoded
		// image's frame cache is emptied, but the image itself stays set.
		this.cancelPending();
		this.clearDecodedCache();
		this.releaseFrame();
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		this.stopAnimationDrawable();
		
		super.setImageDrawable(drawable);
		
		Drawable newDrawable = this.getDrawable();
		if (newDrawable instanceof AnimationDrawable) {
			// Frame animations are shown centred without scaling and started at once;
			// stopAnimationDrawable puts FIT_CENTER back.
			this.setScaleType(ScaleType.CENTER);
			((AnimationDrawable) newDrawable).start();
		}
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Both INVISIBLE and GONE stop playback, and becoming visible again does not restart it.
		if (visibility != View.VISIBLE) {
			this.stopAnimationDrawable();
			this.cancelPending();
		}
	}
	
}
