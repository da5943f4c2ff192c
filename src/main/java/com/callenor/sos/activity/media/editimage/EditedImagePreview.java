/*
 * Fragment showing one image of the editor. loadImage decodes the image at a size set by the mode,
 * caches that decode as the original under the "imageEditor" key, displays it and reapplies the
 * stored filter. applyFilter runs a filter on the cached original, and the result comes back
 * through onResult, which caches and shows the filtered bitmap and forwards any exception to the
 * FilterErrorListener. The editor state, source bitmap, listeners and mode are set only in
 * newInstance, so instances must be created there. getEditableBitmap and hasEdits let the editor
 * decide what to save.
 */
package com.callenor.sos.activity.media.editimage;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenor.sos.R;
import com.callenor.sos.activity.BaseFragment;
import com.callenor.sos.constant.Config;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.IOTaskQueue;
import com.callenor.sos.media.filter.FilterType;
import com.callenor.sos.media.filter.FilterCallback;
import com.callenor.sos.model.model111.EditorLayer;
import com.callenor.sos.util.BitmapLoader;
import com.callenor.sos.util.DimenConfig;
import com.callenor.sos.util.ImageUtils;

import org.apache.commons.lang.StringUtils;

public final class EditedImagePreview extends BaseFragment implements FilterCallback {
	private ImageView imageView;
	private TextView debugText;

	private EditorLayer editState;
	private Bitmap sourceBitmap;
	private BitmapDrawable imageDrawable;
	private String originName;
	private String filteredName;
	private FilterErrorListener editorCallback;
	private FilterType currentFilter;
	private PreviewShownListener previewListener;
	private boolean imageShown = false;
	private RectF bounds = new RectF();
	private RectF tempBounds = new RectF();
	/**
	 * 3 decodes at full size, 2 and 4 at screen size with a floor of 640, and any other value at
	 * getMaxResolution.
	 */
	private int sourceMode = 0;

	/**
	 * Shows width, height and config of the displayed bitmap, in debuggable builds only.
	 */
	private void showDebugText(String text) {
		if (Config.isDebuggable) {
			debugText.setVisibility(View.VISIBLE);
			debugText.setText(text);
		}
	}

	public static EditedImagePreview newInstance(String imageName, Bitmap imageData, FilterErrorListener editorCallback, PreviewShownListener previewSizer, int mode) {
		EditedImagePreview fragment = new EditedImagePreview();
		fragment.editState = new EditorLayer(imageName);
		fragment.sourceBitmap = imageData;
		fragment.editorCallback = editorCallback;
		fragment.previewListener = previewSizer;
		fragment.sourceMode = mode;
		return fragment;
	}

	/**
	 * Returns null when originName is only whitespace; otherwise reloads the cached original by
	 * its key.
	 */
	private Bitmap loadOriginalBitmap() {
		return (StringUtils.isWhitespace(originName)) ? null : BitmapLoader.loadBitmap(originName, "imageEditor");
	}

	private Bitmap loadFilteredBitmap() {
		return (StringUtils.isBlank(filteredName)) ? null : BitmapLoader.loadBitmap(filteredName, "imageEditor");
	}

	public final void saveOriginal(Bitmap bitmap) {
		// The timestamp gives each save its own key, e.g. time 1000 and name "a.jpg" give
		// "origin_1000a.jpg".
		originName = "origin_" + System.currentTimeMillis() + editState.getName();
		BitmapLoader.cacheBitmap(bitmap, originName, "imageEditor");
	}

	/**
	 * Displays the second argument if non-null, else the first, else the held source bitmap.
	 * Before onCreateView has set the view it does nothing. Each call that reaches the view leaves
	 * imageShown true and tells the listener.
	 */
	public final void showBitmaps(Bitmap filteredBitmapImage, Bitmap sourceBitmap2) {
		if (imageView != null) {
			if (sourceBitmap2 != null) {
				imageView.setImageBitmap(sourceBitmap2);
				showDebugText(String.valueOf(String.valueOf(sourceBitmap2.getWidth())) + "/" + sourceBitmap2.getHeight() + "/" + sourceBitmap2.getConfig());
				imageShown = true;
			} else if (filteredBitmapImage != null) {
				imageView.setImageBitmap(filteredBitmapImage);
				showDebugText(String.valueOf(String.valueOf(filteredBitmapImage.getWidth())) + "/" + filteredBitmapImage.getHeight() + "/" + filteredBitmapImage.getConfig());
				imageShown = true;
			} else {
				imageView.setImageBitmap(sourceBitmap);
				imageShown = true;
			}
			imageDrawable = (BitmapDrawable) imageView.getDrawable();
			if (null != previewListener) {
				previewListener.onVisibilityChanged(imageShown);
			}
		}
	}

	@Override
	public final void onResult(Bitmap filteredBitmapImage, Exception exception) {
		// A null result drops the pending filter, so editState keeps its earlier one. On success
		// the filter is recorded, and the result replaces any earlier cached filtered bitmap,
		// because the key depends only on the name. The exception is forwarded even when null.
		if (filteredBitmapImage == null) {
			currentFilter = null;
		} else {
			editState.setFilter(currentFilter);
			String filteredKey = "filtered_" + editState.getName();
			filteredName = filteredKey;
			BitmapLoader.cacheBitmap(filteredBitmapImage, filteredName, "imageEditor");
			showBitmaps(null, filteredBitmapImage);
			Logger.dt("ImageEdit :     filteredBitmapImage.width : %s        filteredBitmapImage.height : %s", filteredBitmapImage.getWidth(), filteredBitmapImage.getHeight());
		}

		if (editorCallback != null) {
			editorCallback.onError(exception);
		}
	}

	public final void applyFilter(FilterType filter) {
		// Filters always start from the cached original, so a second filter replaces the first
		// instead of stacking. onResult reads currentFilter, which is assigned only after start()
		// returns.
		filter.createFilter().setSource(loadOriginalBitmap()).start(this);
		currentFilter = filter;
	}

	public final void loadImage(String imageName) {
		editState.setName(imageName);
		editState.select();
		Bitmap sourceBitmap;
		// Example for modes 2 and 4: a 1080 by 1920 screen gives 1920, and a 320 by 480 screen
		// gives 640.
		if (sourceMode == 3) {
			sourceBitmap = ImageUtils.decodeOriginal(editState.getName());
		} else if (sourceMode == 2 || sourceMode == 4) {
			final int maxLength = Math.max(Math.max(DimenConfig.getScreenWidth(), DimenConfig.getScreenHeight()), 640);
			sourceBitmap = ImageUtils.decodeWithMaxSize(editState.getName(), maxLength);
		} else {
			//General cases
			sourceBitmap = ImageUtils.decodeWithMaxSize(editState.getName(), ImageEditorActivity.getMaxResolution());
		}
		this.sourceBitmap = sourceBitmap;
		// The decode must be cached as the original before applyFilter, which reloads it from the
		// cache.
		saveOriginal(sourceBitmap);
		showBitmaps(sourceBitmap, null);
		applyFilter(editState.getFilter());
	}

	/**
	 * Returns the source bitmap itself when it is mutable, otherwise a mutable ARGB_8888 copy, and
	 * null when nothing was decoded. The filtered bitmap is not used here.
	 */
	public final Bitmap getEditableBitmap() {
		Bitmap editableBitmap = sourceBitmap;
		if (editableBitmap != null && !editableBitmap.isMutable()) {
			editableBitmap = sourceBitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, true);
		}
		return editableBitmap;
	}

	/**
	 * loadImage calls select(), so any image loaded through it counts as edited even with no items
	 * and the ORIGINAL filter.
	 */
	public final boolean hasEdits() {
		return (editState.getItems().size() > 0) || (editState.getFilter() != FilterType.ORIGINAL) || editState.isSelected();
	}

	@Override
	public final void onCreate(Bundle savedState) {
		super.onCreate(savedState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.image_editor_preview, container, false);
		rootView.setDrawingCacheEnabled(true);
		imageView = (ImageView) rootView.findViewById(R.id.image_preview);
		debugText = (TextView) rootView.findViewById(R.id.image_preview_debug_text);
		// With nothing cached yet, showBitmaps(null, null) falls back to the bitmap passed to
		// newInstance. After the view is recreated, the cached original and filtered bitmaps are
		// reloaded, and the filtered one is shown if present.
		if (StringUtils.isBlank(originName)) {
			showBitmaps(null, null);
			IOTaskQueue.getInstance();
		} else {
			showBitmaps(loadOriginalBitmap(), loadFilteredBitmap());
		}
		return rootView;
	}

	@Override
	public final void onResume() {
		super.onResume();
	}
}
