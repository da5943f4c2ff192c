/*
 * Checks under Robolectric that a string resource resolves through the generated R class, with a
 * plain Application as the app.
 */
package com.callenor.sos;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The generated R and the aapt resource package reach the app under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
    @Test
    public void appNameResolvesThroughGeneratedR() {
        // The app name string must read exactly "SOS", so a missing or mismatched resource table
        // fails this assertion.
        assertEquals("SOS", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
