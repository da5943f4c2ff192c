/*
 * Working implementation for API level 5 and up, wrapping MotionEvent pointers, EXIF tags,
 * MediaStore thumbnails, clipboard, WebView posting, back-key tracking, account lookup and storage
 * directories behind the APICompatibility methods. Methods declared final here cannot be replaced
 * by later levels; openDatabase, wrapCursor, copyToClipboard, commitEditor, setLoadListener,
 * setBackground, isScreenOn2, getPicturesDir, getRotation2 and hasAccounts stay open to override.
 * Back-key handling is split in two: onBackKey starts tracking on key-down and dispatchBackKey
 * acts on the matching key-up.
 */
package com.callenor.sos.compatibility;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.SoundPool;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.callenor.sos.activity.IBaseActivity;
import com.callenor.sos.application.ApplicationHelper;
import com.callenor.sos.db.BaseSQLiteDatabase;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.HwManager;
import com.callenor.sos.receiver.ScreenReceiver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

@SuppressWarnings("deprecation")
@TargetApi(5)
public class APILevel5Compatibility extends APICompatibility {

	public final static Pattern emailPattern = Pattern.compile("^\\s*?(.+)@(.+?)\\s*$");

  @Override
  public final float getPointerX(final MotionEvent event, final int pointerIndex) {
    return event.getX(pointerIndex);
  }

  @Override
  public final float getPointerY(final MotionEvent event, final int pointerIndex) {
    return event.getY(pointerIndex);
  }

  @Override
  public final int getPointerCount(final MotionEvent event) {
    return event.getPointerCount();
  }
  
  @Override
  public final int getExifOrientation(final String filename) throws IOException {
    // A missing or unreadable orientation tag falls back to ORIENTATION_UNDEFINED.
    final ExifInterface exif = new ExifInterface(filename);
    return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
  }

  @Override
  public final Bitmap getThumbnail(final ContentResolver cr, final long imageId) {
    // Fetches the MICRO_KIND thumbnail for the given MediaStore image id; null options mean
    // default decoding.
    return MediaStore.Images.Thumbnails.getThumbnail(cr, imageId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
  }

  @Override
  public BaseSQLiteDatabase openDatabase(final SQLiteDatabase db, final String name) {
    return new BaseSQLiteDatabase(db, name);
  }
  
  @Override
  public com.callenor.sos.db.CursorWrapper wrapCursor(final Cursor cursor, final String query) {
    return new com.callenor.sos.db.CursorWrapper(cursor, query);
  }

	@Override
	public final void onBackPressed(final Activity activity) {
		if (activity != null) {
			Logger.d("-- onBackPressed %s %s", activity.getClass().getSimpleName(), activity.hashCode());
			activity.onBackPressed();
		}
	}
  
	@Override
  public final void overrideTransition(final Activity activity, final int enterAnim) {
		if (activity != null) {
	    // Passes 0 so there is no exit animation and only enterAnim plays; the platform honours
	    // this only right after startActivity or finish.
	    activity.overridePendingTransition(0, enterAnim);
		}
  }
  
	@Override
	public final void generateThumbnail(final ContentResolver cr, final Uri contentUri) {
		// A null resolver or URI, or a blank URI string, leaves the thumbnail store untouched.
		if (cr == null || contentUri == null || StringUtils.isWhitespace(contentUri.toString())) {
			return;
		}
		Bitmap microThumb = null;
		Bitmap mediumThumb = null;
		try {
			// parseId reads the trailing numeric path segment; a URI without one throws, and the
			// catch below swallows it.
			final long id = ContentUris.parseId(contentUri);
			// Miniサイズを取得
			microThumb = MediaStore.Images.Thumbnails.getThumbnail(cr, id, MediaStore.Images.Thumbnails.MINI_KIND, null);
			// Miniの存在チェック
			if (microThumb != null) {
				// The MINI_KIND bitmap is the source that scaleThumbnail shrinks and stores as a
				// new MICRO_KIND entry.
				mediumThumb = scaleThumbnail(cr, microThumb, id);
			}
		} catch (final Exception e) {
			// 生成に失敗した場合は何もしない
		} finally {
			// Both bitmaps are recycled here, so scaleThumbnail is called only for its side effect
			// of inserting the thumbnail.
			if (microThumb != null) {
				microThumb.recycle();
				microThumb = null;
			}
			if (mediumThumb != null) {
				mediumThumb.recycle();
				mediumThumb = null;
			}
		}
	}

	
	/**
	 * Thumbnailを50x50に縮小し、ContentResolverへ保存する。
	 * 
	 * @param cr
	 * @param origin
	 * @param id
	 * @return 縮小した画像。保存に失敗した場合は null
	 */
	private static Bitmap scaleThumbnail(final ContentResolver cr, final Bitmap origin, final long id) {
		
		final Matrix matrix = new Matrix();
		// Separate width and height factors force roughly 50x50 and drop the aspect ratio; e.g. a
		// 512x384 source scales by about 0.098 and 0.130.
		final float scaleWidth = (float) 50 / origin.getWidth();
		final float scaleHeight = (float) 50 / origin.getHeight();
		matrix.setScale(scaleWidth, scaleHeight);
		// The true filter flag smooths the downscaled result.
		final Bitmap scaleResult = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(),
				origin.getHeight(), matrix, true);
		
		final ContentValues values = new ContentValues(4);
		values.put(MediaStore.Images.Thumbnails.KIND, MediaStore.Images.Thumbnails.MICRO_KIND);
		// The long image id is narrowed to int for the IMAGE_ID column.
		values.put(MediaStore.Images.Thumbnails.IMAGE_ID, (int) id);
		values.put(MediaStore.Images.Thumbnails.HEIGHT, scaleResult.getHeight());
		values.put(MediaStore.Images.Thumbnails.WIDTH, scaleResult.getWidth());
		// Inserting the row first yields the URI whose output stream then receives the JPEG bytes.
		final Uri url = cr.insert(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, values);
		OutputStream thumbOut;
		try {
			thumbOut = cr.openOutputStream(url);
			// Quality 100 is the highest JPEG quality setting.
			scaleResult.compress(Bitmap.CompressFormat.JPEG, 100, thumbOut);
			thumbOut.close();
		} catch (final FileNotFoundException e) {
			// An open or write failure gives null, and the row inserted above is left in place.
			return null;
		} catch (final IOException ex) {
			return null;
		}
		return scaleResult;
	}

	@Override
	public void copyToClipboard(final Context context, final CharSequence text) {
		if (text != null) {
			// Uses the pre-API-11 android.text.ClipboardManager; null text is ignored.
			final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(text);
		}
  }

  @Override
  public void commitEditor(SharedPreferences.Editor editor) {
    // commit writes to disk synchronously on the calling thread.
    editor.commit();
  }

	/**
	 * SoundPool gained load-complete callbacks only in API 8, so at this level the listener is
	 * dropped and never called.
	 */
	@Override
	public void setLoadListener(SoundPool soundPool, final OnLoadCompleteListener listener) {
	}

	@Override
	public void setBackground(final View view, final Drawable background) {
		if (view != null) {
			// setBackgroundDrawable is the pre-API-16 call; a null view is ignored.
			view.setBackgroundDrawable(background);
		}
	}

	@Override
	public final void postUrl(final WebView webView, final String url, final byte[] postData) {
		if (webView != null) {
			// Posts postData to url; a null WebView is ignored.
			webView.postUrl(url, postData);
		}
	}

	@Override
	public final void setExifOrientation(final String filename, final String orientationString) throws IOException {
		final ExifInterface exif = new ExifInterface(filename);
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientationString);
		// saveAttributes rewrites the file; without it the new tag would stay only in memory.
		exif.saveAttributes();
	}
	
	@Override
	public final boolean onBackKey(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// startTracking marks the key-down so the later key-up reports isTracking; returning
			// true consumes the press.
			event.startTracking();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isScreenOn2(final Context context) {
		// Reads the state kept by ScreenReceiver; the context is not used at this level.
		return ScreenReceiver.isScreenOn();
	}

	@Override
	public final boolean dispatchBackKey(final IBaseActivity baseActivity, final int keyCode, final KeyEvent event) {
		// Only a tracked, uncancelled back key-up reaches onBackKeyUp; true is returned even when
		// the activity is null, so the event is still consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
			if (baseActivity != null) {
				baseActivity.onBackKeyUp(event);
			}
			return true;
		}
		return false;
	}


	/**
	 * ギャラリーアプリ用に画像保管ディレクトリを取得します。
	 */
	public File getPicturesDir() {
		final String galleryDir = "Pictures";
		// Uses a Pictures folder under the app's external storage dir; mkdir creates only that
		// last level.
		final File pictureDir = new File(ApplicationHelper.getSharedInstance().getExternalStorageDir(), galleryDir);
		if (!pictureDir.exists()) {
			pictureDir.mkdir();
		}
		return pictureDir;
	}


	@Override
	public final String findAccountName(final Context context) {
		final AccountManager am = AccountManager.get(context);
		final Account[] accounts = am.getAccounts();
		// Returns the first account whose name matches emailPattern, or null when none does or
		// there are no accounts.
		for (final Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				final String possibleEmail = account.name;
				return possibleEmail;
			}
		}
		return null;
	}

	@Override
  public int getRotation2() {
    // Display.getOrientation is the pre-API-8 name for the rotation value.
    final int rotation = HwManager.getInstance().getDisplay().getOrientation();
    return rotation;
  }

	@Override
	public boolean hasAccounts() {
		// Accounts are not checked at this level.
		return false;
	}
}
