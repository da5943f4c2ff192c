/*
 * Checks that an animated emoticon file copied into the app's emoticon directory is decoded and
 * shown frame by frame. A test fixture is copied under a stored name, and the loader is pointed at
 * a view subclass that records one pixel of every bitmap it is handed. Main-looper time is then
 * advanced in small steps until three frames have been recorded or five seconds of wall time have
 * passed.
 */
package com.callenor.sos.thumbnailcache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.callenor.digititem.image.lib.AnimatedItemImageView;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.util.ResourceRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's emoticon loader plays a stored animated emoticon through the item image library. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmoticonImageLoaderTest {

    @Test
    public void storedEmoticonPlaysItsFrames() throws Exception {
        // The basedir system property, when the build sets it, anchors the fixture path; otherwise
        // the path is resolved from the working directory.
        File data = new File(System.getProperty("basedir", "."), "src/test/resources/com/callenor/digititem/anim.webp");
        ResourceRepository.copyFile("wave.webp", Actions.emoticon_dir, data);
        final List<Integer> shown = new ArrayList<>();
        AnimatedItemImageView view = new AnimatedItemImageView(RuntimeEnvironment.getApplication(), null) {
            @Override
            public void setImageBitmap(Bitmap bitmap) {
                super.setImageBitmap(bitmap);
                // Sampling a single pixel per frame is enough to tell the frames apart, and a
                // cleared image is recorded as 0 so that it still counts as an entry.
                shown.add(bitmap == null ? 0 : bitmap.getPixel(2, 2));
            }
        };
        EmoticonImageLoader.getInstance().load(view, "wave.webp");
        // Each pass moves virtual time on by 10 ms so frame delays can fire, then sleeps briefly
        // in real time so work on other threads can finish.
        for (long end = System.currentTimeMillis() + 5000; shown.size() < 3 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        // Clamping the sublist keeps a short run a plain assertion failure rather than an index
        // exception; the first and third frames must match, and the second must differ.
        assertEquals(Arrays.asList(0xFFFF0000, 0xFF0000FF, 0xFFFF0000), shown.subList(0, Math.min(3, shown.size())));
    }
}
