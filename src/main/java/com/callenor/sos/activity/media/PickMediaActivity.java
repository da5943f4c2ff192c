/*
 * Picks one image from a source chosen by an integer carried in the launch intent's type string,
 * hands it to an editor intent taken from the extras, and returns the editor's answer to its own
 * caller. onCreate frees cached bitmaps and calls checkStorageAndLaunch, which posts the runnable
 * for the mode after 500 ms. Results come back through onActivityResult: request codes 1 and 2
 * lead to returnPickedImage, and request code 0 is the editor's reply. outputFile is the capture
 * target; onSaveInstanceState keeps it across recreation, and resolveCaptureUri reads it.
 */
package com.callenor.sos.activity.media;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.callenor.sos.R;
import com.callenor.sos.activity.BaseFragmentActivity;
import com.callenor.sos.activity.gallery.ImageItem;
import com.callenor.sos.application.ApplicationHelper;
import com.callenor.sos.application.DirectoryManager;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.BitmapCacheManager;
import com.callenor.sos.manager.Managers;
import com.callenor.sos.manager.EmoticonManager;
import com.callenor.sos.util.ImageUtils;
import com.callenor.sos.util.NotificationController;
import com.callenor.sos.util.UriPathResolver;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.PickMediaFinishRunnable;
import unnamed.PickMediaGalleryRunnable;
import unnamed.PickMediaCameraRunnable;
import unnamed.PickMediaFileRunnable;
import unnamed.PickMediaCancelRunnable;

public class PickMediaActivity extends BaseFragmentActivity {
	private int pickMode;
	private File outputFile;
	private Intent editorIntent;

	/**
	 * Turns a capture result into a file URI. If the capture target is missing or empty, it falls
	 * back to the bitmap in the "data" extra, read first as a Parcelable and then as a plain
	 * value, and writes it there as JPEG at quality 100. Either way the file must then exist with
	 * a nonzero length, or an exception is thrown, which onActivityResult turns into the error
	 * dialog.
	 */
	private static Uri resolveCaptureUri(Intent data, File outputFile) throws Exception {
		if (!outputFile.exists() || outputFile.length() == 0L) {
			Bundle extras = data.getExtras();
			Bitmap bmp;
			if (extras != null) {
				bmp = (Bitmap) extras.getParcelable("data");
				if (bmp == null) {
					bmp = (Bitmap) extras.get("data");
				}
				if (bmp != null) {
					BufferedOutputStream out = null;
					try {
						out = new BufferedOutputStream(new FileOutputStream(outputFile));
						bmp.compress(ImageUtils.JPEG, 100, out);
						Logger.dt("bitmap w %s, bitmap h %s", bmp.getWidth(), bmp.getHeight());
						bmp.recycle();
					} catch (Exception e) {
						if (out != null) {
							try {
								out.close();
							} catch (IOException ex) {
								ex.printStackTrace();
							}
						}
						throw e;
					}
					
					try {
						out.close();
					} catch (IOException e) {
						Logger.e(e);
					}
				}
			}
		}
		if (outputFile.exists() && outputFile.length() != 0L) {
			return Uri.fromFile(outputFile);
		} else {
			throw new Exception("capture and crop failure, outputFile does not exist");
		}
	}

	/**
	 * Static accessors give code outside the class read and write access to the private capture
	 * target.
	 */
	public static File getOutputFile(PickMediaActivity activity) {
		return activity.outputFile;
	}

	/**
	 * Wraps the picked image's path in a one-element list and starts the editor with request code
	 * 0. If no activity handles the editor intent, the unedited list goes straight back to the
	 * caller as RESULT_OK instead.
	 */
	private void returnPickedImage(Uri pickedImageUri) throws FileNotFoundException {

		ArrayList pickedImageList = new ArrayList();
		pickedImageList.add(new ImageItem(UriPathResolver.getImagePath(pickedImageUri), 0L));
		editorIntent.putParcelableArrayListExtra("selectedImageList", pickedImageList);
		try {
			startActivityForResult(editorIntent, 0);
		} catch (ActivityNotFoundException e) {
			Logger.e(e);
			this.notificationController.enqueueShowDialog();
			Intent result = new Intent();
			result.putParcelableArrayListExtra("selectedImageList", pickedImageList);
			setResult(RESULT_OK, result);
			finish();
		}
	}

	public static void setOutputFile(PickMediaActivity activity, File outputFile2) {
		activity.outputFile = outputFile2;
	}

	/**
	 * tryRestart is handed a runnable that finishes this activity, and the picker is launched only
	 * when tryRestart returns false. Modes other than 1, 2 and 3 post nothing.
	 */
	private void checkStorageAndLaunch() {
		if (!DirectoryManager.getInstance().tryRestart(this, new PickMediaFinishRunnable(this))) {
			notificationController.disableCancel();

			switch (pickMode) {
				case 1:
					new Handler().postDelayed(new PickMediaGalleryRunnable(this), 500L);
					break;
				case 2:
					new Handler().postDelayed(new PickMediaCameraRunnable(this), 500L);
					break;
				case 3:
					new Handler().postDelayed(new PickMediaFileRunnable(this), 500L);
					break;
			}
		}
	}

	/**
	 * Every finish path, including the early one in onCreate, queues the notification controller's
	 * dialog first.
	 */
	@Override
	public void finish() {
		notificationController.enqueueShowDialog();
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cleared before the result is handled, as onResume also does.
		GlobalApplication.getGlobalApplicationContext().setLocked(false);
		try {
			Logger.dt(">> onActivityResult, requestCode %s, resultCode %s, data %s", requestCode, resultCode, data);

			// Request code 0 is the editor: if the editor is backed out of, the picker is launched
			// again instead of finishing. Any other non-OK result is passed through to the caller.
			if ((resultCode != RESULT_OK) && (requestCode == 0)) {
				checkStorageAndLaunch();
			} else if (resultCode != RESULT_OK) {
				setResult(resultCode);
				finish();
			} else {
				Uri pickedImageUri = null;
				if (data != null) {
					pickedImageUri = data.getData();
				}
				
				File outputFile2 = outputFile;
				// Requests 0 and 4 forward the returned data unchanged. Request 1 uses the URI
				// from the picker. Request 2 ignores that URI and reads the capture target.
				// Unknown codes just finish.
				switch (requestCode) {
					case 0:
						notificationController.enqueueShowDialog();
						setResult(RESULT_OK, data);
						finish();
						break;
					case 1:
						returnPickedImage(pickedImageUri);
						break;
					case 2:
						returnPickedImage(resolveCaptureUri(data, outputFile2));
						break;
					case 4:
						notificationController.enqueueShowDialog();
						setResult(RESULT_OK, data);
						finish();
						break;
					default:
						finish();
						break;
				}
			}
		} catch (Exception e) {
			// Any exception above ends in the system error dialog, with the cancel runnable as its
			// callback.
			Logger.e(e);
			this.notificationController.enqueueShowDialog();
			NotificationController.showDialogMessageWithCallback(R.string.err_system_error, new PickMediaCancelRunnable(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		getWindow().setWindowAnimations(0);
		setContentView(R.layout.pick_media_dialog);
		// The mode is the launch intent's type parsed as an integer, so a non-numeric or null type
		// throws here.
		pickMode = Integer.parseInt(getIntent().getType());
		// Without mounted external storage the activity finishes at once and nothing is launched.
		if (!ApplicationHelper.getSharedInstance().isExternalStorageMounted()) {
			finish();
		} else {
			// Releases the emoticon manager and the bitmap cache before the picker or camera runs.
			Managers.disposeInstance(EmoticonManager.class);
			BitmapCacheManager.getInstance().clear();
			System.gc();
			Intent passingIntent = getIntent();
			switch (pickMode) {
				case 1:
					// Only modes 1 and 2 take an editor intent, and returnPickedImage writes into
					// it.
					editorIntent = (Intent) passingIntent.getExtras().get("imageEditorIntent");
					break;

				case 2:
					editorIntent = (Intent) getIntent().getExtras().get("imageEditorIntent");
					break;
			}

			// A fresh start launches the picker. On recreation the picker is already open, so only
			// the capture target is restored and the pending result arrives in onActivityResult.
			if (savedState == null) {
				checkStorageAndLaunch();
			} else if (savedState.containsKey(Actions.temp)) {
				outputFile = (File) savedState.getSerializable(Actions.temp);
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateResumedState();
	}

	/**
	 * The app was left only for the gallery, camera or file picker: coming back does not lock it.
	 */
	private void updateResumedState() {
		GlobalApplication.getGlobalApplicationContext().setLocked(false);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so the camera result can still be located after the activity is recreated.
		if (outputFile != null) {
			outState.putSerializable(Actions.temp, outputFile);
		}
	}
}
