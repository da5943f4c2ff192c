/*
 * A crop screen built in code. onCreate reads the extras, decodes the picture with its EXIF
 * rotation, lays a CropImageView under a cancel/save row, and starts a background task that places
 * the crop rectangle. The unnamed helper classes reach the activity's state through its public
 * fields and static accessors. Replacing the picture follows a fixed order: onBitmapUpdated drops
 * the old highlight, the view gets new DisplayData, then startHighlight lays a new one. saveImage
 * cuts the highlighted part out of sourceBitmap and writes it.
 */
package com.callenor.sos.media.cropimage;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.callenor.sos.R;
import com.callenor.sos.application.ApplicationHelper;
import com.callenor.sos.log.Logger;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.CropHighlightView;
import unnamed.CropThumbnailTask;
import unnamed.OnCancelClickListener;
import unnamed.OnSaveClickListener;
import unnamed.ProgressBackgroundTask;

/**
 * Crops an image: shows the picture given as the intent's data with a crop rectangle over it
 * (extras aspectX/aspectY fix its ratio, circleCrop makes it a circle) and saves the chosen part
 * as a JPEG to the "output" Uri (or a new picture file), returning that Uri as the result.
 */
public class CropImageActivity extends MonitoredActivity {
    /** Longest side the picture is decoded with. */
    private static final int MAX_SIDE = 2048;

    /** Supplies a replacement bitmap (see unnamed.BitmapSyncRunnable). */
    public interface BitmapProvider {
        Bitmap getBitmap();
    }

    /** Shows a wait dialog while the crop is saved; callable from any thread. */
    public static final class ProgressHelper {
        private final CropImageActivity activity;
        /**
         * Read and written only inside runnables posted to the main looper, so no locking is
         * needed. Null means no dialog is showing.
         */
        private ProgressDialog dialog;

        ProgressHelper(CropImageActivity activity) {
            this.activity = activity;
        }

        public void show() {
            // Posting lets worker threads call this. The null check keeps a second call from
            // stacking dialogs, and isFinishing skips a closing activity.
            activity.handler.post(new Runnable() {
                public void run() {
                    if (dialog == null && !activity.isFinishing()) {
                        dialog = ProgressDialog.show(activity, null, activity.getString(R.string.dialog_ok), true, false);
                    }
                }
            });
        }

        public void hide() {
            // Uses the same main handler as show, so a show followed by hide from a worker thread
            // runs in that order.
            activity.handler.post(new Runnable() {
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            });
        }
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public Bitmap sourceBitmap;
    public int aspectX;
    public int aspectY;
    public boolean circleCrop;
    public BitmapProvider bitmapProvider;
    public CropHighlightView highlightView;
    /** Run after the bitmap was replaced: lays a new crop rectangle over it. */
    public final Runnable afterBitmapSet = new Runnable() {
        public void run() {
            startHighlight();
        }
    };

    private CropImageView imageView;
    /**
     * Clockwise degrees: 0, 90, 180 or 270. loadBitmap sets it, and doCrop resets it to 0 once it
     * is baked into the pixels.
     */
    private int rotation;
    /**
     * Null when no "output" extra was given; saveImage then writes to a new image file.
     */
    private Uri outputUri;
    private final ProgressHelper progressHelper = new ProgressHelper(this);

    public static CropImageView getImageView(CropImageActivity activity) {
        return activity.imageView;
    }

    public static int getRotation(CropImageActivity activity) {
        return activity.rotation;
    }

    public static ProgressHelper getProgressHelper(CropImageActivity activity) {
        return activity.progressHelper;
    }

    /** The bitmap was replaced: the old crop rectangle no longer applies. */
    public static void onBitmapUpdated(CropImageActivity activity) {
        activity.highlightView = null;
        activity.imageView.clearHighlights();
    }

    /** Cuts the picture down to the current crop and lays a new crop rectangle over the rest. */
    public static void doCrop(CropImageActivity activity) {
        // cropBitmap(true) already applies the rotation to the pixels, so rotation must drop to 0
        // below, or the view would rotate the picture twice.
        final Bitmap cropped = activity.cropBitmap(true);
        if (cropped == null) {
            return;
        }
        // sourceBitmap and rotation are replaced before startHighlight, which hands this activity
        // to the background task.
        activity.sourceBitmap = cropped;
        onBitmapUpdated(activity);
        activity.imageView.setImageData(new DisplayData(cropped, 0), true);
        activity.rotation = 0;
        activity.startHighlight();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        // Without extras the fields keep their defaults: aspect 0, no circle, no output Uri.
        if (extras != null) {
            aspectX = extras.getInt("aspectX", 0);
            aspectY = extras.getInt("aspectY", 0);
            circleCrop = extras.getBoolean("circleCrop", false);
            outputUri = extras.getParcelable("output");
        }
        // loadBitmap also sets rotation, so it must run before the image is shown below. On
        // failure the activity ends before any view is built.
        sourceBitmap = loadBitmap(intent.getData());
        if (sourceBitmap == null) {
            Logger.w("cannot load image " + intent.getData());
            finish();
            return;
        }

        final FrameLayout root = new FrameLayout(this);
        imageView = new CropImageView(this);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        final Button cancel = new Button(this);
        cancel.setText(R.string.dialog_cancel);
        cancel.setOnClickListener(new OnCancelClickListener(this));
        final Button save = new Button(this);
        save.setText(R.string.dialog_ok);
        save.setOnClickListener(new OnSaveClickListener(this));
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F));
        buttons.addView(save, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F));
        root.addView(buttons, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);

        imageView.setImageData(new DisplayData(sourceBitmap, rotation), true);
        startHighlight();
    }

    /** Computes the first crop rectangle in the background; CropThumbnailTask then shows it. */
    void startHighlight() {
        new Thread(new ProgressBackgroundTask(this, new CropThumbnailTask(this), handler)).start();
    }

    private Bitmap loadBitmap(Uri uri) {
        if (uri == null) {
            return null;
        }
        final ContentResolver resolver = getContentResolver();
        try {
            final BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = resolver.openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            int sample = 1;
            // Doubles the sample size until the longest side fits. For 5000x3000: 5000/1 and
            // 5000/2 exceed 2048, but 5000/4 = 1250 does not, so sample is 4. If the bounds were
            // unreadable, the sizes are negative and sample stays 1.
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = resolver.openInputStream(uri);
            // Each pass reopens the Uri because the stream cannot be rewound. This pass decodes
            // the pixels and the next reads EXIF.
            final Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            in = resolver.openInputStream(uri);
            try {
                // Only the three plain rotations are mapped. Any other value, including mirrored
                // orientations, leaves rotation 0.
                final int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                rotation = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                        : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            } finally {
                in.close();
            }
            return bitmap;
        } catch (Exception e) {
            Logger.w(e);
            return null;
        }
    }

    /** The part of the picture inside the crop rectangle, turned upright when rotate is set. */
    private Bitmap cropBitmap(boolean rotate) {
        final CropHighlightView hv = highlightView;
        if (hv == null || sourceBitmap == null) {
            return null;
        }
        // getCropRect returns a new Rect, so clamping it leaves the highlight untouched. Where it
        // overlaps the bitmap it is cut to the bounds: (-10, 5, 300, 200) on 256x256 becomes (0,
        // 5, 256, 200).
        final Rect r = hv.getCropRect();
        r.intersect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        if (r.width() <= 0 || r.height() <= 0) {
            return null;
        }
        final Matrix matrix = new Matrix();
        if (rotate && rotation != 0) {
            matrix.postRotate(rotation);
        }
        // createBitmap can return sourceBitmap itself when the rect covers it unrotated, which is
        // why saveImage checks before recycling.
        return Bitmap.createBitmap(sourceBitmap, r.left, r.top, r.width(), r.height(), matrix, true);
    }

    /** Writes the crop as a JPEG and sets the result; false when there is nothing to save or writing fails. */
    public Boolean saveImage() {
        final Bitmap cropped = cropBitmap(true);
        if (cropped == null) {
            return Boolean.FALSE;
        }
        try {
            // With an output Uri the caller chooses the target; otherwise a new file is created
            // and its file Uri becomes the result.
            Uri target = outputUri;
            final OutputStream out;
            if (target != null) {
                out = getContentResolver().openOutputStream(target);
            } else {
                final java.io.File file = ApplicationHelper.createImageFile();
                target = Uri.fromFile(file);
                out = new FileOutputStream(file);
            }
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            // Set only after the write has finished, so a failed save leaves the result unchanged.
            setResult(RESULT_OK, new Intent().setData(target));
            return Boolean.TRUE;
        } catch (Exception e) {
            Logger.e(e);
            return Boolean.FALSE;
        } finally {
            // Frees the temporary crop on every path, unless it is sourceBitmap, which the view
            // still shows.
            if (cropped != sourceBitmap) {
                cropped.recycle();
            }
        }
    }
}
