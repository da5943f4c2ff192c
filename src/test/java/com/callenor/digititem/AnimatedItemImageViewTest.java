/*
 * Both tests use play(), which loads a file from the source tree into a view subclass that records
 * the centre pixel of every bitmap it is given. It then advances the main looper in 10 ms steps
 * until three frames arrive. Expecting red, blue, red checks both the frame order and that the
 * animation loops back to its first frame.
 */
package com.callenor.digititem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.callenor.digititem.image.lib.AnimatedItemImageView;
import com.callenor.digititem.image.lib.ImageFormat;
import com.callenor.digititem.image.lib.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An animated GIF and an animated WebP (4x4, a red frame then a blue one, 50 ms each, looping) load through
 * ImageLoader into an AnimatedItemImageView, are decoded frame by frame by the native decoder and play in turn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimatedItemImageViewTest {
    /**
     * Opaque ARGB ints, compared with the values Bitmap.getPixel returns.
     */
    private static final int RED = 0xFFFF0000;
    private static final int BLUE = 0xFF0000FF;

    @Test
    public void gifPlaysItsDecodedFrames() throws Exception {
        assertEquals(Arrays.asList(RED, BLUE, RED), play("anim.gif", ImageFormat.GIF));
    }

    @Test
    public void webpPlaysItsDecodedFrames() throws Exception {
        assertEquals(Arrays.asList(RED, BLUE, RED), play("anim.webp", ImageFormat.WEBP));
    }

    /** The colours of the first three frames the view is given, in the order given (at most 5 s). */
    private List<Integer> play(String name, ImageFormat format) throws Exception {
        // Read from the source folder: the test resources are copied with filtering, which garbles binary files.
        File file = new File(System.getProperty("basedir", "."), "src/test/resources/com/callenor/digititem/" + name);
        final List<Integer> shown = new ArrayList<>();
        // Overriding setImageBitmap is how frames are seen: pixel (2, 2) of each bitmap is
        // recorded, and 0 for a null bitmap, which matches neither colour.
        AnimatedItemImageView view = new AnimatedItemImageView(RuntimeEnvironment.getApplication(), null) {
            @Override
            public void setImageBitmap(Bitmap bitmap) {
                super.setImageBitmap(bitmap);
                shown.add(bitmap == null ? 0 : bitmap.getPixel(2, 2));
            }
        };
        new ImageLoader(new Handler(Looper.getMainLooper())).load(file, view, false, format);
        long end = System.currentTimeMillis() + 5000;
        // The loop stops at three frames or after five seconds; on a timeout the list is shorter
        // and assertEquals fails.
        while (shown.size() < 3 && System.currentTimeMillis() < end) {
            // idleFor moves the paused main looper's clock forward and runs the frame changes that
            // are due; the real sleep gives other threads time to work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        view.setVisibility(View.GONE);
        // Frames after the third are dropped, so a longer run still compares equal.
        return shown.subList(0, Math.min(3, shown.size()));
    }
}
