/*
 * Decodes, orients, scales and decorates bitmaps for display. Most file decoders share one
 * sequence. A bounds-only decode reads the stored size, and the EXIF orientation is read through
 * APICompatibility. calculateSampleSize then picks an integer subsample factor, the sampled decode
 * runs, and scaleBitmap applies the rotation from getOrientedSizeAndMatrix together with an
 * aspect-preserving fit that never enlarges. Out-of-memory errors during decoding are mostly
 * caught and turned into a null result or a retry at a smaller size. Intermediate bitmaps that get
 * replaced are recycled.
 */
package com.callenor.sos.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Pair;
import android.view.View;

import com.callenor.sos.R;
import com.callenor.sos.compatibility.APICompatibility;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.HwManager;
import com.callenor.sos.net.ConnectionManager;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds no mutable state; every method works from its arguments plus the screen size and resource
 * values it reads.
 */
public final class ImageUtils {

    public static final Bitmap.CompressFormat JPEG = Bitmap.CompressFormat.JPEG;

    /**
     * Returns the size the file has once rotated, plus the rotation matrix, without decoding any
     * pixels. The bounds-only pass fills only outWidth and outHeight.
     */
    public static Pair<Point, Matrix> getPathSizeAndMatrix(String imgPath) {
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        int imageOrientation = 0;
        try {
            imageOrientation = APICompatibility.getInstance()
                    .getExifOrientation(imgPath);
        } catch (IOException e) {
            // An unreadable EXIF block is logged and treated as orientation 0, which matches none
            // of the rotation cases, so the image is left unrotated.
            Logger.e(e);
        }

        return getOrientedSizeAndMatrix(options.outWidth, options.outHeight,
                imageOrientation);
    }

    /**
     * Maps an EXIF orientation to a rotation matrix and the size of the rotated image. Only the
     * three pure rotations are handled; any other value, including the mirrored ones, gives an
     * identity matrix and an unchanged size. Example: 4000x3000 with ORIENTATION_ROTATE_90 yields
     * the point 3000x4000 and a 90 degree rotation.
     */
    private static Pair<Point, Matrix> getOrientedSizeAndMatrix(int width,
            int height, int imageOrientation) {
        int tempWidth = width;
        int tempHeight = height;
        Matrix matrix = new Matrix();

        // A half turn keeps width and height as they are.
        if (imageOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            matrix.postRotate(180);
        } else if (imageOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            tempWidth = height;
            tempHeight = width;
            matrix.postRotate(90);
        } else if (imageOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            tempWidth = height;
            tempHeight = width;

            matrix.postRotate(270);
        }

        return new Pair<Point, Matrix>(new Point(tempWidth, tempHeight), matrix);
    }

    // UriのImageを取得
    public static Bitmap decodeUri(Context context, Uri uri)
            throws FileNotFoundException {
        // Decodes the whole stream from the content resolver, then reads EXIF from the file path
        // the uri resolves to. The bitmap then goes to scaleBitmap with its own width and height
        // as the box, so the rotation is applied.
        Bitmap resultBitmap = null;

        int imageOrientation = 0;
        try {
            String path = UriPathResolver.getImagePath(uri);
            Bitmap origBitmap = BitmapFactory.decodeStream(new BufferedInputStream(context
                    .getContentResolver().openInputStream(uri)));
            try {
                imageOrientation = APICompatibility.getInstance()
                        .getExifOrientation(path);
            } catch (IOException e) {
                Logger.e(e);
            }
            resultBitmap = scaleBitmap(origBitmap, origBitmap.getWidth(),
                    origBitmap.getHeight(), imageOrientation);
        } catch (OutOfMemoryError er) {
            Logger.w(er);
            // Only requests a collection before the smaller retry; it does not guarantee memory is
            // freed.
            System.gc();
            resultBitmap = decodeFitBitmap(UriPathResolver.getImagePath(uri),
                    -1, -1);
        } catch (NullPointerException e) {
            Logger.w(e);
            System.gc();
            resultBitmap = decodeFitBitmap(UriPathResolver.getImagePath(uri),
                    -1, -1);
        }
        return resultBitmap;
    }

    /**
     * Builds a square thumbnail of a view with the camera icon drawn in the bottom-right corner.
     * The drawing cache is enabled and built first because getDrawingCache can return null
     * otherwise.
     */
    public static Bitmap captureViewBitmap(Context context, View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap drawingCache = view.getDrawingCache();
        Bitmap viewBitmap = drawingCache == null ? null : Bitmap.createBitmap(drawingCache);

        int viewWidth = 0, viewHeight = 0;
        // With no cache, the canvas takes the view's laid-out size and stays transparent apart
        // from the icon.
        if (viewBitmap == null) {
            viewWidth = view.getWidth();
            viewHeight = view.getHeight();
        } else {
            viewWidth = viewBitmap.getWidth();
            viewHeight = viewBitmap.getHeight();
        }

        Bitmap cameraBitmap = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.ic_litecamera);

        int bitmapWidth = Math.max(viewWidth, cameraBitmap.getWidth() * 2);
        int bitmapHeight = Math.max(viewHeight, cameraBitmap.getWidth() * 2);
        int cameraWidth = 0, cameraHeight = 0;

        final int MAX_CAMERA_WIDTH = context.getResources().getDimensionPixelSize(
                R.dimen.litecamera_max_width);
        final int MAX_CAMERA_HEIGHT = context.getResources().getDimensionPixelSize(
                R.dimen.litecamera_max_height);

        if (bitmapWidth > MAX_CAMERA_WIDTH || bitmapHeight > MAX_CAMERA_HEIGHT) {
            float rateWidth, rateHeight;
            rateWidth = ((float) bitmapWidth) / MAX_CAMERA_WIDTH;
            rateHeight = ((float) bitmapHeight) / MAX_CAMERA_HEIGHT;

            cameraWidth = (int) ((rateHeight) * cameraBitmap.getWidth());
            cameraHeight = (int) ((rateWidth) * cameraBitmap.getHeight());
        }

        // ARGB_8888 keeps any area the view does not cover transparent.
        Bitmap resultBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                Bitmap.Config.ARGB_8888);

        if (cameraWidth > 0 && cameraHeight > 0) {
            cameraBitmap = Bitmap.createScaledBitmap(cameraBitmap, cameraWidth,
                    cameraHeight, true);
        }

        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();

        // The view image is stretched over the whole canvas, which differs from the view's own
        // size only when the icon forced the canvas to be larger.
        if (viewBitmap != null) {
            canvas.drawBitmap(viewBitmap, new Rect(0, 0, viewBitmap.getWidth(),
                    viewBitmap.getHeight()), new Rect(0, 0, bitmapWidth,
                    bitmapHeight), paint);
        }

        // camera icon in the bottom right corner
        canvas.drawBitmap(cameraBitmap, bitmapWidth - cameraBitmap.getWidth(),
                bitmapHeight - cameraBitmap.getHeight(), paint);

        // The icon is no longer needed once drawn; recycling it frees its pixels before the final
        // scaled bitmap is allocated.
        cameraBitmap.recycle();

        // The result is forced to a square of 66 design pixels, converted by DimenConfig, so a
        // non-square view is stretched rather than cropped.
        final int designPixelSize = DimenConfig.toDesignPixels(66);
        return Bitmap.createScaledBitmap(resultBitmap, designPixelSize, designPixelSize, true);
    }

    // Bitmap => 角丸Bitmap 変換します。
    public static Bitmap toRoundedCorners(Bitmap bitmap) {
        // Masks the bitmap to a rounded rectangle with a 12 pixel corner radius. An opaque rounded
        // rectangle is painted first, then the source is drawn with SRC_IN so it survives only
        // where that shape has alpha, which leaves the corners transparent.
        Bitmap resultBitmap = null;
        if (bitmap == null) {
            return resultBitmap;
        }

        // rounded corners 設定
        int cornerRadius = 12;
        int roundPixels = cornerRadius;

        resultBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);

        // Clears the new bitmap to full transparency so the corners outside the rounded rectangle
        // keep zero alpha.
        canvas.drawARGB(0, 0, 0, 0);
        // Only the alpha of this colour matters, because SRC_IN replaces the colour with the
        // source pixels.
        paint.setColor(0xff424242);

        canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return resultBitmap;
    }

    /*
     * BitmapのImageを変更
     */
    public static Bitmap scaleBitmap(Bitmap srcImage, int m_iImageWidth,
            int m_iImageHeight, int imageOrientation) {
        // Rotates srcImage by the EXIF orientation and scales it to fit within m_iImageWidth by
        // m_iImageHeight, keeping the aspect ratio and never enlarging it. A null source gives
        // null.
        if (srcImage == null) {
            return null;
        }

        final int ORG_WIDTH = srcImage.getWidth();
        final int ORG_HEIGHT = srcImage.getHeight();

        int NEW_WIDTH = ORG_WIDTH;
        int NEW_HEIGHT = ORG_HEIGHT;

        Pair<Point, Matrix> pointMatrixPair = getOrientedSizeAndMatrix(
                ORG_WIDTH, ORG_HEIGHT, imageOrientation);

        NEW_WIDTH = pointMatrixPair.first.x;
        NEW_HEIGHT = pointMatrixPair.first.y;
        Matrix matrix = pointMatrixPair.second;

        Point point = new Point();
        // Each ratio says how far the oriented image must shrink to match one side of the box. The
        // smaller ratio marks the limiting side, and the other side follows from it. Example:
        // 4000x3000 into 120x120 gives ratios 0.03 and 0.04, so the point is 120x90.
        double xWidth = m_iImageWidth / (double) NEW_WIDTH;
        double yHeight = m_iImageHeight / (double) NEW_HEIGHT;
        double result = xWidth < yHeight ? xWidth * NEW_HEIGHT : yHeight
                * NEW_WIDTH;

        if (xWidth < yHeight) {
            point.x = m_iImageWidth;
            point.y = (int) result;
        } else {
            point.x = (int) result;
            point.y = m_iImageHeight;
        }

        // A box larger than the image would enlarge it, so the point falls back to the oriented
        // size, which gives a scale of 1.
        if (point.x > NEW_WIDTH || point.y > NEW_HEIGHT) {
            point.x = NEW_WIDTH;
            point.y = NEW_HEIGHT;
        }

        // point.x이나 point.y의 값이 0이면 에러가 발생하여 1로 변경합니다.
        if (point.x <= 0)
            point.x = 1;
        if (point.y <= 0)
            point.y = 1;

        // The scale is appended after the rotation. Because createBitmap applies the matrix to the
        // unrotated source, the scale is computed against the rotated size. Example: 4000x3000
        // rotated 90 degrees becomes 3000x4000; fitted into 120x120 the point is 90x120, a scale
        // of 0.03 on both axes.
        matrix.postScale(1.0f * point.x / NEW_WIDTH, 1.0f * point.y / NEW_HEIGHT);

        Bitmap resultBitmap = null;

        // Both errors are rethrown unchanged; decodeUri catches both of them to take its fallback
        // path.
        try {
            resultBitmap = Bitmap.createBitmap(srcImage, 0, 0,
                    srcImage.getWidth(), srcImage.getHeight(), matrix, true);
        } catch (OutOfMemoryError er) {
            throw er;
        } catch (NullPointerException ne) {
            throw ne;
        }

        return resultBitmap;
    }

    /**
     * Fits the file to the screen's width and height, with EXIF rotation, through decodeFitBitmap.
     */
    public static Bitmap decodeFitScreen(String imagePath) {
        return decodeFitBitmap(imagePath, DimenConfig.getScreenWidth(),
                DimenConfig.getScreenHeight());
    }

    public static Bitmap decodeWithMaxSize(String imagePath, final int maxSize) {
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        final int inWidth = options.outWidth;
        final int inHeight = options.outHeight;
        final int maxDimen = Math.max(inWidth, inHeight);

        Bitmap bitmap = null;

        if (maxDimen > maxSize) {
            float scale = maxSize / maxDimen;
            float width = inWidth * scale;
            float height = inHeight * scale;

            int newWidth = Math.max((int) width, maxSize);
            int newHeight = Math.max((int) height, maxSize);

            bitmap = decodeFitBitmap(imagePath, newWidth, newHeight);
        } else {
            // When neither side exceeds maxSize, the stored size is requested, so
            // calculateSampleSize returns 1 and no subsampling happens.
            bitmap = decodeFitBitmap(imagePath, inWidth, inHeight);
        }

        return bitmap;
    }

    public static Bitmap decodeFitSize(String imgPath, int fixedwidth,
            int fixedheight) {
        // Plain pass-through to decodeFitBitmap.
        return decodeFitBitmap(imgPath, fixedwidth, fixedheight);
    }

    /**
     * Decodes with caller-supplied BitmapFactory options and always fits the result into a 120x120
     * box with EXIF rotation. With null options the same box goes through decodeFitBitmap instead.
     * That check runs before the path check, but decodeFitBitmap performs its own empty-path
     * check.
     */
    public static Bitmap decodeWithOptions(String imagePath, Options bmpOptions) {
        Bitmap resultBitmap = null;

        if (bmpOptions == null) {
            return decodeFitBitmap(imagePath, 120, 120);
        }

        if (imagePath == null || imagePath.length() == 0) {
            return resultBitmap;
        }

        int imageOrientation = 0;
        try {
            imageOrientation = APICompatibility.getInstance()
                    .getExifOrientation(imagePath);
        } catch (IOException e) {
            Logger.e(e);
        }
        Bitmap originalBitmap = null;
        try {
            // Only an out-of-memory error is caught here, and it gives null.
            originalBitmap = BitmapFactory.decodeFile(imagePath, bmpOptions);
        } catch (OutOfMemoryError er) {
            Logger.w(er);
            return resultBitmap;
        }
        int iImageWidth = 120;
        int iImageHeight = 120;

        resultBitmap = scaleBitmap(originalBitmap, iImageWidth, iImageHeight,
                imageOrientation);
        // The original is recycled only when scaleBitmap produced a different object, so the
        // bitmap being returned is never recycled.
        if (originalBitmap != null && resultBitmap != originalBitmap) {
            originalBitmap.recycle();
        }

        return resultBitmap;
    }

    /**
     * Chooses how to decode. Unless the image is flagged oversized, a positive HD resolution from
     * ConnectionManager caps the longer side through decodeWithMaxSize. Otherwise, devices that
     * HwManager marks as problematic get a screen-bounded decodeFitBitmap. Oversized images and
     * every other case go to decodeFileSafe, which applies no EXIF rotation.
     */
    public static Bitmap decodeForDisplay(String imagePath, boolean isOverSized) {
        Bitmap resultBitmap = null;

        if (!isOverSized) {
            int maxResolution = ConnectionManager.getResolutionHD();
            if (maxResolution > 0) {
                resultBitmap = decodeWithMaxSize(imagePath, maxResolution);
                return resultBitmap;
            } else if (HwManager.getInstance().isProblematicDevice()) {
                resultBitmap = decodeFitBitmap(imagePath, -1, -1);
                return resultBitmap;
            }
        }

        resultBitmap = decodeFileSafe(imagePath);

        return resultBitmap;
    }

    /**
     * Picks the integer subsample factor for BitmapFactory. Non-positive targets mean no
     * subsampling. Otherwise the floor of the smaller side ratio is the starting factor, and it
     * grows until the decoded pixel count is at most twice the target area. Example: 4000x3000
     * toward 1920x1920 starts at floor(1.5625)=1; 12,000,000 pixels exceed 7,372,800, so the
     * factor becomes 2, giving 3,000,000 pixels, and 2 is returned.
     */
    private static int calculateSampleSize(float width, float height,
            int destWidth, int destHeight) {
        int sampleSize = 1;
        if (destWidth <= 0 || destHeight <= 0) {
            return sampleSize;
        }
        final float noPaddingSize = destWidth * destHeight;
        // An image already within the target on both sides keeps factor 1, so small images are
        // never reduced here.
        if (height > destHeight || width > destWidth) {
            float ratio = Math.min(height / destHeight, width / destWidth);
            sampleSize = Math.max(1, (int) Math.floor(ratio));
            // grow the sample size until the decoded pixels fit in twice the requested area
            float requestedPixel = noPaddingSize * 2;

            float pixel = width * height;

            pixel /= sampleSize * sampleSize;

            while (pixel > requestedPixel) {
                sampleSize++;
                pixel = width * height;
                pixel /= sampleSize * sampleSize;
            }
        }

        return sampleSize;
    }

    // Detects image format.
    public static ImageFormat detectImageFormat(InputStream inputStream) {
        // Classifies the stream by its first two bytes and consumes them, so a later decode from
        // the same stream starts after them. Each read is masked to 0..255, so end of stream (-1)
        // becomes 255 and an empty stream reads as 255,255, which matches nothing. If a read
        // throws, the unread bytes stay 0.
        int TWO_CHAR_INT = 2;

        int[] fileChars = new int[TWO_CHAR_INT];
        try {
            fileChars[0] = inputStream.read() & 0xff;
            fileChars[1] = inputStream.read() & 0xff;
        } catch (IOException e) {
            Logger.e(e);
        }

        int b0 = fileChars[0];
        int b1 = fileChars[1];
        // The checks run in order and the first match wins; the PCX and PNM cases accept a range
        // for the second byte rather than a single value.
        if (b0 == 'G' && b1 == 'I') {
            return ImageFormat.GIF;
        } else if (b0 == 137 && b1 == 80) {
            return ImageFormat.PNG;
        } else if (b0 == 255 && b1 == 216) {
            return ImageFormat.JPEG;
        } else if (b0 == 82 && b1 == 73) {
            return ImageFormat.WEBP;
        } else if (b0 == 66 && b1 == 77) {
            return ImageFormat.BMP;
        } else if (b0 == 10 && b1 < 6) {
            return ImageFormat.PCX;
        } else if (b0 == 70 && b1 == 79) {
            return ImageFormat.IFF;
        } else if (b0 == 89 && b1 == 166) {
            return ImageFormat.RAS;
        } else if (b0 == 80 && b1 >= 49 && b1 <= 54) {
            return ImageFormat.PNM;
        } else if (b0 == 56 && b1 == 66) {
            return ImageFormat.PSD;
        } else if (b0 == 70 && b1 == 87) {
            return ImageFormat.SWF;
        } else {
            return ImageFormat.UNKNOWN;
        }

    }

    /**
     * Tries a full-size decode first, with no EXIF rotation. Only after an OutOfMemoryError does
     * it read the bounds and decode again, subsampled so that each side aims at no more than the
     * larger screen dimension. An error during that retry is not caught and reaches the caller.
     */
    public static Bitmap decodeFileSafe(String imagePath) {
        Bitmap resultBitmap = null;
        try {
            resultBitmap = BitmapFactory.decodeFile(imagePath);
        } catch (OutOfMemoryError e) {
            Options options = new Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);

            int restrictedWidth = DimenConfig.getScreenWidth();
            int restrictedHeight = DimenConfig.getScreenHeight();
            final int max = Math.max(restrictedWidth, restrictedHeight);
            Options decodeOptions = new Options();
            decodeOptions.inSampleSize = calculateSampleSize(options.outWidth,
                    options.outHeight, Math.min(options.outWidth, max),
                    Math.min(options.outHeight, max));

            decodeOptions.inPurgeable = true;
            decodeOptions.inDither = true;

            resultBitmap = BitmapFactory.decodeFile(imagePath, decodeOptions);
        }

        return resultBitmap;
    }

    /**
     * Decodes at full resolution and applies the EXIF rotation, using the stored size from the
     * bounds pass as the box passed to scaleBitmap. Returns null for an empty path or when the
     * decode runs out of memory.
     */
    public static Bitmap decodeFileWithOrientation(String imagePath) {
        Bitmap resultBitmap = null;

        if (imagePath == null || imagePath.length() == 0) {
            return resultBitmap;
        }

        int imageOrientation = 0;
        try {
            imageOrientation = APICompatibility.getInstance()
                    .getExifOrientation(imagePath);
        } catch (IOException e) {
            Logger.e(e);
        }

        Options options = new Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imagePath, options);

        Options decodeOptions = new Options();
        decodeOptions.inPurgeable = true;
        decodeOptions.inDither = true;

        Bitmap originalBitmap;
        try {
            originalBitmap = BitmapFactory.decodeFile(imagePath, decodeOptions);
        } catch (OutOfMemoryError er) {
            Logger.w(er);
            return resultBitmap;
        }

        int iImageWidth = options.outWidth;
        int iImageHeight = options.outHeight;

        resultBitmap = scaleBitmap(originalBitmap, iImageWidth, iImageHeight,
                imageOrientation);
        if (originalBitmap != null && resultBitmap != originalBitmap) {
            originalBitmap.recycle();
        }

        return resultBitmap;
    }

    /**
     * Central file decoder: reads the EXIF orientation, subsamples toward the requested box, then
     * rotates and fits through scaleBitmap. A non-positive width or height leaves that side
     * unconstrained; it is replaced by the image's own size, capped at the larger screen
     * dimension. Example on a 1080x1920 screen, asking -1,-1 for a 4000x3000 file: the box is
     * 1920x1920, sample size 2 decodes 2000x1500, and scaleBitmap fits it to 1920x1440.
     */
    public static Bitmap decodeFitBitmap(String imagePath, int bitmapWidth,
            int bitmapHeight) {
        Bitmap resultBitmap = null;

        if (imagePath == null || imagePath.length() == 0) {
            return resultBitmap;
        }

        int imageOrientation = 0;

        try {
            imageOrientation = APICompatibility.getInstance()
                    .getExifOrientation(imagePath);
        } catch (IOException e) {
            Logger.e(e);
        }

        Options options = new Options();
        options.inJustDecodeBounds = true;

        // The bounds pass must run before the size defaults below, which read outWidth and
        // outHeight.
        BitmapFactory.decodeFile(imagePath, options);

        Logger.dt("createFitBitmap - width: %d, height: %d", bitmapWidth,
                bitmapHeight);

        if (bitmapWidth <= 0 || bitmapHeight <= 0) {

            int restrictedWidth = DimenConfig.getScreenWidth();
            int restrictedHeight = DimenConfig.getScreenHeight();
            final int max = Math.max(restrictedWidth, restrictedHeight);
            if (bitmapWidth <= 0)
                bitmapWidth = Math.min(options.outWidth, max);
            if (bitmapHeight <= 0)
                bitmapHeight = Math.min(options.outHeight, max);

        }

        Logger.dt("fixed input %s, %s", bitmapWidth, bitmapHeight);

        Options decodeOptions = new Options();
        decodeOptions.inSampleSize = calculateSampleSize(options.outWidth,
                options.outHeight, bitmapWidth, bitmapHeight);

        decodeOptions.inPurgeable = true;
        decodeOptions.inDither = true;

        Bitmap originalBitmap;
        try {
            long t1 = System.currentTimeMillis();
            originalBitmap = BitmapFactory.decodeFile(imagePath, decodeOptions);
            long t2 = System.currentTimeMillis();
            Logger.it("decodeFile tasks %d ms", (t2 - t1));
        } catch (OutOfMemoryError er) {
            Logger.w(er);
            return resultBitmap;
        }

        // Only an unrotated decode can be used without a matrix. Any rotation leaves resultBitmap
        // null, so the scaling step below always runs for it.
        if (imageOrientation == ExifInterface.ORIENTATION_NORMAL
                || imageOrientation == ExifInterface.ORIENTATION_UNDEFINED) {
            // no rotation needed, so the decoded bitmap can be used as is
            resultBitmap = originalBitmap;
        }

        // Scaling is skipped only when an unrotated decode already has exactly the requested size,
        // as when a small image is asked for at its own size. Otherwise scaleBitmap rotates and
        // fits it.
        if ( !(resultBitmap != null && decodeOptions.outWidth == bitmapWidth && decodeOptions.outHeight == bitmapHeight) ) {
            resultBitmap = scaleBitmap(originalBitmap, bitmapWidth, bitmapHeight,
                    imageOrientation);
            // The decoded bitmap is recycled only when scaleBitmap returned a different object.
            if (originalBitmap != null && resultBitmap != originalBitmap) {
                originalBitmap.recycle();
            }
        }

        return resultBitmap;
    }

    public static Bitmap decodeOriginal(String imagePath) {
        // Passing -1 for both sides caps each side at the larger screen dimension rather than
        // decoding at the stored size.
        return decodeFitBitmap(imagePath, -1, -1);
    }

}
