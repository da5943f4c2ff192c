/*
 * Shows the images received in the "selectedImageList" extra in a pager, one EditedImagePreview
 * each, and on completion writes them out and returns the list in the same extra. previews and
 * imageItems are paired by index, and static accessors expose them, the notifier, the usage type
 * and the adapter to code outside the class. sendImages chooses the writer from the
 * "ImageFileOptions" extra. 100 writes only edited images, with a thumbnail, to the media
 * directory. Any other value writes every image to the media directory (102) or the deletable
 * directory. JPEG quality is 95 for usage types 2, 3 and 4, and the server compression ratio
 * otherwise.
 */
package com.callenor.sos.activity.media.editimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenor.sos.R;
import com.callenor.sos.activity.BaseFragmentActivity;
import com.callenor.sos.activity.gallery.ImageItem;
import com.callenor.sos.application.ApplicationHelper;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.compatibility.APICompatibility;
import com.callenor.sos.constant.Config;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.IOTaskQueue;
import com.callenor.sos.manager.SubsetType;
import com.callenor.sos.manager.TrackingManager;
import com.callenor.sos.net.ConnectionManager;
import com.callenor.sos.thumbnailcache.ThumbnailFiles;
import com.callenor.sos.util.ImageUtils;
import com.callenor.sos.util.NotificationController;
import com.callenor.sos.util.ResourceRepository;
import com.callenor.sos.widget.FilterViewListLayout;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ImageEditorFinishRunnable;
import unnamed.ImageEditorPagerAdapter;
import unnamed.ThumbnailCreateTask;
import unnamed.ThumbnailResultHandler;
import unnamed.ImageEditorClickListener;
import unnamed.ImageEditorCancelClickListener;

public class ImageEditorActivity extends BaseFragmentActivity implements PreviewShownListener, FilterErrorListener {
	/**
	 * Read from "imageUsageType", default 0.
	 */
	private  int usageType;
	private Handler handler;
	private ViewPager viewPager;
	private FilterViewListLayout filterList;
	private Button doneButton;

	private View backButton;
	private TextView pageCounter;
	/**
	 * ImageItems from the launch intent; sendImages removes items that fail to save before
	 * returning the list.
	 */
	private List imageItems;
	private static final int PICK_IMAGE_REQUEST = 1001;
	private NotificationController notifier;
	private FragmentStatePagerAdapter pagerAdapter;
	private View topBar, bottomBar;
	private int measuredHeight;
	private ImageButton rightButton, leftButton;
	private final int thumbnailSize = 120;
	private final int previewSize = 120;
	/**
	 * One preview per image item, at the same index.
	 */
	private ArrayList previews = new ArrayList();
	private ArrayList pendingEdits = new ArrayList();
	private Uri resultUri;
	/**
	 * Stays -1 only when the extra is absent, which debuggable builds reject in onCreate.
	 */
	private int fileOptions = -1;

	/**
	 * Writes the preview's bitmap and a thumbnail into the media directory, naming both from the
	 * image id and the current time, then points the item at them and marks it edited. Returns
	 * null when the preview has no bitmap, which makes sendImages drop the item. If compression
	 * throws, the item comes back with its old paths.
	 */
	private ImageItem saveEditedImage(ImageItem item, EditedImagePreview preview) {

		File saveDir = ApplicationHelper.getSharedInstance().getMediaDir();
		File saveFile = new File(saveDir, item.getImageId() + "_" + System.currentTimeMillis());
		File saveThumb = new File(saveDir, item.getImageId() + "_thumbnail_" + System.currentTimeMillis());

		Bitmap b = preview.getEditableBitmap();
		if (b == null) {
			item = null;
		} else {
			BufferedOutputStream output = null;
			try {
				output=new BufferedOutputStream(new FileOutputStream(saveFile.getPath()));

				// Example: usage type 3 saves at quality 95, and usage type 0 at
				// getCompressionRatio(), which is 90 when the server gives 0.
				if (usageType == 3 || usageType == 4 || usageType == 2) {
					b.compress(ImageUtils.JPEG, 95, output);
				} else {
					int compressionRatio = getCompressionRatio();
					b.compress(ImageUtils.JPEG, compressionRatio, output);
				}

			} catch (Exception e) {
				Logger.e(e);
				if (output != null) {
					try {
						output.close();
					} catch (IOException ioe) {
					}
				}
				return item;
			}

			try {
				output.close();
			} catch (Exception e) {
			}

			try {
				// The bitmap is recycled only after the thumbnail has been made from it.
				File thumbFile = ThumbnailFiles.saveThumbnail(saveThumb.getPath(), null, b);
				if (b != null)
					b.recycle();
				item.setImagePath(saveFile.getAbsolutePath());
				item.setThumbnailPath(thumbFile.getAbsolutePath());
				item.markEdited();

				try {
					// Sets EXIF orientation 1, the standard value for no rotation, on the saved
					// file. A failure here is logged and the save still stands.
					APICompatibility.getInstance().setExifOrientation(item.getImagePath(), "1");
				} catch (Exception e) {
					Logger.e(e);
				}
			} catch (Exception e) {
				Logger.e(e);
			}

			return item;

		}

		return item;
	}

	/**
	 * Same write as saveEditedImage but without a thumbnail. Option 102 picks the media directory
	 * and every other option the deletable one. A null bitmap returns null, and a failed write is
	 * logged while the item keeps its old path.
	 */
	private ImageItem saveToDirectory(ImageItem item, EditedImagePreview preview) {
		BufferedOutputStream output = null;
		File saveDir = null;
		if (fileOptions == 102) {
			//Set the save directory to MediaDir
			saveDir = ApplicationHelper.getSharedInstance().getMediaDir();
		} else if(fileOptions == 101){
			//Set the save directory to deletableDir
			saveDir = ApplicationHelper.getSharedInstance().getDeletableDir();
		} else{
			//Set the save directory to deletableDir
			saveDir = ApplicationHelper.getSharedInstance().getDeletableDir();
		}

		File saveFile = new File(saveDir, item.getImageId() + "_" + System.currentTimeMillis());

		Bitmap b = preview.getEditableBitmap();
		if (b == null) {
			item = null;
		} else {
			try {
				output=new BufferedOutputStream(new FileOutputStream(saveFile.getPath()));

				if (usageType == 3 || usageType == 4 || usageType == 2) {
					b.compress(ImageUtils.JPEG, 95, output);
				} else {
					int compressionRatio = getCompressionRatio();
					b.compress(ImageUtils.JPEG, compressionRatio, output);
				}

				try {
					output.close();
				} catch (IOException e) {
				} // closing stream

				// The item is updated only after compress and close have run, so a failure in
				// compress leaves it untouched.
				item.setImagePath(saveFile.getPath());
				item.markEdited();

				try {
					APICompatibility.getInstance().setExifOrientation(item.getImagePath(), "1");
				} catch (Exception e) {
					Logger.e(e);
				}
			} catch (Exception e) {
				Logger.e(e);
				if (output != null) {
					try {
						output.close();
					} catch (IOException ioe) {
					}
				}
			}

			return item;
		}

		return item;
	}

	/**
	 * Saves the images, returns the remaining list to the caller as RESULT_OK, then finishes.
	 */
	public static void sendImages(ImageEditorActivity activity) {
		// Walking from the end means removing an item never shifts the items still to be visited,
		// so each remaining item stays paired with its preview by index.
		for (int i = activity.imageItems.size() - 1; i >= 0; i--) {
			EditedImagePreview preview = (EditedImagePreview) activity.previews.get(i);
			// With option 100, unedited items stay in the list with their original paths.
			if (activity.fileOptions == 100) {
				// only images that were edited are written out
				if (preview.hasEdits() && activity.saveEditedImage((ImageItem) activity.imageItems.get(i), preview) == null) {
					activity.imageItems.remove(i);
				}
			} else if (activity.saveToDirectory((ImageItem) activity.imageItems.get(i), preview) == null) {
				activity.imageItems.remove(i);
			}
		}
		Logger.d("=====> sendImages / imageItemList: " + activity.imageItems.toString());
		Intent result = new Intent();
		result.putParcelableArrayListExtra("selectedImageList", (ArrayList) activity.imageItems);
		activity.setResult(RESULT_OK, result);
		activity.finish();
	}

	public static ArrayList getPreviews(ImageEditorActivity ImageEditor) {
		return ImageEditor.previews;
	}

	public static List getImageItems(ImageEditorActivity ImageEditor) {
		return ImageEditor.imageItems;
	}

	public static NotificationController getNotifier(ImageEditorActivity ImageEditor) {
		return ImageEditor.notifier;
	}

	public static void openConfirmDialog(ImageEditorActivity activity) {
		activity.showConfirmDialog();
	}

	public static int getUsageType(ImageEditorActivity activity) {
		return activity.usageType;
	}

	public static FragmentStatePagerAdapter getPagerAdapter(ImageEditorActivity activity) {
		return activity.pagerAdapter;
	}

	/**
	 * Caps the server resolution at 720 and also uses 720 when the value is zero or negative, e.g.
	 * 480 stays 480 and 1080 becomes 720.
	 */
	public static int getMaxResolution() {
		int maxResolution = ConnectionManager.getResolution();
		if ((maxResolution <= 0) || (maxResolution > 720)) {
			maxResolution = 720;
		}

		return maxResolution;
	}

	/**
	 * Creates the notifier if none exists yet, then asks for confirmation with the finish runnable
	 * as the callback.
	 */
	private void showConfirmDialog() {
		if (notifier == null) {
			notifier = new NotificationController(this);
		}
		notifier.showMessageByIdWithCallback(R.string.confirm_image_edit, new ImageEditorFinishRunnable(this));
	}

	/**
	 * Same clamp with a ceiling of 90, e.g. 75 stays 75, while 0 or 100 become 90.
	 */
	private static int getCompressionRatio() {
		int compRatio = ConnectionManager.getCompRatio();
		if ((compRatio <= 0) || (compRatio > 90)) {
			compRatio = 90;
		}

		return compRatio;
	}

	@Override
	public final void onError(Exception exception) {
		if (exception != null) {
			showConfirmDialog();
		}
		notifier.enqueueShowDialog();
	}

	/**
	 * Preview visibility changes are ignored here.
	 */
	@Override
	public final void onVisibilityChanged(boolean visibility) {
	}

	/**
	 * Shows the 1-based page over the total, e.g. page index 1 of 5 items gives "2/5". An empty
	 * list leaves the text unchanged.
	 */
	public final void updateCounter() {
		if (pageCounter != null && imageItems.size() > 0) {
			int currentItem = viewPager.getCurrentItem() + 1;
			pageCounter.setText(new StringBuilder(String.valueOf(String.valueOf(currentItem))).append("/").append(imageItems.size()).toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only PICK_IMAGE_REQUEST is handled. The new path comes from resultUri, not from the
		// returned data, so resultUri must be set before that request starts. The current page's
		// item and preview are both updated, which keeps them paired. pendingEdits.remove(int)
		// removes by index, so the list needs an entry at that position.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
				case PICK_IMAGE_REQUEST:
					notifier.disableCancel();
					int currentPosition = viewPager.getCurrentItem();
					String resultPath = resultUri.getPath();
					((ImageItem) imageItems.get(currentPosition)).setImagePath(resultPath);
					((EditedImagePreview) previews.get(currentPosition)).loadImage(resultPath);
					pendingEdits.remove(currentPosition);
					notifier.enqueueShowDialog();

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setContentLayout(R.layout.image_editor);
		viewPager = (ViewPager) findViewById(R.id.view_pager);

		filterList =(FilterViewListLayout)findViewById(R.id.filter_gallery);
		// The filter strip and the camera button are hidden on this screen.
		filterList.setVisibility(View.GONE);

        ((ImageView) findViewById(R.id.cam_btn)).setVisibility(View.GONE);

		pageCounter = (TextView) findViewById(R.id.image_edit_counter);
		// Handler bound to the main looper of the application context.
		handler = new Handler(GlobalApplication.getGlobalApplicationContext().getMainLooper());

		Intent intent = getIntent();
		// The caller must send the list under this key; sendImages returns it under the same key.
		imageItems = intent.getParcelableArrayListExtra("selectedImageList");
		fileOptions = intent.getIntExtra("ImageFileOptions", -1);

		// A missing file option is a hard error only in debuggable builds; release builds fall
		// through to the deletable-directory write.
		if(fileOptions == -1 && Config.isDebuggable)
			throw new IllegalStateException();

		usageType = intent.getIntExtra("imageUsageType", 0);
		pagerAdapter = new ImageEditorPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// onError and onActivityResult use the notifier without a null check, so it is created
		// here.
		notifier = new NotificationController(this);
		notifier.enqueueSetCancelable(true);
        IOTaskQueue.getInstance();
        // Thumbnail work runs on the shared IO queue, and its result goes to a handler that holds
        // this activity.
        IOTaskQueue.submitBitmapTask(new ThumbnailCreateTask(this), new ThumbnailResultHandler(this));
		topBar = (View) findViewById(R.id.image_edit_controls_top);
		bottomBar = (View) findViewById(R.id.image_edit_controls_bottom);
		rightButton = (ImageButton) findViewById(R.id.right_button);
		leftButton = (ImageButton) findViewById(R.id.left_button);
		doneButton = (Button) findViewById(R.id.bottom_right_button);
		backButton = (View) findViewById(R.id.image_edit_back_button);
		doneButton.setText(getResources().getString(R.string.btn_done));

		measuredHeight = topBar.getMeasuredHeight();
		doneButton.setOnClickListener(new ImageEditorClickListener(this));
		backButton.setOnClickListener(new ImageEditorCancelClickListener(this));
		updateCounter();
		// Logs the heap limit and current usage in kilobytes.
		Logger.d((new StringBuilder("=====> Available VM Memory: ")).append(Runtime.getRuntime().maxMemory() / 1024L).append("(kb)").toString());
		Logger.dt("=====> totalMemory(in Process): %s(kb)    freeMemory: %s(kb), ", Runtime.getRuntime().totalMemory() / 1024L, Runtime.getRuntime().freeMemory() / 1024L);
		TrackingManager.getInstance().trackEventWithMap(
				"A008", 0, null, SubsetType.OMISSION);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removes the originals and filtered bitmaps that previews cached under this key.
		ResourceRepository.clearKeyDirectory("imageEditor");
	}

	@Override
	protected void onResume() {
		super.onResume();
		handleResume();
	}

	/**
	 * The app was left only for the picker or camera: coming back does not lock it.
	 */
	private void handleResume() {
		GlobalApplication.getGlobalApplicationContext().setLocked(false);
	}
}
