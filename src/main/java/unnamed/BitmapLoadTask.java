/*
 * Base for tasks that decode an image file into an image holder for a view, exposed as a Callable
 * so an executor can run it. A factory picks the subclass by platform level. A shared helper reads
 * the file through a reusable stream with caller-supplied options. Each step checks that the
 * view's tag still equals the task's key, so a view rebound to another image drops stale work.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.ImageView;

import com.callenor.sos.image.ImageHolder;
import com.callenor.sos.image.ImageLoader;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.ResettableInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

public abstract class BitmapLoadTask implements Callable<ImageHolder> {

	final ImageLoader loader;
	final ImageView view;
	final File file;
	final String key;

	BitmapLoadTask(ImageLoader paramImageLoader, ImageView paramImageView, File paramFile, String paramString) {
		this.loader = paramImageLoader;
		this.view = paramImageView;
		this.file = paramFile;
		this.key = paramString;
	}

	public static BitmapLoadTask create(ImageLoader paramImageLoader,
			ImageView paramImageView, File paramFile, String paramString) {
		// From API 11 the platform can decode into an existing bitmap, so those devices get the
		// reusing task; older ones decode fresh bitmaps.
		if (Build.VERSION.SDK_INT >= 11) {
			return new ReusingBitmapLoadTask(paramImageLoader, paramImageView,
					paramFile, paramString);
		} else {
			return new LegacyBitmapLoadTask(paramImageLoader, paramImageView,
					paramFile, paramString);
		}

	}

	protected final Bitmap decodeBitmap(File paramFile,
			ResettableInputStream paramResettableInputStream,
			BitmapFactory.Options paramOptions) {
		Bitmap localBitmap = null;
		// Returns null without opening the file when the view now shows another key or the file is
		// missing.
		if (this.key.equals(this.view.getTag())) {
			if ((paramFile != null) && (paramFile.exists())) {
				InputStream localInputStream = null;
				try {
					localInputStream = new FileInputStream(paramFile);
					// The shared stream is re-pointed at the new file instead of allocating a
					// stream for each decode.
					paramResettableInputStream.resetWith(localInputStream);
					localBitmap = BitmapFactory.decodeStream(
							paramResettableInputStream, null, paramOptions);
					return localBitmap;

				} catch (IllegalArgumentException localIllegalArgumentException) {
					// Argument errors are rethrown so callers can react, for example by retrying
					// without a reused bitmap; any other failure is logged and yields null.
					throw new IllegalArgumentException(
							localIllegalArgumentException);
				} catch (Exception localException2) {
					Logger.e(localException2);
				} finally {
					// The file stream is closed on every path, including the early return, and
					// close failures are ignored.
					if (localInputStream != null)
						try {
							localInputStream.close();
						} catch (IOException localIOException) {
						}
				}
			}
		}
		return localBitmap;
	}

	public abstract ImageHolder load();

	@Override
	public ImageHolder call() {
		return load();
	}
}
