/*
 * Loads images into KillerImageView instances and uses view tags to record which url a view wants
 * and how far its load has got. displayUrl methods go through showImage. showImage returns early
 * when the url is already set on the view, releases the previous holder, and serves a hit from the
 * shared BitmapPool. On a miss it shows the placeholder and queues a request task on the
 * single-thread load executor. Static helpers take the loader explicitly and carry the pipeline
 * on: tryLoad checks memory and then disk, decodeFile decodes and caches, and applyBitmap shows
 * the result. Each helper checks that the view's tag still equals its url and abandons stale work.
 */
package com.callenor.sos.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.callenor.sos.R;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.SimpleHttpURLConnection;
import com.callenor.sos.image.rounded.BitmapDrawableFactory;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.HwManager;
import com.callenor.sos.receiver.NetworkConnectivityReceiver;
import com.callenor.sos.util.ExecutorHelper;
import com.callenor.sos.util.LocoThread;
import com.callenor.sos.util.ObjectLock;
import com.callenor.sos.util.ResourceRepository;
import com.callenor.sos.widget.KillerImageView;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.apache.commons.lang.StringUtils;

import unnamed.BitmapLoadTask;
import unnamed.BitmapPool;
import unnamed.DecodeOptionsHolder;
import unnamed.DiskImageLoadTask;
import unnamed.ImageDisplayTask;
import unnamed.ImageDownloadTask;
import unnamed.ImageLoadTask;
import unnamed.ImageRequestTask;
import unnamed.OptionsThreadLocal;

public final class ImageLoader {
	/**
	 * Per-view, per-key and per-uri locks. tryLoad keeps its key lock held when it submits a disk
	 * decode, and decodeFile keeps its view lock held when it posts a display task.
	 */
	private static final ObjectLock<ImageView> viewLocks = new ObjectLock<ImageView>(Actions.viewLock);
	private static final ObjectLock<String> keyLocks = new ObjectLock<String>(Actions.keyLock);
	private static final ObjectLock<String> uriLocks = new ObjectLock<String>(Actions.uriLock);

	/**
	 * Request tasks run one at a time, downloads run up to three at a time, and decodes run one at
	 * a time.
	 */
	private static final ExecutorService loadExecutor = ExecutorHelper
			.newFixedThreadPool(1, new LocoThread("image-killer-load", 4));
	private static final ExecutorService httpExecutor = ExecutorHelper
			.newFixedThreadPool(3, new LocoThread("image-killer-httpload",
					4));
	private static final ExecutorService decodeExecutor = ExecutorHelper
			.newFixedThreadPool(1, new LocoThread("image-killer-decode", 1));

	public static final BitmapPool memoryCache = new BitmapPool();
	public static final ThreadLocal<DecodeOptionsHolder> decoderThreadLocal = new OptionsThreadLocal();

	private static final Set<Integer> activeIds = new HashSet<Integer>();

	final Drawable placeholder;
	public final Bitmap.Config config;
	public final String key;
	public final ImageLoadCallback callback;
	final BitmapDrawableFactory transition;

	final boolean useResolution;
	private final Handler handler;
	ImageView.ScaleType scaleType;
	final boolean fadeIn;

	public static Handler getHandler(ImageLoader imageLoader) {
		return imageLoader.handler;
	}

	public static SimpleHttpURLConnection connectionFor(ImageLoader imageLoader, String url, boolean isHttps) {
		return imageLoader.createConnection(url, isHttps);
	}

	/**
	 * Returns null for a whitespace url or when setup throws, which is logged as a warning. The
	 * connection is marked secure only for https when the connectivity receiver asks for it. The
	 * resolution header is added only when useResolution is set.
	 */
	private SimpleHttpURLConnection createConnection(String url, boolean isHttps) {
		SimpleHttpURLConnection conn = null;
		if (!StringUtils.isWhitespace(url)) {
			try {
				conn = new SimpleHttpURLConnection(url);
				conn.setUseCaches(true);
				conn.setGetMethod();
				conn.setDefaultTimeouts();
				conn.setFollowRedirects(true);

				conn.setSecure(isHttps ? NetworkConnectivityReceiver.isNeedSecured() : false);
				if (useResolution) {
					conn.addHeader("resolution", HwManager.getInstance().getScreenResolution());
				}

			} catch (Exception ex) {
				Logger.w(ex);
			}
		}
		return conn;
	}

	ImageLoader(RemoteImageLoaderBuild builder) {
		this.placeholder = builder.placeholder;
		this.key = builder.key;
		this.useResolution = builder.useResolution;
		this.config = builder.config;
		this.transition = builder.transition;
		this.fadeIn = builder.fadeIn;
		this.callback = builder.callback;
		this.scaleType = builder.scaleType;
		// Display tasks from decodeFile and tryLoad are posted to this handler.
		this.handler = GlobalApplication.getGlobalApplicationContext().getMainHandler();
	}

	public static ExecutorService getDecodeExecutor() {
		return decodeExecutor;
	}

	/**
	 * Rejects any view that is not a KillerImageView. Blank urls become the sentinel, and the
	 * later reference comparisons hold because url is then this same literal.
	 */
	private void showImage(ImageView image, String url, Runnable imageTask) {
		if (!(image instanceof KillerImageView)) {
			throw new IllegalArgumentException("NO KILLERIMAGEVIEW!");
		}

		if (StringUtils.isBlank(url)) {
			url = "__default__";
		}

		// A repeat request for the url already tagged returns without reloading. It fires the
		// callback again with the tag_using value, but only if the earlier load has finished.
		if ((url != "__default__") && url.equals(image.getTag())) {
			if (callback != null && image.getTag(R.id.tag_received) == Boolean.TRUE) {
				callback.onImageLoaded(image, (Boolean) image.getTag(R.id.tag_using));
			}
			return;
		}

		// Drops this view's reference to the holder it was showing before it switches to a new
		// url.
		if (image.getTag(R.id.tag_using) == Boolean.TRUE) {
			final ImageHolder holder = (ImageHolder) image.getTag(R.id.tag_holder);
			synchronized (memoryCache) {
				holder.release();
			}
		}

		Boolean requested = (Boolean) image.getTag(R.id.tag_requested);
		if (requested != null && requested) {
			image.setTag((String) null);
			image.setTag(R.id.tag_requested, null);

			image.setTag(R.id.tag_received, false);
			image.setTag(R.id.tag_using, false);
			image.setTag(R.id.tag_holder, null);

			ImageHolder holder = (ImageHolder) image.getTag(R.id.tag_holder);
			if (holder != null) {
				holder.release();

				memoryCache.recycle(holder);
			}
		}

		// The tag is set before the cache lookup, so background tasks comparing their url with
		// getTag detect that the view has moved on.
		image.setTag(url);

		// Stops any fade-in left over from a previous url.
		Animation anim = (Animation) image.getTag(R.id.animation);
		if (anim != null) {
			anim.reset();
			image.clearAnimation();
		}

		// A memory hit is shown at once, and its holder is stored so that a later showImage can
		// release it.
		ImageHolder holder = memoryCache.get(url);
		if (holder != null) {
			image.setTag(R.id.tag_received, true);
			image.setTag(R.id.tag_using, true);
			image.setTag(R.id.tag_holder, holder);

			if (scaleType != null) {
				image.setScaleType(scaleType);
			}

			image.setImageDrawable(this.transition.createDrawable(image.getContext(), holder.getBitmap()));
			if (callback != null) {
				callback.onImageLoaded(image, true);
			}

		} else {
			image.setTag(R.id.tag_received, false);
			image.setTag(R.id.tag_using, false);
			image.setTag(R.id.tag_holder, null);

			image.setImageDrawable(placeholder);

			// The sentinel url ends here with the placeholder as its result and a callback of
			// true. No task is queued.
			if (url == "__default__") {
				image.setTag(R.id.tag_received, true);
				if (callback != null) {
					callback.onImageLoaded(image, true);
				}
			} else {
				loadExecutor.submit(imageTask);
			}
		}
	}

	/**
	 * If the view now wants another url, the holder is released and nothing is shown. With a
	 * holder, the bitmap is drawn and the fade animation stored on the view is created or reset.
	 * Without a holder, the tag becomes the sentinel, so a later request for the same url will
	 * load again instead of returning early.
	 */
	public static void applyBitmap(ImageLoader loader, ImageView image, String url, ImageHolder holder) {
		if (!url.equals(image.getTag())) {
			if (holder != null) {
				holder.release();
			}
			return;
		} else {
			image.setTag(R.id.tag_received, true);
			if (holder != null) {
				image.setTag(url);
				image.setTag(R.id.tag_using, true);
				image.setTag(R.id.tag_holder, holder);

				if (loader.scaleType != null) {
					image.setScaleType(loader.scaleType);
				}

				image.setImageDrawable(loader.transition.createDrawable(image.getContext(), holder.getBitmap()));

				if (loader.fadeIn) {
					Animation anim = (Animation) image.getTag(R.id.animation);
					if (anim == null) {
						anim = AnimationUtils.loadAnimation(image.getContext(), R.anim.fade_in);
						image.setTag(R.id.animation, anim);
					} else {
						anim.reset();
					}

					image.startAnimation(anim);
				}

				if (loader.callback != null) {
					loader.callback.onImageLoaded(image, true);
				}
			} else {
				image.setTag("__default__");
				if (loader.callback != null) {
					loader.callback.onImageLoaded(image, false);
				}
			}
			return;
		}
	}

	/**
	 * Runs only if the view still wants url. Decode failures are logged and leave holder null. The
	 * tag is checked again after decoding because the view may have been rebound meanwhile. On a
	 * mismatch the holder and the view lock are released. On a match the display task is posted,
	 * possibly with a null holder.
	 */
	public static void decodeFile(ImageLoader loader, File file, ImageView image, String url) {
		if (url.equals(image.getTag())) {
			viewLocks.acquire(image);
			ImageHolder holder = null;
			try {
				BitmapLoadTask task = BitmapLoadTask.create(loader, image, file, url);
				holder = task.load();
				if (holder != null) {
					memoryCache.put(holder);
				}
			} catch (Exception e) {
				Logger.e(e);
			}

			if (!url.equals(image.getTag())) {
				if (holder != null) {
					holder.release();
				}

				viewLocks.release(image);
				return;
			} else {
				final Handler handler = loader.handler;
				handler.post(new ImageLoadTask(loader, image, url, holder));
			}
		}
	}

	public static void submitHttpLoad(ImageLoader loader, String url, ImageView imageView, String key,
			boolean hasResolution) {
		httpExecutor.submit(new ImageDownloadTask(loader, url, imageView, key, hasResolution));
	}

	/**
	 * Returns false only when no file exists on disk, so the caller can fetch the image another
	 * way. It returns true when the view is stale, on a memory hit, and when a disk decode is
	 * queued. When the loader key equals Actions.deletable, the key argument is used directly as a
	 * file path. Otherwise the file is looked up through ResourceRepository.
	 */
	public static boolean tryLoad(ImageLoader loader, String url, ImageView image, String key) {
		boolean loaded = true;
		keyLocks.acquire(url);

		if (!url.equals(image.getTag())) {
			keyLocks.release(url);
			return loaded;
		}

		ImageHolder holder = memoryCache.get(url);
		if (holder != null) {
			keyLocks.release(url);
			final Handler handler = loader.handler;
			handler.post(new ImageDisplayTask(loader, image, url, holder));
		} else {
			File file = null;
			if (loader.key != null && loader.key.equals(Actions.deletable)) {
				file = new File(key);
			} else {
				file = ResourceRepository.getFile(key, loader.key);
			}

			if (file != null && file.exists()) {
				if (!url.equals(image.getTag())) {
					keyLocks.release(url);
				} else {
					decodeExecutor.submit(new DiskImageLoadTask(loader, file, image, url));
				}
			} else {
				keyLocks.release(url);
				loaded = false;
			}
		}
		return loaded;
	}

	public static ObjectLock getKeyLocks() {
		return keyLocks;
	}

	public static ObjectLock getViewLocks() {
		return viewLocks;
	}

	public static ObjectLock getUriLocks() {
		return uriLocks;
	}

	public static Set getActiveIds() {
		return activeIds;
	}

	/**
	 * Marks the view as finished for url with no cached holder attached.
	 */
	public static void resetTags(ImageView image, String url) {
		image.setTag(url);
		image.setTag(R.id.tag_received, true);
		image.setTag(R.id.tag_using, false);
		image.setTag(R.id.tag_holder, null);
	}

	/**
	 * This goes to displayUrlFading with false, which reaches displayUrlOptions as noAnimation
	 * false and forDisplay true.
	 */
	public final void displayUrl(ImageView image, String url) {
		displayUrlFading(image, url, false);
	}

	public final void displayUrlFading(ImageView image, String url, boolean instantCache) {
		displayUrlOptions(image, url, instantCache, true);
	}

	public final void displayUrlOptions(ImageView image, String url, boolean noAnimation, boolean forDisplay) {
		// The request task gets the sentinel as its cache key for a blank url. showImage receives
		// the raw url and makes the same substitution itself.
		String cacheKey = StringUtils.isBlank(url) ? "__default__" : url;
		showImage(image, url, new ImageRequestTask(this, cacheKey, image, url, noAnimation, forDisplay));
	}
}
